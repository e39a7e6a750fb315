/*
 * Builds read-only maps from pairs or from an existing linked map, choosing a shared empty map, a
 * singleton map or a new LinkedHashMap depending on the size.
 */
package collections

public fun <K, V> mapFromPairs(list: java.util.ArrayList<Pair<K, V>>): Map<K, V>
{
    return when (list.size)
    {
        0 -> emptyMap()
        // A single pair becomes an immutable one-entry map without allocating a LinkedHashMap.
        1 -> java.util.Collections.singletonMap(list.get(0).first, list.get(0).second)
        else ->
        {
            val map = java.util.LinkedHashMap<K, V>(list.size.mapCapacity())
            // Pairs are inserted in list order, so a later duplicate key overwrites the earlier
            // value but keeps the first insertion position.
            list.putAllPairs(map)
            map
        }
    }
}


public fun <K, V> copyMap(map: java.util.LinkedHashMap<K, V>): Map<K, V>
{
    return if (map.isEmpty())
        emptyMap()
    else if (map.size == 1)
        map.toSingletonMap()
    else
        java.util.LinkedHashMap(map)
}


public fun <K, V> emptyMap(): Map<K, V>
{
    return EmptyMap as Map<K, V>
}


public fun <K, V> java.util.ArrayList<Pair<K, V>>.putAllPairs(map: java.util.LinkedHashMap<K, V>)
{
    val iterator: java.util.Iterator<Pair<K, V>> = this.iterator()

    while (iterator.hasNext())
    {
        val pair: Pair<K, V> = iterator.next()
        map.put(pair.first, pair.second)
    }
}
