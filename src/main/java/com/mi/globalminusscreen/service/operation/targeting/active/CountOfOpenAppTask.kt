/*
 * Counts how many times one package was brought to the foreground over the last `days` days, using
 * UsageStatsManager events. Each day is its own 24-hour window, and the windows are queried
 * concurrently on the IO dispatcher, with at most three queries running at once. Within a window,
 * a run of consecutive foreground events for the package counts as one opening. The per-window
 * counts are summed, and invoke returns that sum.
 */
package com.mi.globalminusscreen.service.operation.targeting.active

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.screentime.extension.Event
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import app.core.CommonUtils
import app.util4.Logger2

/**
 * A zero or negative `days` gives an empty range, so the result is 0.
 */
private class CountOfOpenAppTask(
    private val days: Int,
    private val packageName: String
) {

    suspend operator fun invoke(): Int {
        MethodRecorder.i(3988)
        val result = getCountsOfOpenApp()
        MethodRecorder.o(3988)
        return result
    }

    private suspend fun getCountsOfOpenApp(): Int {
        MethodRecorder.i(3983)
        val result = coroutineScope {
            MethodRecorder.i(3973)
            val application = PAApplication.instance
            val usageStatsManager = application.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            val currentTime = System.currentTimeMillis()
            // Each day is queried separately, at most three at a time
            val semaphore = Semaphore(3)
            // Window i is the i-th day back from one shared `currentTime`. For days=2, the windows
            // are [now-48h, now-24h) and [now-24h, now), so adjacent windows meet without a gap.
            val count = (1..days).map { i ->
                async(Dispatchers.IO) {
                    MethodRecorder.i(3969)
                    semaphore.withPermit {
                        if (Logger2.isDebug()) {
                            Logger2.debug(
                                "ActiveTargetingHelper",
                                "getCountOfOpenAPP packageName:$packageName, days:$i"
                            )
                        }
                        // The Long literal keeps `i * 86,400,000` in Long arithmetic, so large day
                        // counts cannot overflow Int.
                        val usageEvents =
                            usageStatsManager.queryEvents(
                                currentTime - i * (24 * 3600 * 1000L),
                                currentTime - (i - 1) * (24 * 3600 * 1000L)
                            )
                        // Only MOVE_TO_FOREGROUND events are kept, so `preUsageEvent` is the
                        // previous foreground event of any app.
                        val events = CommonUtils.getFilteredUsageEvents(usageEvents) {
                            MethodRecorder.i(3972)
                            val isForeground = it.eventType == UsageEvents.Event.MOVE_TO_FOREGROUND
                            MethodRecorder.o(3972)
                            isForeground
                        }
                        var countOfOpenEvent = 0
                        var preUsageEvent: Event? = null
                        // Example: the foreground sequence A, A, B, A yields 2 for package A. The
                        // first event counts because `preUsageEvent` starts as null in every
                        // window.
                        for (event in events) {
                            if (Logger2.isDebug()) {
                                Logger2.debug(
                                    "ActiveTargetingHelper",
                                    "getCountOfOpenAPP packageName:$packageName, days:$i, event:${event.packageName}"
                                )
                            }
                            // Consecutive events of the same app count as one opening
                            if (event.packageName == packageName) {
                                if (packageName != preUsageEvent?.packageName) {
                                    countOfOpenEvent++
                                }
                            }
                            preUsageEvent = event
                        }
                        countOfOpenEvent
                    }.also {
                        MethodRecorder.o(3969)
                    }
                }
            }.awaitAll().sum()
            MethodRecorder.o(3973)
            count
        }
        MethodRecorder.o(3983)
        return result
    }
}
