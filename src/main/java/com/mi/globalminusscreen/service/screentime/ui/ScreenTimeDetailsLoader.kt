package com.mi.globalminusscreen.service.screentime.ui

import app.cache.SharedCache
import com.bumptech.glide.d_2
import com.bumptech.glide.g_2
import com.fasterxml.jackson.annotation.c_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.util4.Logger2
import screentime.DeviceAppUsage
import screentime.UnlockUsage
import screentime2.DeviceUsageDetails
import screentime2.NameAndCategoryDetails
import screentime2.ScreenTimeDetails
import screentime2.UnlockUsageDetails
import app.ui2.DayTimeTab
import app.ui2.WeekPeriod

internal suspend fun CoroutineScope.loadScreenTimeDetails(
    beginningTime: Long,
    currentRangeIndex: Int,
    vm: ScreenTimeDetailViewModel
): ScreenTimeDetails {
    // Must match the key format in cacheLastWeekDetails, or prefetched weeks miss the cache and
    // are fetched again.
    val currentWeekAppUsageKey = "detail-app-$beginningTime"
    val currentWeekUnlockKey = "detail-unlock-$beginningTime"
    Logger2.debug(
        "BaseViewModel",
        "getScreenTimeDetail get is $currentWeekAppUsageKey -- $currentRangeIndex"
    )
    Logger2.debug(
        "BaseViewModel",
        "getScreenTimeDetail get is $currentWeekUnlockKey -- $currentRangeIndex"
    )
    // The update time is recorded only for range index 0, and only when at least one current-week
    // entry is not yet cached.
    if ((!SharedCache.containsKey(currentWeekAppUsageKey) ||
                !SharedCache.containsKey(currentWeekUnlockKey))
        && currentRangeIndex == 0
    ) {
        Logger2.debug("BaseViewModel", "getScreenTimeDetail update")
        d_2.S("screen_time_update_time", System.currentTimeMillis())
    }
    // Both lookups run at the same time on vm.dispatcher. A cache hit skips the interactor query
    // entirely.
    val deviceAppUsageDeferred = async(vm.dispatcher) {
        SharedCache.get(currentWeekAppUsageKey) as List<DeviceAppUsage>? ?: vm.deviceAppUsageInteractor(
            beginningTime
        )
    }
    val unlockUsageDeferred = async(vm.dispatcher) {
        SharedCache.get(currentWeekUnlockKey) as List<UnlockUsage>? ?: vm.unlockUsageInteractor(
            beginningTime
        )
    }
    Logger2.debug("BaseViewModel", "getScreenTimeDetail start")
    val beforeGetUsages = System.currentTimeMillis()
    val deviceAppUsage = deviceAppUsageDeferred.await()
    val unlockUsage = unlockUsageDeferred.await()
    Logger2.debug(
        "BaseViewModel",
        "getScreenTimeDetail end, cost ${System.currentTimeMillis() - beforeGetUsages}"
    )
    // Written back even after a cache hit, so the entry holds whatever was just awaited.
    SharedCache.put(deviceAppUsage, currentWeekAppUsageKey)
    SharedCache.put(unlockUsage, currentWeekUnlockKey)
    Logger2.debug(
        "BaseViewModel",
        "getScreenTimeDetail save cache is $currentWeekAppUsageKey -- $currentRangeIndex"
    )
    Logger2.debug(
        "BaseViewModel",
        "getScreenTimeDetail save cache is $currentWeekUnlockKey -- $currentRangeIndex"
    )
    val deviceAppUsageCopyA = g_2.f(deviceAppUsage)
    val unlockUsageCopyA = c_2.i(unlockUsage)

    var currentWeekDeviceAppUsageDetails: DeviceUsageDetails =
        g_2.g(
            deviceAppUsageCopyA,
            beginningTime,
            WeekPeriod.INSTANCE.getPeriodName()
        )
    // The day tab takes a single entry of the week list, chosen from currentRangeIndex. Other
    // ranges use the whole-week copy.
    var currentDeviceNameAndCategoryDetails: NameAndCategoryDetails = if (vm.range == DayTimeTab) {
        g_2.i(
            deviceAppUsage[d_2.p(d_2.m(currentRangeIndex))],
            3
        )
    } else {
        g_2.i(deviceAppUsageCopyA, 3)
    }
    var currentWeekUnlockUsageDetails: UnlockUsageDetails =
        c_2.j(
            unlockUsageCopyA,
            beginningTime,
            WeekPeriod.INSTANCE.getPeriodName()
        )
    // The week view rebuilds both week summaries so they also carry the previous week's average
    // and total.
    if (vm.range == WeekPeriod.INSTANCE) {
        //last week
        val beforeBeginningTime = d_2.w(currentRangeIndex - 7)
        val beforeWeekAppUsageKey = "detail-app-$beforeBeginningTime"
        val beforeWeekUnlockKey = "detail-unlock-$beforeBeginningTime"
        val beforeDeviceAppUsageDeferred = async(vm.dispatcher) {
            SharedCache.get(beforeWeekAppUsageKey) as List<DeviceAppUsage>? ?: vm.deviceAppUsageInteractor(
                beforeBeginningTime
            )
        }
        val beforeUnlockUsageDeferred = async(vm.dispatcher) {
            SharedCache.get(beforeWeekUnlockKey) as List<UnlockUsage>? ?: vm.unlockUsageInteractor(
                beforeBeginningTime
            )
        }
        val beforeWeekDeviceAppUsage = beforeDeviceAppUsageDeferred.await()
        val beforeWeekUnlockUsage = beforeUnlockUsageDeferred.await()
        SharedCache.put(beforeWeekDeviceAppUsage, beforeWeekAppUsageKey)
        SharedCache.put(beforeWeekUnlockUsage, beforeWeekUnlockKey)
        Logger2.debug(
            "BaseViewModel",
            "getScreenTimeDetail lastWeek save cache is $beforeWeekAppUsageKey -- ${currentRangeIndex - 7}"
        )
        Logger2.debug(
            "BaseViewModel",
            "getScreenTimeDetail lastWeek save cache is $beforeWeekUnlockKey -- ${currentRangeIndex - 7}"
        )
        val beforeWeekDeviceAppUsageCopyA = g_2.f(beforeWeekDeviceAppUsage)
        val beforeWeekUnlockUsageCopyA = c_2.i(beforeWeekUnlockUsage)
        // 604800000 ms is one week
        val avg: Long = if (Math.abs(System.currentTimeMillis() - beginningTime) >= 604800000L) {
            deviceAppUsageCopyA.totalUsageTime.div(7)
        } else {
            deviceAppUsageCopyA.totalUsageTime.div(
                (d_2.q()) + 1
            )
        }
        // The previous week is always divided by all 7 days.
        val lastWeekAvg = beforeWeekDeviceAppUsageCopyA.totalUsageTime.div(7)
        currentWeekDeviceAppUsageDetails = DeviceUsageDetails(
            deviceAppUsageCopyA.totalUsageTime,
            deviceAppUsageCopyA.dayUsageTimes,
            deviceAppUsageCopyA.dayUsageTimes.maxOrNull() ?: 0L,
            avg,
            lastWeekAvg,
            beforeWeekDeviceAppUsageCopyA.totalUsageTime
        )
        val unlockAvg = if (Math.abs(System.currentTimeMillis() - beginningTime) >= 604800000L) {
            unlockUsageCopyA.totalUnlockCount.div(7)
        } else {
            unlockUsageCopyA.totalUnlockCount.div(
                (d_2.q()) + 1
            )
        }
        val lastUnlockWeekAvg = beforeWeekUnlockUsageCopyA.totalUnlockCount.div(7)
        currentWeekUnlockUsageDetails = UnlockUsageDetails(
            unlockUsageCopyA.totalUnlockCount,
            unlockUsageCopyA.dayUnlockCounts,
            unlockUsageCopyA.dayUnlockCounts.maxOrNull() ?: 0,
            unlockUsageCopyA.timestamp,
            unlockAvg,
            lastUnlockWeekAvg,
            beforeWeekUnlockUsageCopyA.totalUnlockCount
        )
    }
    val weekDayNameDetailsList = ArrayList<NameAndCategoryDetails>()
    val weekDayUnlockUsageList = ArrayList<UnlockUsageDetails>()
    // Indexes the uncopied lists directly; fewer than 7 entries in either list throws
    // IndexOutOfBoundsException.
    for (i in 0 until 7) {
        weekDayNameDetailsList.add(
            g_2.h(
                deviceAppUsage[i],
                0L,
                3
            )
        )
        weekDayUnlockUsageList.add(c_2.j(unlockUsage[i], 0L, "DAY"))
    }
    val result = ScreenTimeDetails(
        currentWeekDeviceAppUsageDetails,
        currentDeviceNameAndCategoryDetails,
        currentWeekUnlockUsageDetails,
        weekDayNameDetailsList,
        weekDayUnlockUsageList
    )
    return result
}
