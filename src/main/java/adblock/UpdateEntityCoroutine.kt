/*
 * Hands a single entity to the updater and returns whether it was updated.
 */
package adblock

internal suspend fun updateEntityCoroutine(
    updater: AbpListUpdater,
    entity: AdBlockEntity,
    forceUpdate: Boolean
): Boolean
{
    return updater.updateAbpEntity(entity, forceUpdate)
}
