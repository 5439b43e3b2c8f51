/*
 * Counts how often a package was brought to the foreground over the last given number of days. The
 * public entry delegates to a coroutine worker that splits the period into one-day windows ending
 * at a shared end time. It queries each window on the IO dispatcher with at most three running at
 * once. Each window keeps only ACTIVITY_RESUMED events and counts runs of the target package. The
 * per-day counts are summed.
 */
package com.mi.globalminusscreen.service.operation.targeting.active

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context

import bs.BuildIdProvider
import bs.Logger2

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.screentime.extension.Event
import com.miui.ixnefen.block.core.MethodRecorder

import util.AppLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

/**
 * @Description Active Targeting Helper，用于获取指定 packageName 最近指定天数的活跃次数
 */
public object ActiveTargetingHelper {
    /**
     * @return 返回在指定 packageName 最近指定天数的活跃次数
     */
    public suspend fun getCountOfOpenAPP(days: Int, packageName: String): Int {
        MethodRecorder.i(1906)
        MethodRecorder.i(1916)
        val openAppCount = getCountsOfOpenApp(days, packageName)
        MethodRecorder.o(1916)
        MethodRecorder.o(1906)
        return openAppCount
    }


    /**
     * 按天分别统计后求和，最多 3 个统计同时进行
     */
    private suspend fun getCountsOfOpenApp(days: Int, packageName: String) = coroutineScope {
        MethodRecorder.i(1899)
        val appContext: Context = PAApplication.getInstance2()
        val usageStatsManager: UsageStatsManager = Logger2.getUsageStatsManager(appContext)
        // A single end time anchors every window, so the day slices stay adjacent even though they
        // run at different moments.
        val endTime = System.currentTimeMillis()

        val concurrency = 3
        val semaphore = Semaphore(concurrency)

        // If days is zero or negative, the range is empty and the sum is 0. For days=2, index 1
        // covers the last 24 hours and index 2 covers the 24 hours before that.
        val openAppCount = (1..days).map { index ->
            async(Dispatchers.IO) {
                semaphore.withPermit {
                    countOpenAppEvents(
                        usageStatsManager, packageName, index, endTime
                    )
                }
            }
        }.awaitAll().sum()
        MethodRecorder.o(1899)
        openAppCount
    }

    /**
     * Here days is the one-based index of the day slice, not a total count.
     */
    private fun countOpenAppEvents(
        usageStatsManager: UsageStatsManager, packageName: String, days: Int, endTime: Long
    ): Int {
        MethodRecorder.i(1902)
        if (AppLog.isDebugEnabled()) {
            AppLog.logDebug(
                "ActiveTargetingHelper",
                "getCountOfOpenAPP packageName:" + packageName + ", days:" + days
            )
        }

        // Example: with days=3 the window is endTime-259200000 to endTime-172800000.
        val usageEvents: UsageEvents = usageStatsManager.queryEvents(
            endTime - days * 86400000L, endTime - (days - 1) * 86400000L
        )
        // isActivityResumed is passed as the predicate, so only resumed-activity events reach the
        // loop.
        val events = BuildIdProvider.filterEvents(usageEvents) { event -> isActivityResumed(event) }
        var openAppCount = 0
        var lastPackageName: String? = null
        // Consecutive resumes of the same package count once, so a sequence A, A, B, A gives 2 for
        // A. lastPackageName starts as null in each window, so the first resume of a window always
        // counts.
        events.forEach {
            if (AppLog.isDebugEnabled()) {
                AppLog.logDebug(
                    "ActiveTargetingHelper",
                    "getCountOfOpenAPP packageName:" + packageName + ", days:" + days + ", event:" + (it as Event).packageName
                )
            }
            if ((it as Event).packageName == packageName) {
                // 重复记录
                if (packageName != lastPackageName) {
                    openAppCount++
                }
            }
            lastPackageName = (it as Event).packageName
        }
        MethodRecorder.o(1902)
        return openAppCount
    }


    private fun isActivityResumed(event: UsageEvents.Event): Boolean {
        MethodRecorder.i(1905)
        val result = event.eventType == UsageEvents.Event.ACTIVITY_RESUMED
        MethodRecorder.o(1905)
        return result
    }

}
