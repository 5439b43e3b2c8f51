/*
 * Fills the shared cache for the week that starts at lastWeekBeginningTime, fetching app usage and
 * unlock usage through the view model's interactors only when the matching key is missing. The
 * keys use the same "detail-app-"/"detail-unlock-" format that getScreenTimeDetail reads, so a
 * later request for that week can be served from the cache.
 */
package com.mi.globalminusscreen.service.screentime.ui

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import app.cache.SharedCache
import app.util4.Logger2

/**
 * 在后台缓存上周的应用使用和解锁数据
 */
suspend fun ScreenTimeDetailViewModel.cacheLastWeekDetail(lastWeekBeginningTime: Long, lastRangeIndex: Int) {
    val lastAppCacheKey = "detail-app-$lastWeekBeginningTime"
    val lastUnlockCacheKey = "detail-unlock-$lastWeekBeginningTime"
    LogAndPrefShortcuts.p(currentRangeIndex, "run in back ground: ", "BaseViewModel")
    if (!SharedCache.containsKey(lastAppCacheKey)) {
        SharedCache.put(deviceAppUsageInteractor(lastWeekBeginningTime), lastAppCacheKey)
        Logger2.log(
            "BaseViewModel",
            "getScreenTimeDetail back lastWeek save cache is $lastAppCacheKey -- $lastRangeIndex"
        )
    }
    // The early return skips only the unlock fetch, because the app entry was handled on its own
    // above, so either key can end up cached without the other.
    if (SharedCache.containsKey(lastUnlockCacheKey)) {
        return
    }
    SharedCache.put(unlockUsageInteractor(lastWeekBeginningTime), lastUnlockCacheKey)
    Logger2.log(
        "BaseViewModel",
        "getScreenTimeDetail back lastWeek save cache is $lastUnlockCacheKey -- $lastRangeIndex"
    )
}
