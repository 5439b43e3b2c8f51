/*
 * Builds per-package foreground time for one hour-long window from Android usage events. The
 * window is clamped to start no earlier than enableTime and end no later than now; events in it
 * are read through UsageStatsManager.queryEvents. Each ACTIVITY_RESUMED is held open by instance
 * id until a pause or stop of that id closes it, and the span is added to a UsageDetail keyed by
 * package. Resumes carried in from an earlier window seed the open set, and keyguard, shutdown and
 * startup events close every open resume. Resumes still open at the end are counted up to the
 * window end and returned in the snapshot with the map.
 */
package com.mi.globalminusscreen.service.screentime.data

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.network.download.CloseableUtils
import com.mi.globalminusscreen.service.screentime.extension.Event
import com.miui.ixnefen.block.core.MethodRecorder
import kotlin.math.max
import kotlin.math.min
import app.util5.AppLogger
import model.UsageDetail
import model.UsageSnapshot

internal suspend fun UsageStatsRepository.calculateSystemUsageStats(startHour: Long, enableTime: Long, lastResumeEvents: List<Event>?): UsageSnapshot {
    MethodRecorder.i(3057)
    // With startHour T and enableTime T+20min, the window is T+20min to T+60min, or to now if the
    // hour is not over yet.
    val startTime = max(startHour, enableTime)
    val endTime = min(startHour + 3600000L, System.currentTimeMillis())

    MethodRecorder.i(3081)
    AppLogger.v("USAGE_UsageStatsDatasource", "calculateUsageStats start, in $startTime - $endTime")
    AppLogger.v("UsageStatsDatasource", "calculateUsageStats")
    val now = System.currentTimeMillis()
    MethodRecorder.i(3061)
    val context = PAApplication.instance
    MethodRecorder.i(3565)
    val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE).let { it as UsageStatsManager }
    MethodRecorder.o(3565)
    val usageEvents = usageStatsManager.queryEvents(startTime, endTime)
    MethodRecorder.o(3061)
    // Raw platform events are turned into Event values so the loop below works on plain data.
    val events = CloseableUtils.mapEvents(usageEvents) { Event(it.getInstanceId(), it.getPackageName(), it.getTimeStamp(), it.getEventType()) }

    AppLogger.v("UsageStatsDatasource", "calculateUsageStats end -- ${System.currentTimeMillis() - now}")

    val usageDetailMap: MutableMap<String, UsageDetail> = mutableMapOf<String, UsageDetail>()
    // Resume events not yet paired, keyed by instance id; every path that credits time removes the
    // entry it uses.
    val unmatchedEvents: MutableMap<Int, Event> = mutableMapOf<Int, Event>()

    // Carried-in resumes can predate startTime, which is why every duration below starts at
    // max(startTime, resume timestamp).
    lastResumeEvents?.let {
        it.forEach { resumeEvent ->
            unmatchedEvents[resumeEvent.instanceId] = resumeEvent
            AppLogger.v("USAGE_UsageStatsDatasource", "lastResumeEvent: $resumeEvent")
        }
    }

    // Set by DEVICE_SHUTDOWN; while true, every event except DEVICE_STARTUP is skipped, so
    // keyguard events cannot clear it.
    var shouldCheckDeviceState = false
    events.forEach { event ->
        if (shouldCheckDeviceState && event.eventType != UsageEvents.Event.DEVICE_STARTUP) {
            AppLogger.v("USAGE_UsageStatsDatasource", "invalid event, device in shutdown")
            return@forEach
        }

        when (event.eventType) {
            UsageEvents.Event.ACTIVITY_RESUMED -> {
                // A second resume of the same package closes its earlier unmatched resume
                unmatchedEvents.keys.firstOrNull { unmatchedEvents[it]?.packageName == event.packageName }?.let { key ->
                    unmatchedEvents.remove(key)?.let { matchedEvent ->
                        usageDetailMap.getOrDefault(matchedEvent.packageName, UsageDetail())
                            .apply {
                                // The earlier resume is credited up to this new resume's
                                // timestamp.
                                addDuration(max(startTime, matchedEvent.timeStamp), event.timeStamp)
                            }
                            .also {
                                // getOrDefault returns either the stored UsageDetail, which
                                // addDuration has already updated, or a fresh one that is stored
                                // only here.
                                usageDetailMap.putIfAbsent(matchedEvent.packageName, it)
                                AppLogger.v(
                                    "USAGE_UsageStatsDatasource",
                                    "event stream error,same package ${matchedEvent.packageName} twice resume,current event:${event}, match event:${matchedEvent}"
                                )
                            }
                    }
                }
                // The new resume becomes the open entry for its instance id.
                unmatchedEvents[event.instanceId] = Event(
                    eventType = event.eventType,
                    timeStamp = event.timeStamp,
                    packageName = event.packageName,
                    instanceId = event.instanceId
                )
            }

            UsageEvents.Event.ACTIVITY_PAUSED, UsageEvents.Event.ACTIVITY_STOPPED -> {
                // A pause followed by a stop of the same instance credits time once, because the
                // first event removes the open resume and the second finds nothing.
                unmatchedEvents.remove(event.instanceId)?.let { matchedEvent ->
                    usageDetailMap.getOrDefault(matchedEvent.packageName, UsageDetail())
                        .apply {
                            addDuration(max(startTime, matchedEvent.timeStamp), event.timeStamp)
                        }
                        .also {
                            usageDetailMap.putIfAbsent(matchedEvent.packageName, it)
                            AppLogger.v(
                                "USAGE_UsageStatsDatasource",
                                "${event.packageName} match resume event, current event:$event, match event:$matchedEvent"
                            )
                        }
                }
            }

            UsageEvents.Event.KEYGUARD_SHOWN,
            UsageEvents.Event.KEYGUARD_HIDDEN,
            UsageEvents.Event.DEVICE_SHUTDOWN,
            UsageEvents.Event.DEVICE_STARTUP -> {
                // Only shutdown sets the flag; keyguard and startup events clear it.
                shouldCheckDeviceState = event.eventType == UsageEvents.Event.DEVICE_SHUTDOWN
                AppLogger.v("USAGE_UsageStatsDatasource", "occur startup or shutdown event at ${event.timeStamp}, eventType:${event.eventType}")
                unmatchedEvents.values.forEach { unmatchedEvent ->
                    AppLogger.v("USAGE_UsageStatsDatasource", "calculate unmatched resume event $unmatchedEvent when device startup or shutdown")
                    usageDetailMap.getOrDefault(unmatchedEvent.packageName, UsageDetail())
                        .apply {
                            // Each open resume is closed at the lock, unlock, shutdown or startup
                            // timestamp.
                            addDuration(max(startTime, unmatchedEvent.timeStamp), event.timeStamp)
                        }
                        .also {
                            usageDetailMap.putIfAbsent(unmatchedEvent.packageName, it)
                        }
                }
                // Clearing here keeps resumes from before this event from being counted again at
                // the end.
                unmatchedEvents.clear()
            }

            else -> {}
        }
    }

    unmatchedEvents.values.forEach { event ->
        usageDetailMap.getOrDefault(event.packageName, UsageDetail())
            .apply {
                // A resume at T+50min with no pause, in a window ending at T+60min, adds 10
                // minutes; the second min with the current time keeps the end from passing the
                // present.
                addDuration(max(startTime, event.timeStamp), min(endTime, System.currentTimeMillis()))
            }
            .also {
                usageDetailMap.putIfAbsent(event.packageName, it)
                AppLogger.v("USAGE_UsageStatsDatasource", "calculate unmatched resume event $event at last")
            }
    }

    AppLogger.v("USAGE_UsageStatsDatasource", "calculateUsageStats end, in $startTime - $endTime")
    // The still-open resumes are returned as well, so a caller can pass them as lastResumeEvents
    // when computing the next window.
    return UsageSnapshot(usageDetailMap, unmatchedEvents.values.toList()).also {
        MethodRecorder.o(3081)
    }.also {
        MethodRecorder.o(3057)
    }
}
