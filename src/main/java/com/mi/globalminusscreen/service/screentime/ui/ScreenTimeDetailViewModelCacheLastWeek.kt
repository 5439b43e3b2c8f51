package com.mi.globalminusscreen.service.screentime.ui

import dramerex.pc_2
import androidx.viewpager.widget.a_2
import cache.ScreenTimeCache
import app.util4.Logger2

/**
 * 在后台缓存上周的应用使用和解锁数据
 */
suspend fun ScreenTimeDetailViewModel.cacheLastWeekDetail(lastWeekBeginningTime: Long, lastRangeIndex: Int) {
    val lastAppCacheKey = pc_2.h(lastWeekBeginningTime, "detail-app-")
    val lastUnlockCacheKey = pc_2.h(lastWeekBeginningTime, "detail-unlock-")
    a_2.t(runContextName(), "run in back ground: ", "BaseViewModel")
    // Each key is filled only when it is absent, so an entry that is already cached is never
    // fetched again.
    if (!ScreenTimeCache.contains(lastAppCacheKey)) {
        ScreenTimeCache.put(deviceAppUsageInteractor.getWeeklyAppUsage(lastWeekBeginningTime), lastAppCacheKey)
        Logger2.log(
            "BaseViewModel",
            "getScreenTimeDetail back lastWeek save cache is $lastAppCacheKey -- $lastRangeIndex"
        )
    }
    // The unlock entry is checked on its own, apart from the app entry above.
    if (ScreenTimeCache.contains(lastUnlockCacheKey)) {
        return
    }
    ScreenTimeCache.put(unlockUsageInteractor.getUnlockUsage(lastWeekBeginningTime), lastUnlockCacheKey)
    Logger2.log(
        "BaseViewModel",
        "getScreenTimeDetail back lastWeek save cache is $lastUnlockCacheKey -- $lastRangeIndex"
    )
}
