/*
 * Rebuilds per-package foreground time for a window of at most one hour by replaying system usage
 * events. Events from UsageStatsManager.queryEvents are filtered to activity resume, pause and
 * stop, keyguard and device startup/shutdown. Each resume opens an interval in a map keyed by
 * activity instance. A pause, stop, second resume of the same package, keyguard change or
 * startup/shutdown closes that interval into the package's PeriodUsage. Resumes carried in from
 * earlier seed the map, and any still open at the end are counted up to the window end and also
 * returned in the segment.
 */
package com.mi.globalminusscreen.service.screentime.data

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context

import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.screentime.extension.Event

import kotlin.math.max
import kotlin.math.min
import kotlin.time.Duration.Companion.hours

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.util4.Logger2
import app.core.CommonUtils
import app.unlock.PeriodUsage
import app.unlock.UsageStatsSegment

private const val LOG_TAG = "USAGE_UsageStatsDatasource"
private const val TAG = "UsageStatsDatasource"

/**
 * Runs on the IO dispatcher. enableTime is a lower bound the window never starts before, and
 * lastResumeEvents may be null or empty.
 */
internal suspend fun UsageStatsRepository.getSystemUsageStats(
    startTime: Long,
    enableTime: Long,
    lastResumeEvents: List<Event>?,
): UsageStatsSegment = withContext(Dispatchers.IO) {
    // Example: startTime 10:00, enableTime 10:20 and now 10:45 give the window 10:20 to 10:45; if
    // now is past 11:00, the window ends at 11:00.
    val realStartTime = max(startTime, enableTime)
    val realEndTime = min(startTime + 1.hours.inWholeMilliseconds, System.currentTimeMillis())

    Logger2.info(
        LOG_TAG,
        "calculateUsageStats start, in ${realStartTime} - ${realEndTime}"
    )

    Logger2.info(TAG, "calculateUsageStats")

    val startGetUsageEventTime = System.currentTimeMillis()
    val application = PAApplication.instance
    // Only these seven event types are kept, since only they open or close intervals below.
    val usageEvents = CommonUtils.getFilteredUsageEvents(
        (application.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).queryEvents(realStartTime, realEndTime)
    ) { usageEvent ->
            usageEvent.eventType == UsageEvents.Event.ACTIVITY_RESUMED ||
                    usageEvent.eventType == UsageEvents.Event.ACTIVITY_PAUSED ||
                    usageEvent.eventType == UsageEvents.Event.ACTIVITY_STOPPED ||
                    usageEvent.eventType == UsageEvents.Event.DEVICE_SHUTDOWN ||
                    usageEvent.eventType == UsageEvents.Event.DEVICE_STARTUP ||
                    usageEvent.eventType == UsageEvents.Event.KEYGUARD_SHOWN ||
                    usageEvent.eventType == UsageEvents.Event.KEYGUARD_HIDDEN
        }
    Logger2.info(
        TAG,
        "calculateUsageStats end -- ${System.currentTimeMillis() - startGetUsageEventTime}"
    )

    // start finding events to calculate
    val usageStatsForEachPackage = mutableMapOf<String, PeriodUsage>()
    // Set by a shutdown event; later events are skipped until the next startup event.
    var deviceInShutdown = false

    // Open intervals are keyed by instanceId, so two activities of one package can be open at
    // once; the map is seeded with the carried-over resumes.
    val resumeMap = mutableMapOf<Int, Event>()
    lastResumeEvents?.forEach {
        resumeMap[it.instanceId] = it
        Logger2.info(LOG_TAG, "lastResumeEvent: $it")
    }
    for (usageEvent in usageEvents) {
        // While the device is shut down, only a startup event is processed; that event clears the
        // flag in the keyguard/startup branch.
        if (deviceInShutdown && (usageEvent.eventType != UsageEvents.Event.DEVICE_STARTUP)) {
            Logger2.info(LOG_TAG, "invalid event, device in shutdown")
            continue
        } else if (usageEvent.eventType == UsageEvents.Event.ACTIVITY_RESUMED) {
            // A resume for a package that already has an open interval, under any instance, closes
            // the first such interval in insertion order at this resume's time before the new
            // resume is recorded.
            val key = resumeMap.entries.find { entry ->
                entry.value.packageName == usageEvent.packageName
            }?.key
            val startEvent = key?.let { resumeMap.remove(it) }
            // 原事件流的异常解决
            if (startEvent != null) {
                val periodUsage =
                    usageStatsForEachPackage.getOrDefault(
                        startEvent.packageName,
                        PeriodUsage()
                    )
                // The start is clamped to the window start, so a carried-over resume only counts
                // from realStartTime; for example, a resume at 10:05, a window from 10:20 and a
                // pause at 10:30 add 10:20 to 10:30.
                periodUsage.addPeriod(
                    max(realStartTime, startEvent.timeStamp),
                    usageEvent.timeStamp
                )
                // getOrDefault returns a fresh PeriodUsage when the package has none, and
                // putIfAbsent then stores it; an existing entry was already updated in place and
                // is left as it is.
                usageStatsForEachPackage.putIfAbsent(
                    startEvent.packageName,
                    periodUsage
                )
                Logger2.info(
                    LOG_TAG,
                    "event stream error,same package ${startEvent.packageName} twice resume,current event:$usageEvent, match event:$startEvent"
                )
            }
            resumeMap[usageEvent.instanceId] = Event(
                usageEvent.instanceId,
                usageEvent.packageName,
                usageEvent.timeStamp,
                usageEvent.eventType
            )
        } else if (usageEvent.eventType == UsageEvents.Event.ACTIVITY_PAUSED || usageEvent.eventType == UsageEvents.Event.ACTIVITY_STOPPED) {
            // Pause and stop close only the interval opened by the same instanceId; one with no
            // matching resume is ignored.
            val startEvent = resumeMap.remove(usageEvent.instanceId)
            if (startEvent != null) {
                val periodUsage =
                    usageStatsForEachPackage.getOrDefault(
                        startEvent.packageName,
                        PeriodUsage()
                    )
                periodUsage.addPeriod(
                    max(realStartTime, startEvent.timeStamp),
                    usageEvent.timeStamp
                )
                usageStatsForEachPackage.putIfAbsent(startEvent.packageName, periodUsage)
                Logger2.info(
                    LOG_TAG,
                    "${usageEvent.packageName} match resume event, current event:$usageEvent, match event:$startEvent"
                )
            }
        } else if (usageEvent.eventType == UsageEvents.Event.KEYGUARD_SHOWN ||
            usageEvent.eventType == UsageEvents.Event.KEYGUARD_HIDDEN ||
            usageEvent.eventType == UsageEvents.Event.DEVICE_SHUTDOWN ||
            usageEvent.eventType == UsageEvents.Event.DEVICE_STARTUP
        ) {
            // Only a shutdown sets the flag; startup and keyguard events clear it.
            deviceInShutdown = usageEvent.eventType == UsageEvents.Event.DEVICE_SHUTDOWN
            Logger2.info(
                LOG_TAG,
                "occur startup or shutdown event at ${usageEvent.timeStamp}, eventType:${usageEvent.eventType}"
            )
            // Device startup, shutdown or keyguard change.
            // 对所有未匹配的bug进行记录
            resumeMap.values.forEach { startEvent ->
                Logger2.info(
                    LOG_TAG,
                    "calculate unmatched resume event $startEvent when device startup or shutdown"
                )
                val periodUsage =
                    usageStatsForEachPackage.getOrDefault(startEvent.packageName, PeriodUsage())
                periodUsage.addPeriod(
                    max(realStartTime, startEvent.timeStamp),
                    usageEvent.timeStamp
                )
                usageStatsForEachPackage.putIfAbsent(startEvent.packageName, periodUsage)
            }
            // Every open interval has just been closed at this event, so none stays open across a
            // lock, unlock, startup or shutdown.
            resumeMap.clear()
        }
    }

    // check if there are the remaining start events
    resumeMap.values.forEach { startEvent ->
        val periodUsage =
            usageStatsForEachPackage.getOrDefault(startEvent.packageName, PeriodUsage())
        // Resumes that are still open are counted up to the window end, which is bounded again by
        // the current time.
        periodUsage.addPeriod(max(realStartTime, startEvent.timeStamp), min(realEndTime, System.currentTimeMillis()))
        usageStatsForEachPackage.putIfAbsent(startEvent.packageName, periodUsage)
        Logger2.info(
            LOG_TAG,
            "calculate unmatched resume event $startEvent at last"
        )
    }

    Logger2.info(LOG_TAG, "calculateUsageStats end, in ${realStartTime} - ${realEndTime}")
    // The still-open resumes were counted but not removed from the map, so they are also returned
    // as the segment's unmatched list.
    return@withContext UsageStatsSegment(
        usageStatsForEachPackage,
        resumeMap.values.toList()
    )
}
