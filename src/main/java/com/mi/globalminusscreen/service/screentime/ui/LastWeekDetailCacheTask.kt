/*
 * Prefetches one week's app-usage and unlock data into SharedCache under keys built from that
 * week's start time. Each list is fetched through the view model's interactors only when its key
 * is absent, so existing entries are left as they are; lastRangeIndex is used only in log
 * messages.
 */
package com.mi.globalminusscreen.service.screentime.ui

import app.cache.SharedCache
import kotlinx.coroutines.CoroutineScope
import app.util4.Logger2

internal suspend fun CoroutineScope.cacheLastWeekDetails(
    lastWeekBeginningTime: Long,
    vm: ScreenTimeDetailViewModel,
    lastRangeIndex: Int
) {
    // These keys use the same "detail-app-" and "detail-unlock-" format as loadScreenTimeDetails,
    // so that loader finds these entries instead of fetching them again.
    val lastWeekAppUsageKey = "detail-app-$lastWeekBeginningTime"
    val lastWeekUnlockKey = "detail-unlock-$lastWeekBeginningTime"
    Logger2.debug(
        "BaseViewModel",
        "run in back ground: ${vm.currentRangeIndex}"
    )
    if (!SharedCache.containsKey(lastWeekAppUsageKey)) {
        val lastWeekAppUsage = vm.deviceAppUsageInteractor(lastWeekBeginningTime)
        SharedCache.put(lastWeekAppUsage, lastWeekAppUsageKey)
        Logger2.debug(
            "BaseViewModel",
            "getScreenTimeDetail back lastWeek save cache is $lastWeekAppUsageKey -- $lastRangeIndex"
        )
    }
    if (!SharedCache.containsKey(lastWeekUnlockKey)) {
        val lastWeekUnlock = vm.unlockUsageInteractor(lastWeekBeginningTime)
        SharedCache.put(lastWeekUnlock, lastWeekUnlockKey)
        Logger2.debug(
            "BaseViewModel",
            "getScreenTimeDetail back lastWeek save cache is $lastWeekUnlockKey -- $lastRangeIndex"
        )
    }
}
