/*
 * Builds the ScreenTimeDetails for the week starting at time. The app-usage and unlock lists are
 * loaded in parallel, from SharedCache where present and otherwise from the interactors, then
 * written back to the cache. They are merged into week totals and turned into top-app, top-unlock
 * and per-day chart details. When timeRange is ScreenTimeRange, the previous week is loaded and
 * cached as well, so the week summaries can carry daily averages and last-week comparisons.
 */
package com.mi.globalminusscreen.service.screentime.ui

import app.cache.SharedCache
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.request.core.CommonUtils
import screentime2.DeviceUsageDetails
import screentime2.ScreenTimeDetails
import screentime2.UnlockUsageDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import app.util4.Logger2
import range.DayRange
import range.ScreenTimeRange
import unlock.UnlockUsageUtils
import screentime.DeviceAppUsage
import screentime.UnlockUsage
import kotlin.math.abs

// 一周的毫秒数
private const val WEEK_MILLIS = 604800000L

/**
 * 获取ScreenTime详细数据
 */
suspend fun ScreenTimeDetailViewModel.getScreenTimeDetail(
    time: Long,
    rangeIndex: Int
): ScreenTimeDetails = coroutineScope {

    // 1. 定义缓存键
    val appCacheKey = "detail-app-$time"
    val unlockCacheKey = "detail-unlock-$time"
    Logger2.log("BaseViewModel", "getScreenTimeDetail get is $appCacheKey -- $rangeIndex")
    Logger2.log("BaseViewModel", "getScreenTimeDetail get is $unlockCacheKey -- $rangeIndex")

    // The update time is recorded only for rangeIndex 0, and only when at least one of the two
    // lists is not cached yet and so must be fetched.
    if (!isCacheAvailable(appCacheKey, unlockCacheKey) && rangeIndex == 0) {
        Logger2.log("BaseViewModel", "getScreenTimeDetail update")
        // 记录ScreenTime数据更新时间
        PrefHelpers.putLong("screen_time_update_time", System.currentTimeMillis())
    }

    // 2. 并行启动异步任务
    val appJob = async(ioDispatcher) {
        loadWeekAppUsageData(time, appCacheKey)
    }
    val unlockJob = async(ioDispatcher) {
        loadWeekUnlockUsageData(time, unlockCacheKey)
    }

    Logger2.log("BaseViewModel", "getScreenTimeDetail start")
    val startTime = System.currentTimeMillis()
    // Both jobs are started before either await, so the two loads run at the same time on
    // ioDispatcher; inside coroutineScope, a failure in one cancels the other and is rethrown
    // here.
    val appUsagePerWeek = appJob.await()
    val unlockUsagePerWeek = unlockJob.await()
    Logger2.log("BaseViewModel", "getScreenTimeDetail end, cost ${System.currentTimeMillis() - startTime}")
    // The lists are stored every time, even when they were just read from the cache, in which case
    // the same entry is written again.
    SharedCache.put(appUsagePerWeek, appCacheKey)
    SharedCache.put(unlockUsagePerWeek, unlockCacheKey)
    Logger2.log("BaseViewModel", "getScreenTimeDetail save cache is $appCacheKey -- $rangeIndex")
    Logger2.log("BaseViewModel", "getScreenTimeDetail save cache is $unlockCacheKey -- $rangeIndex")

    // 3. 计算统计信息
    val totalUsagePerWeek = CommonUtils.mergeAppUsage(appUsagePerWeek)
    val totalUnlockPerWeek = UnlockUsageUtils.mergeUnlockUsage(unlockUsagePerWeek)

    val topAppsPerWeek = CommonUtils.toUsageDetails(
        totalUsagePerWeek, time, ScreenTimeRange.type
    )
    // In day view, rangeIndex is mapped through timeDaysFromNow and dayIndexInWeek to pick one
    // day's list; every other range ranks the merged week total instead.
    val topAppsPerDay = if (timeRange == DayRange) {
        CommonUtils.toRankedDetails(
            appUsagePerWeek[PrefHelpers.dayIndexInWeek(PrefHelpers.timeDaysFromNow(rangeIndex))]
        )
    } else {
        CommonUtils.toRankedDetails(totalUsagePerWeek)
    }

    val topUnlocksPerWeek = UnlockUsageUtils.toUnlockDetails(
        totalUnlockPerWeek, time, ScreenTimeRange.type
    )

    // 4. 处理周范围特殊情况
    val (topApps, topUnlocks) = if (timeRange == ScreenTimeRange) {
        // This coroutine scope is passed in so that the last-week loads become children of the
        // same coroutineScope and are cancelled along with it.
        processWeekRangeData(
            this, time, rangeIndex, totalUsagePerWeek, totalUnlockPerWeek
        )
    } else {
        topAppsPerWeek to topUnlocksPerWeek
    }

    // 5. 准备折线图数据
    val (appLineChartData, unlockLineChartData) = prepareLineChartData(appUsagePerWeek, unlockUsagePerWeek)

    // 6. 返回ScreenTimeDetails
    return@coroutineScope ScreenTimeDetails(
        topApps,
        topAppsPerDay,
        topUnlocks,
        appLineChartData,
        unlockLineChartData
    )
}

