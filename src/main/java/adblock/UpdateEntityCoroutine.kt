package adblock

import adblock.AdBlockEntity

internal suspend fun updateEntityCoroutine(
    updater: AbpListUpdater,
    entity: AdBlockEntity,
    forceUpdate: Boolean
): Boolean
{
    // Passes forceUpdate straight through and returns whatever updateAbpEntity reports.
    return updater.updateAbpEntity(entity, forceUpdate)
}
