/*
 * Counts how many times a package came to the foreground over the last given number of days, using
 * activity-resumed usage events. getCountsOfOpenApp splits the span into one-day windows that all
 * end relative to one shared endTime. It queries each window in a Default-dispatcher coroutine,
 * with a semaphore letting at most three run at once, and then sums the per-day counts.
 * isActivityResumed is the filter handed to CommonUtils.getFilteredUsageEvents.
 */
package com.mi.globalminusscreen.service.operation.targeting.active

import android.app.usage.UsageEvents

import android.app.usage.UsageStatsManager
import android.content.Context
import app.core.CommonUtils

import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.MethodRecorder

import util.AppLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

private const val TAG = "ActiveTargetingHelper"

suspend fun getCountsOfOpenApp(
    days: Int,
    packageName: String,
): Int {
    MethodRecorder.i(7769)
    val context = PAApplication.instance
    val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    // endTime is read only once, so adjacent day windows share their edges with no gap or overlap:
    // day 1 spans the last 86,400,000 ms, and day 2 the 24 hours before that.
    val endTime = System.currentTimeMillis()
    val coroutineSemaphore = Semaphore(3)
    // If days is zero or less, the range is empty and the result is 0.
    val countList = coroutineScope {
        (1..days).map { day ->
            async(context = Dispatchers.Default) {
                coroutineSemaphore.withPermit {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(
                            TAG,
                            "getCountOfOpenAPP packageName:$packageName, days:$day"
                        )
                    }
                    val events = CommonUtils.getFilteredUsageEvents(
                        usageStatsManager.queryEvents(
                            endTime - 86_400_000L * day,
                            endTime - 86_400_000L * (day - 1)
                        ),
                        ::isActivityResumed
                    )
                    var countOfOpenAPP = 0
                    var lastPackageName: String? = null
                    for (event in events) {
                        if (AppLog.isDebugEnabled()) {
                            AppLog.debug(
                                TAG,
                                "getCountOfOpenAPP packageName:$packageName, days:$day, event:${event.packageName}"
                            )
                        }
                        // Consecutive resumes of the same package count once, and a new open is
                        // counted only after another package's event comes between them.
                        // lastPackageName starts as null for each day, so a run that crosses a day
                        // boundary is counted in both days.
                        if (event.packageName == packageName && lastPackageName != packageName) {
                            countOfOpenAPP++
                        }
                        lastPackageName = event.packageName
                    }
                    countOfOpenAPP
                }
            }
        }.awaitAll()
    }
    val getCountOfOpenAPP2: Int = countList.sum()
    MethodRecorder.o(7769)
    return getCountOfOpenAPP2
}

private fun isActivityResumed(e: UsageEvents.Event): Boolean {
    MethodRecorder.i(7785)
    val z = e.eventType == UsageEvents.Event.ACTIVITY_RESUMED
    MethodRecorder.o(7785)
    return z
}