/**
 * 检查缓存是否可用
 */
private fun isCacheAvailable(appCacheKey: String, unlockCacheKey: String): Boolean {
    // Both keys must be present; if only one list is cached, the cache counts as unavailable.
    return SharedCache.containsKey(appCacheKey) && SharedCache.containsKey(unlockCacheKey)
}

/**
 * 加载周应用使用数据
 */
private suspend fun ScreenTimeDetailViewModel.loadWeekAppUsageData(
    beginningTimePeriod: Long,
    cacheKey: String
): List<DeviceAppUsage> {

    // A null from the cache falls through to the interactor. The cast relies on this key holding a
    // List<DeviceAppUsage>, which is what this file and cacheLastWeekDetail store under it.
    @Suppress("UNCHECKED_CAST")
    return SharedCache.get(cacheKey) as List<DeviceAppUsage>?
        ?: deviceAppUsageInteractor(beginningTimePeriod)
}

/**
 * 加载周解锁使用数据
 */
private suspend fun ScreenTimeDetailViewModel.loadWeekUnlockUsageData(
    beginningTimePeriod: Long,
    cacheKey: String
): List<UnlockUsage> {

    // Same cache-or-fetch rule as the app loader, applied to unlock lists.
    @Suppress("UNCHECKED_CAST")
    return SharedCache.get(cacheKey) as List<UnlockUsage>?
        ?: unlockUsageInteractor(beginningTimePeriod)
}

/**
 * 处理周范围数据（当timeRange为ScreenTimeRange时）
 */
