/*
 * Builds the ScreenTimeDetails for the week starting at beginningTime. The week's per-day
 * app-usage and unlock lists are each taken from SharedCache or, failing that, from the view
 * model's interactors, in two concurrent async jobs on vm.dispatcher, and are then written back to
 * the cache. The lists are merged into week totals and ranked per app. In week range they are also
 * compared with the prior week's data, which is loaded the same way. Seven per-day details are
 * built from the raw lists as well.
 */
package com.mi.globalminusscreen.service.screentime.ui

import app.cache.SharedCache
import com.bumptech.glide.PrefHelpers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import app.util4.Logger2
import aggregation.CommonUtils
import com.mi.globalminusscreen.PAApplication
import screentime.DeviceAppUsage
import screentime.UnlockUsage
import unlock.mergeUnlockUsage
import unlock.toUnlockDetails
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
    // Only when this is the current range (index 0) and at least one of the week's entries is
    // missing, the current time is stored as the screen-time update time before the data is
    // fetched.
    if ((!SharedCache.containsKey(currentWeekAppUsageKey) ||
                !SharedCache.containsKey(currentWeekUnlockKey))
        && currentRangeIndex == 0
    ) {
        Logger2.debug("BaseViewModel", "getScreenTimeDetail update")
        PrefHelpers.putLong("screen_time_update_time", System.currentTimeMillis())
    }
    // Both jobs start before either is awaited, so the two lookups or fetches run at the same
    // time. A missing cache entry casts to null, and the elvis operator then falls back to the
    // interactor.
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
    // Values that came from the cache are written back too, so a cache hit stores the same list
    // again under the same key.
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
    // The merged forms feed the week-level figures, while the raw per-day lists are still used
    // below for the day ranking and the seven daily details.
    val deviceAppUsageCopyA = CommonUtils.mergeUsage(deviceAppUsage)
    val unlockUsageCopyA = mergeUnlockUsage(unlockUsage)

    var currentWeekDeviceAppUsageDetails: DeviceUsageDetails =
        CommonUtils.toUsageDetails(
            deviceAppUsageCopyA,
            WeekPeriod.INSTANCE.getPeriodName()
        )
    // In day range only the selected day is ranked, picked from the raw per-day list at
    // dayIndexInWeek(timeDaysFromNow(currentRangeIndex)). Any other range ranks the whole merged
    // week.
    var currentDeviceNameAndCategoryDetails: NameAndCategoryDetails = if (vm.range == DayTimeTab) {
        CommonUtils.toRankedDetails(
            deviceAppUsage[PrefHelpers.dayIndexInWeek(PrefHelpers.timeDaysFromNow(currentRangeIndex))],
            PAApplication.instance.packageManager
        )
    } else {
        CommonUtils.toRankedDetails(deviceAppUsageCopyA, PAApplication.instance.packageManager)
    }
    var currentWeekUnlockUsageDetails: UnlockUsageDetails =
        toUnlockDetails(
            unlockUsageCopyA,
            beginningTime,
            WeekPeriod.INSTANCE.getPeriodName()
        )
    // In week range both week details are rebuilt with average and previous-week figures,
    // replacing the versions built above.
    if (vm.range == WeekPeriod.INSTANCE) {
        //last week
        val beforeBeginningTime = PrefHelpers.startOfWeekFromToday(currentRangeIndex - 7)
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
        val beforeWeekDeviceAppUsageCopyA = CommonUtils.mergeUsage(beforeWeekDeviceAppUsage)
        val beforeWeekUnlockUsageCopyA = mergeUnlockUsage(beforeWeekUnlockUsage)
        // 604800000 ms is one week
        val avg: Long = if (Math.abs(System.currentTimeMillis() - beginningTime) >= 604800000L) {
            deviceAppUsageCopyA.totalDuration.div(7)
        } else {
            deviceAppUsageCopyA.totalDuration.div(
                (PrefHelpers.todayIndexInWeek()) + 1
            )
        }
        // The prior week is treated as complete, so its average always divides by 7.
        val lastWeekAvg = beforeWeekDeviceAppUsageCopyA.totalDuration.div(7)
        currentWeekDeviceAppUsageDetails = DeviceUsageDetails(
            deviceAppUsageCopyA.totalDuration,
            deviceAppUsageCopyA.dayUsageTimes,
            deviceAppUsageCopyA.dayUsageTimes.maxOrNull() ?: 0L,
            avg,
            lastWeekAvg,
            beforeWeekDeviceAppUsageCopyA.totalDuration
        )
        // This applies the same elapsed-days rule as the duration average, but to unlock counts.
        val unlockAvg = if (Math.abs(System.currentTimeMillis() - beginningTime) >= 604800000L) {
            unlockUsageCopyA.unlockTimes.div(7)
        } else {
            unlockUsageCopyA.unlockTimes.div(
                (PrefHelpers.todayIndexInWeek()) + 1
            )
        }
        val lastUnlockWeekAvg = beforeWeekUnlockUsageCopyA.unlockTimes.div(7)
        currentWeekUnlockUsageDetails = UnlockUsageDetails(
            unlockUsageCopyA.unlockTimes,
            unlockUsageCopyA.unlocks.map { it.toInt() },
            unlockUsageCopyA.unlocks.maxOrNull()?.toInt() ?: 0,
            unlockUsageCopyA.firstTime,
            unlockAvg,
            lastUnlockWeekAvg,
            beforeWeekUnlockUsageCopyA.unlockTimes
        )
    }
    val weekDayNameDetailsList = ArrayList<DeviceUsageDetails>()
    val weekDayUnlockUsageList = ArrayList<UnlockUsageDetails>()
    // Indices 0 through 6 are read from both raw lists, so each must hold at least seven day
    // entries or the lookup throws.
    for (i in 0 until 7) {
        weekDayNameDetailsList.add(
            CommonUtils.toUsageDetails(deviceAppUsage[i], "DAY")
        )
        // Daily unlock details get 0L as their beginning time, unlike the week-level call, which
        // passes beginningTime.
        weekDayUnlockUsageList.add(toUnlockDetails(unlockUsage[i], 0L, "DAY"))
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
