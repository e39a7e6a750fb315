/*
 * Refreshes each ad-block entity held by the updater's store in one pass and asks the updater to
 * update it, skipping entities that are not due unless forceAll is set. Each result is OR-ed into
 * the caller's hasUpdated flag. The earliest next-update time among updated entities is tracked in
 * minTimeMs.
 */
package adblock

internal suspend fun updateAllCoroutine(
    updater: AbpListUpdater,
    forceAll: Boolean,
    hasUpdated: kotlin.jvm.internal.Ref.BooleanRef
): Unit
{
    val minTimeMs = kotlin.jvm.internal.Ref.LongRef()
    minTimeMs.element = Long.MAX_VALUE
    val nowTimeMs: Long = System.currentTimeMillis()

    // The snapshot iterator is taken once, so the single pass covers only the entities returned by
    // getAll at this point.
    val iterator: Iterator<AdBlockEntity> = updater.entities.getAll().iterator()

    while (true)
    {
        while (iterator.hasNext())
        {
            val entity: AdBlockEntity = iterator.next()

            // Without forcing, only auto-updating entities whose interval has passed are updated
            if (!forceAll)
            {
                val timeSinceLastMs: Long = System.currentTimeMillis() - entity.lastUpdated
                // An entity is due only after the longer of its own interval and the user's day
                // setting, e.g. 12 hours versus 1 day gives max(43200000, 86400000), so it waits a
                // full day.
                val updateDaysMs: Long =
                    maxOf(3600000L * entity.updateIntervalHours, 86400000L * updater.userPreferences.updateDays())
                if (timeSinceLastMs < updateDaysMs || !entity.autoUpdate)
                {
                    continue
                }
            }

            val updated: Boolean = updater.updateAbpEntity(entity, forceAll)
            if (updated)
            {
                val intervalHours: Int = entity.updateIntervalHours
                if (intervalHours > 0)
                {
                    // Only updated entities with a positive interval can lower the candidate, e.g.
                    // 6 hours from now adds 21600000 ms.
                    val candidateTimeMs: Long = intervalHours * 3600000 + nowTimeMs
                    if (candidateTimeMs < minTimeMs.element)
                    {
                        minTimeMs.element = candidateTimeMs
                    }
                }
            }

            // OR keeps the flag true once any entity has updated, including from earlier calls.
            hasUpdated.element = (hasUpdated.element or updated)
        }

        return
    }
}
