/*
 * Rebuilds per-package foreground time for one window of at most an hour from the system usage
 * event stream. Open foreground events carried over from the previous window seed a map keyed by
 * instance id. Each later foreground, background, stop, keyguard or device event closes matching
 * open entries into PackageUsage time ranges keyed by package name. Entries still open at the end
 * are closed at the window end and also returned, so a caller can pass them back as
 * lastResumeEvents for the next hour.
 */
package com.mi.globalminusscreen.service.screentime.data

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.screentime.extension.Event
import events.toEventList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.DayUsageResult
import model.PackageUsage
import app.util4.Logger2

private const val TAG = "USAGE_UsageStatsDatasource"
private const val TAG_ORIGIN = "UsageStatsDatasource"

/**
 * 从 Android UsageStatsManager 中计算一段时间内的应用使用时长
 * @param startHour 开始的时间
 * @param enableTime 开启应用时长功能的时间
 * @param lastResumeEvents 开启功能前已经处于resume状态的事件
 * @return 应用包名对应的使用时长与未匹配的resume事件
 */
suspend fun systemUsageStats(
    startHour: Long,
    enableTime: Long,
    lastResumeEvents: Ref.ObjectRef<List<Event>>
): DayUsageResult = withContext(Dispatchers.IO) {
    // The window starts no earlier than enableTime and ends at most one hour after startHour,
    // never past now; e.g. startHour 10:00, enableTime 10:20 and now 10:45 give 10:20–10:45.
    val safeStartTime = Math.max(startHour, enableTime)
    val safeEndTime = Math.min(startHour + 60 * 60 * 1000, System.currentTimeMillis())

    val lastResumeEvent = lastResumeEvents.element
    Logger2.debug(TAG, "calculateUsageStats start, in $safeStartTime - $safeEndTime")
    Logger2.debug(TAG_ORIGIN, "calculateUsageStats")
    val calculateStartTime = System.currentTimeMillis()
    val context: Context = PAApplication.instance
    val usageStatsManager = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    val usageEvents = usageStatsManager.queryEvents(safeStartTime, safeEndTime)
    val usageStatsList = usageEvents.toEventList { systemEvent ->
        Event(systemEvent.instanceId, systemEvent.packageName, systemEvent.timeStamp, systemEvent.eventType)
    }
    Logger2.debug(TAG_ORIGIN, "calculateUsageStats end -- ${System.currentTimeMillis() - calculateStartTime}")
    val screenTimeMap = LinkedHashMap<String, PackageUsage>()
    // Open foreground events keyed by instance id; a carried-over event with the same id as a
    // later foreground event is overwritten by it.
    val resumeEventMap = LinkedHashMap<Int, Event>()
    lastResumeEvent?.let { lastEvents ->
        for (event in lastEvents) {
            resumeEventMap[event.instanceId] = event
            Logger2.debug(TAG, "lastResumeEvent: $event")
        }
    }
    // Set after a shutdown event; only a startup event is accepted until then
    var eventInvalid = false
    for (usageStatsEvent in usageStatsList) {
        // A startup event is handled even after a shutdown, and handling it resets eventInvalid to
        // false.
        if (!eventInvalid || usageStatsEvent.eventType == UsageEvents.Event.DEVICE_STARTUP) {
            when (usageStatsEvent.eventType) {
                UsageEvents.Event.MOVE_TO_FOREGROUND -> {
                    // Looks for an open entry of the same package under any instance id; if one is
                    // found it is removed and closed at this event's time, and then this event is
                    // recorded as open.
                    val resumeEvent =
                        resumeEventMap.keys.firstNotNullOfOrNull {
                            resumeEventMap[it]?.let { event ->
                                if (event.packageName == usageStatsEvent.packageName) it else null
                            }
                        }?.let { resumeEventMap.remove(it) }
                    if (resumeEvent != null) {
                        val packageUsage =
                            screenTimeMap.getOrDefault(resumeEvent.packageName, PackageUsage())
                        // Clamping to safeStartTime keeps a carried-over resume from counting time
                        // before the window: a resume at 9:50, a window from 10:00 and a closing
                        // event at 10:05 add 10:00–10:05.
                        packageUsage.addTimeRange(
                            Math.max(safeStartTime, resumeEvent.timeStamp),
                            usageStatsEvent.timeStamp
                        )
                        // getOrDefault returns a fresh PackageUsage that is not yet in the map, so
                        // a new package is stored here; for a known package the existing entry is
                        // kept.
                        screenTimeMap.putIfAbsent(resumeEvent.packageName, packageUsage)
                        Logger2.debug(TAG, "event stream error,same package ${resumeEvent.packageName} twice resume,current event:$usageStatsEvent, match event:$resumeEvent")
                    }
                    resumeEventMap[usageStatsEvent.instanceId] =
                        Event(
                            usageStatsEvent.instanceId,
                            usageStatsEvent.packageName,
                            usageStatsEvent.timeStamp,
                            usageStatsEvent.eventType
                        )
                }

                UsageEvents.Event.MOVE_TO_BACKGROUND,
                UsageEvents.Event.ACTIVITY_STOPPED -> {
                    // Only an open entry with the same instance id is closed; a background or stop
                    // event without one adds nothing.
                    resumeEventMap.remove(usageStatsEvent.instanceId)?.let { resumeEvent ->
                        val packageUsage =
                            screenTimeMap.getOrDefault(resumeEvent.packageName, PackageUsage())
                        packageUsage.addTimeRange(
                            Math.max(safeStartTime, resumeEvent.timeStamp),
                            usageStatsEvent.timeStamp
                        )
                        screenTimeMap.putIfAbsent(resumeEvent.packageName, packageUsage)
                        Logger2.debug(TAG, "${usageStatsEvent.packageName} match resume event, current event:$usageStatsEvent, match event:$resumeEvent")
                    }
                }

                UsageEvents.Event.KEYGUARD_SHOWN,
                UsageEvents.Event.KEYGUARD_HIDDEN,
                UsageEvents.Event.DEVICE_SHUTDOWN,
                UsageEvents.Event.DEVICE_STARTUP -> {
                    // Keyguard, shutdown and startup events all close every open range at this
                    // event's time; only shutdown marks later events invalid, and the others clear
                    // the flag.
                    eventInvalid = usageStatsEvent.eventType == UsageEvents.Event.DEVICE_SHUTDOWN

                    Logger2.debug("USAGE_UsageStatsDatasource", "occur startup or shutdown event at ${usageStatsEvent.timeStamp}, eventType:${usageStatsEvent.eventType}")
                    for (event in resumeEventMap.values) {
                        Logger2.debug(
                            "USAGE_UsageStatsDatasource",
                            "calculate unmatched resume event $event when device startup or shutdown"
                        )
                        val packageUsage =
                            screenTimeMap.getOrDefault(event.packageName, PackageUsage())
                        packageUsage.addTimeRange(
                            Math.max(safeStartTime, event.timeStamp),
                            usageStatsEvent.timeStamp
                        )
                        screenTimeMap.putIfAbsent(event.packageName, packageUsage)
                    }
                    // Cleared so the closed ranges are not counted again at the end or returned as
                    // unmatched.
                    resumeEventMap.clear()
                }
            }
        } else {
            Logger2.debug(TAG, "invalid event, device in shutdown")
        }
    }
    // Entries still open after the stream are closed at the window end, capped at the current
    // time.
    for (event in resumeEventMap.values) {
        val packageUsage = screenTimeMap.getOrDefault(event.packageName, PackageUsage())
        packageUsage.addTimeRange(
            Math.max(safeStartTime, event.timeStamp),
            Math.min(safeEndTime, System.currentTimeMillis())
        )
        screenTimeMap.putIfAbsent(event.packageName, packageUsage)
        Logger2.debug(TAG, "calculate unmatched resume event $event at last")
    }
    Logger2.debug(TAG, "calculateUsageStats end, in $safeStartTime - $safeEndTime")
    // The same still-open events are returned as unmatched, so the caller can carry them into the
    // next window.
    DayUsageResult(screenTimeMap, resumeEventMap.values.toList())
}