private suspend fun ScreenTimeDetailViewModel.processWeekRangeData(
    scope: CoroutineScope,
    beginningTimePeriod: Long,
    currentPager: Int,
    totalUsagePerWeek: DeviceAppUsage,
    totalUnlockPerWeek: UnlockUsage
): Pair<DeviceUsageDetails, UnlockUsageDetails> {

    // 加载上周数据
    val over7DayPos = currentPager - 7
    // The previous week is found by shifting the pager position back seven, so currentPager 0 asks
    // startOfWeekFromToday for -7.
    val lastWeekBeginningTime = PrefHelpers.startOfWeekFromToday(over7DayPos)
    val lastAppCacheKey = "detail-app-$lastWeekBeginningTime"
    val lastUnlockCacheKey = "detail-unlock-$lastWeekBeginningTime"
    // As with the current week, both last-week loads start before either is awaited, so they run
    // concurrently.
    val lastAppJob = scope.async(ioDispatcher) {
        loadWeekAppUsageData(lastWeekBeginningTime, lastAppCacheKey)
    }
    val lastUnlockJob = scope.async(ioDispatcher) {
        loadWeekUnlockUsageData(lastWeekBeginningTime, lastUnlockCacheKey)
    }
    val lastAppUsageData = lastAppJob.await()
    val lastUnlockUsage = lastUnlockJob.await()
    SharedCache.put(lastAppUsageData, lastAppCacheKey)
    SharedCache.put(lastUnlockUsage, lastUnlockCacheKey)
    Logger2.log("BaseViewModel", "getScreenTimeDetail lastWeek save cache is $lastAppCacheKey -- $over7DayPos")
    Logger2.log("BaseViewModel", "getScreenTimeDetail lastWeek save cache is $lastUnlockCacheKey -- $over7DayPos")

    val totalUsagePerLastWeek = CommonUtils.mergeAppUsage(lastAppUsageData)
    val totalUnlockPerLastWeek = UnlockUsageUtils.mergeUnlockUsage(lastUnlockUsage)

    // 计算周平均数据（本周未结束时按已过天数平均）
    val usageAveragePerDay = if (abs(System.currentTimeMillis() - beginningTimePeriod) >= WEEK_MILLIS) {
        totalUsagePerWeek.totalTime / 7
    } else {
        totalUsagePerWeek.totalTime / (PrefHelpers.todayIndexInWeek() + 1)
    }
    // The last week is treated as complete, so its average always divides by 7.
    val lastUsageAveragePerDay = totalUsagePerLastWeek.totalTime / 7
    // An empty dailyUsage gives a maximum of 0 instead of null.
    val maxUsagePerDay = totalUsagePerWeek.dailyUsage.maxOrNull() ?: 0L
    val mostUsed = DeviceUsageDetails(
        totalUsagePerWeek.totalTime,
        totalUsagePerWeek.dailyUsage,
        maxUsagePerDay,
        usageAveragePerDay,
        lastUsageAveragePerDay,
        totalUsagePerLastWeek.totalTime
    )

    // The same elapsed-days rule as the usage average, applied here to unlock counts.
    val unlockAveragePerDay = if (abs(System.currentTimeMillis() - beginningTimePeriod) >= WEEK_MILLIS) {
        totalUnlockPerWeek.totalCount / 7
    } else {
        totalUnlockPerWeek.totalCount / (PrefHelpers.todayIndexInWeek() + 1)
    }
    val lastUnlockAveragePerDay = totalUnlockPerLastWeek.totalCount / 7
    // An empty dailyCounts gives a maximum of 0.
    val maxUnlockPerDay = totalUnlockPerWeek.dailyCounts.maxOrNull() ?: 0
    val unlock = UnlockUsageDetails(
        totalUnlockPerWeek.totalCount,
        totalUnlockPerWeek.dailyCounts,
        maxUnlockPerDay,
        totalUnlockPerWeek.time,
        unlockAveragePerDay,
        lastUnlockAveragePerDay,
        totalUnlockPerLastWeek.totalCount
    )

    return mostUsed to unlock
}

/**
 * 准备折线图数据(共7天)
 */
private fun prepareLineChartData(
    appUsagePerWeek: List<DeviceAppUsage>,
    unlockUsagePerWeek: List<UnlockUsage>
): Pair<List<DeviceUsageDetails>, List<UnlockUsageDetails>> {

    val unlockLineCharts = ArrayList<UnlockUsageDetails>()
    val appLineCharts = ArrayList<DeviceUsageDetails>()

    // Both lists must hold at least seven entries, one per day index 0 to 6; any entries past
    // index 6 are not charted.
    for (i in 0 until 7) {
        appLineCharts.add(CommonUtils.toDailyUsageDetails(appUsagePerWeek[i]))
        // Each daily unlock point passes 0L and "DAY" as its time and type, where the week detail
        // passes the page time and ScreenTimeRange.type.
        unlockLineCharts.add(UnlockUsageUtils.toUnlockDetails(unlockUsagePerWeek[i], 0L, "DAY"))
    }

    return appLineCharts to unlockLineCharts
}
