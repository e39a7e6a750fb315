/*
 * Holds coroutine context elements as a left-leaning chain, where each node adds one element on
 * top of the context to its left. Lookups walk the chain from the newest element outward, while
 * fold, toString and serialization visit elements from the innermost left end to this node.
 * Equality is based on size and per-key membership. Serialization flattens the chain into an
 * array, and deserialization rebuilds it with plus.
 */
package coroutines

import java.io.Serializable
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * element is this node's own entry, and left is everything added before it: either another
 * CombinedContext or a single trailing context.
 */
public class CombinedContext(
    private val element: CoroutineContext.Element,
    private val left: CoroutineContext
) : CoroutineContext, Serializable
{
    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E?
    {
        var cur: CombinedContext = this

        while (true)
        {
            // An element's get returns itself only when its key matches, so the first match found
            // from the newest end wins.
            val found: E? = cur.element.get(key)
            if (found != null)
            {
                return found
            }

            val next: CoroutineContext = cur.left
            if (next is CombinedContext)
            {
                cur = next
            }
            else
            {
                // The chain ends in a non-combined context, which answers the lookup itself.
                return next.get(key)
            }
        }
    }

    public override fun <R> fold(initial: R, operation: (r: R, element: CoroutineContext.Element) -> R): R
    {
        // The left side is folded first, so for a chain built from A, then B, then C the result is
        // op(op(op(initial, A), B), C).
        return (operation.invoke(this.left.fold(initial, operation), this.element) as R)
    }

    public override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext
    {
        // If this node's element holds the key, dropping the node leaves exactly the left context.
        // This relies on each key appearing once in the chain.
        if (this.element.get(key) != null)
        {
            return this.left
        }
        else
        {
            val newLeft: CoroutineContext = this.left.minusKey(key)
            // An unchanged identity means the key was not found further left, so this node is
            // returned as is and nothing is allocated.
            return if (newLeft === this.left)
                this as CoroutineContext
            else if (newLeft === EmptyCoroutineContext)
                // Once nothing remains on the left, the lone element stands as the whole context.
                this.element
            else
                CombinedContext(this.element, newLeft)
        }
    }

    public override fun hashCode(): Int
    {
        // Summing the hashes makes the result independent of the order of the elements.
        return this.left.hashCode() + this.element.hashCode()
    }

    public override fun equals(other: Any?): Boolean
    {
        if (this === other)
        {
            return true
        }
        else
        {
            if (other is CombinedContext)
            {
                val otherElement = other
                // With unique keys and equal sizes, finding every element of this chain in the
                // other chain is enough to prove equality.
                if (otherElement.size() != this.size())
                {
                    return false
                }
                else
                {
                    var cur: CombinedContext = this

                    while (true)
                    {
                        if (otherElement[cur.element.key] != cur.element)
                        {
                            return false
                        }

                        val next: CoroutineContext = cur.left
                        if (next !is CombinedContext)
                        {
                            // The innermost left is treated as a single element and checked as the
                            // last one.
                            val nextElement: CoroutineContext.Element = next as CoroutineContext.Element
                            val matches: Boolean =
                                otherElement[nextElement.key] == nextElement
                            return matches
                        }

                        cur = next
                    }
                }
            }

            return false
        }
    }

    // Number of elements in the chain; a combined context always holds at least two.
    public fun size(): Int
    {
        var cur: CombinedContext = this
        // Counting starts at 2 because this node and a non-combined left each contribute one
        // element.
        var size: Int = 2

        while (true)
        {
            val cc: CombinedContext? = cur.left as? CombinedContext

            if (cc == null)
            {
                return size
            }
            else
            {
                ++size
                cur = cc
            }
        }
    }

    public override fun toString(): String
    {
        val joined: String = this.fold<String>(
            "",
            { acc, element ->
                if (acc.length == 0) element.toString() else acc + ", " + element
            }
        )

        return "[" + joined + "]"
    }

    // Serialized as a flat array of the chained elements.
    private fun writeReplace(): Any
    {
        val size: Int = this.size()
        val elements: Array<CoroutineContext?> = arrayOfNulls(size)
        var index: Int = 0

        this.fold<Unit>(
            Unit,
            { _, element ->
                elements[index++] = element
            }
        )

        // The fold must visit exactly size() elements; any other count fails the check.
        if (index != size)
        {
            val message: String = "Check failed."
            throw (java.lang.IllegalStateException(message.toString()))
        }

        return CombinedContext.SerializedContext(elements as Array<CoroutineContext>)

    }

    internal class SerializedContext(private val elements: Array<out CoroutineContext>) : Serializable
    {
        private fun readResolve(): Any
        {
            var result: CoroutineContext = EmptyCoroutineContext

            for (element in this.elements)
            {
                // Adding the elements in stored order rebuilds a chain with the same nesting.
                result = (result.plus(element))
            }

            return result

        }

        companion object
        {
            private const val serialVersionUID: Long = 0L
        }
    }
}
