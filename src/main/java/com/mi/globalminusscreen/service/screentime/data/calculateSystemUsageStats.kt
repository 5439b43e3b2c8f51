/*
 * Computes foreground time per package for a window of at most one hour from the system's usage
 * events. Resume events left open by an earlier window arrive through lastResumeEvents and seed a
 * map of open resumes keyed by instanceId. Events are then replayed in order: a resume opens an
 * interval, and a pause or stop of the same instance closes it. Keyguard, startup and shutdown
 * events close every open interval at once. Intervals still open at the end are counted up to the
 * window end and are also returned with the totals.
 */
package com.mi.globalminusscreen.service.screentime.data

import android.app.usage.UsageEvents

import androidx.room.c1_2

import util.AppLog
import model.AppUsageAccumulator
import model.UsageStatsResult

import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.service.screentime.extension.Event
import com.miui.ixnefen.block.core.MethodRecorder

import app.util2.CommonUtils

import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlin.math.min

internal fun UsageStatsRepository.calculateSystemUsageStats(
    startHour: Long,
    enableTime: Long,
    lastResumeEvents: Ref.ObjectRef<MutableList<Event>?>
): UsageStatsResult {
    MethodRecorder.i(2232)
    // Starting at the later of startHour and enableTime keeps time before enableTime out of the
    // totals; for example, startHour 10:00 and enableTime 10:20 give a window starting at 10:20.
    val queryStartTime = max(startHour, enableTime)
    // 查询区间最多一小时，且不超过当前时间
    val queryEndTime = min(startHour + 3600000L, System.currentTimeMillis())
    // These are resume events still open from an earlier window, and null means none are carried
    // in. The Ref is only read here and is never reassigned.
    val lastResumeEventInHour = lastResumeEvents.element
    MethodRecorder.i(2320)
    AppLog.debug("USAGE_UsageStatsDatasource", "calculateUsageStats start, in $queryStartTime - $queryEndTime")
    AppLog.debug("UsageStatsDatasource", "calculateUsageStats")

    val start2 = System.currentTimeMillis()
    MethodRecorder.i(2329)
    val systemEvents: UsageEvents = CommonUtils
        .getUsageStatsManager(PAApplication.instance)
        .queryEvents(queryStartTime, queryEndTime)
    MethodRecorder.o(2329)
    val eventsList: List<Event> = PrefHelpers.v(systemEvents, c1_2(15))
    AppLog.debug("UsageStatsDatasource", "calculateUsageStats end -- ${System.currentTimeMillis() - start2}")
    // These are totals per package name. Each accumulator is fetched with getOrDefault, extended
    // by addDuration and stored with putIfAbsent, so an existing entry is updated in place and a
    // new one is inserted once.
    val statsMap = mapOf<String, AppUsageAccumulator>().toMutableMap()
    // These are open resume events keyed by instanceId. A new resume removes any earlier open
    // entry for the same package, so resumes replace one another instead of stacking.
    val usageEvents = mapOf<Int, Event>().toMutableMap()
    // Carried-in resumes are seeded first so that an event in this window can close an interval
    // that began earlier. Their start is clipped to queryStartTime when the interval is counted.
    lastResumeEventInHour?.forEach { lastEvent ->
        usageEvents[lastEvent.instanceId] = lastEvent
        AppLog.debug("USAGE_UsageStatsDatasource", "lastResumeEvent: $lastEvent")
    }
    // This flag is set by DEVICE_SHUTDOWN and cleared only by DEVICE_STARTUP, because the check
    // below drops every other event, keyguard events included, while it is set.
    var isInShutdown = false
    eventsList.forEach { event ->
        //关机后到下一次开机前的事件无效
        if (isInShutdown && event.eventType != UsageEvents.Event.DEVICE_STARTUP) {
            AppLog.debug("USAGE_UsageStatsDatasource", "invalid event, device in shutdown")
            return@forEach
        }
        if (event.eventType == UsageEvents.Event.KEYGUARD_SHOWN ||
            event.eventType == UsageEvents.Event.KEYGUARD_HIDDEN ||
            event.eventType == UsageEvents.Event.DEVICE_SHUTDOWN ||
            event.eventType == UsageEvents.Event.DEVICE_STARTUP
        ) {
            // All four event types reach this line, so only DEVICE_SHUTDOWN leaves the flag set,
            // while keyguard and startup events reset it.
            isInShutdown = event.eventType == UsageEvents.Event.DEVICE_SHUTDOWN
            AppLog.debug(
                "USAGE_UsageStatsDatasource",
                "occur startup or shutdown event at ${event.timeStamp}, eventType:${event.eventType}"
            )
            //锁屏状态变化、重启或关机事件，直接将当前Map中所有应用resume时间点到该事件时间点做为当前开机时间段使用时长
            usageEvents.values.forEach { activityResumeEvent ->
                AppLog.debug(
                    "USAGE_UsageStatsDatasource",
                    "calculate unmatched resume event ${activityResumeEvent} when device startup or shutdown"
                )
                val statsAccumulator =
                    statsMap.getOrDefault(
                        activityResumeEvent.packageName,
                        AppUsageAccumulator()
                    )
                // The interval runs from the later of the resume and queryStartTime up to this
                // event. For example, a resume at 9:50 carried into a window starting at 10:00,
                // followed by a keyguard event at 10:05, adds 5 minutes.
                statsAccumulator.addDuration(
                    max(queryStartTime, activityResumeEvent.timeStamp),
                    event.timeStamp
                )
                statsMap.putIfAbsent(
                    activityResumeEvent.packageName,
                    statsAccumulator
                )
            }
            // Clearing the map here means no interval survives a lock, unlock, shutdown or
            // startup, so an app must resume again to be counted.
            usageEvents.clear()
            return@forEach
        }
        //判断窗口切换事件
        when (event.eventType) {
            UsageEvents.Event.ACTIVITY_RESUMED -> {
                // 同一个应用连续两次收到 ACTIVITY_RESUME 事件时，
                // 将前一次 resume 到本次 resume 之间的时长计入该应用，并移除前一次 resume 事件
                val duplicateActivityResumed =
                    usageEvents.keys
                        .firstOrNull { usageEvents[it]?.packageName == event.packageName }
                        ?.let { usageEvents.remove(it) }
                // The search stops at the first open entry with the same package name, so only
                // that entry is closed. The new resume then opens its own interval below.
                if (null != duplicateActivityResumed) {
                    val statsAccumulator =
                        statsMap.getOrDefault(
                            duplicateActivityResumed.packageName,
                            AppUsageAccumulator()
                        )
                    val startTime =
                        max(queryStartTime, duplicateActivityResumed.timeStamp)
                    statsAccumulator.addDuration(
                        startTime,
                        event.timeStamp
                    )
                    statsMap.putIfAbsent(
                        duplicateActivityResumed.packageName,
                        statsAccumulator
                    )
                    AppLog.debug(
                        "USAGE_UsageStatsDatasource",
                        "event stream error,same package ${duplicateActivityResumed.packageName} twice resume,current event:$event, match event:${duplicateActivityResumed}"
                    )
                }
                // A fresh Event is built from the current event's fields, and any entry still
                // stored under this instanceId is overwritten.
                usageEvents[event.instanceId] =
                    Event(event.instanceId, event.packageName, event.timeStamp, event.eventType)
            }
            UsageEvents.Event.ACTIVITY_PAUSED, UsageEvents.Event.ACTIVITY_STOPPED -> {
                val activityPauseEventResume =
                    usageEvents.remove(event.instanceId)
                activityPauseEventResume?.let {
                    // 窗口可见性变化是针对单个窗口，
                    // 收到针对当前窗口的 ACTIVITY_PAUSE 或 ACTIVITY_STOPPED 事件，
                    // 才认为是一次窗口批次变化结束
                    val statsAccumulator =
                        statsMap.getOrDefault(
                            activityPauseEventResume.packageName,
                            AppUsageAccumulator()
                        )
                    statsAccumulator.addDuration(
                        max(queryStartTime, activityPauseEventResume.timeStamp),
                        event.timeStamp
                    )
                    statsMap.putIfAbsent(
                        activityPauseEventResume.packageName,
                        statsAccumulator
                    )
                    AppLog.debug(
                        "USAGE_UsageStatsDatasource",
                        "${event.packageName} match resume event, current event:$event, match event:${activityPauseEventResume}"
                    )
                }
            }
        }

    }
    //处理延续到当前小时的应用使用情况
    usageEvents.values.forEach {
        // Resumes that are still open are counted up to the earlier of queryEndTime and the
        // current time without being removed, so they also appear in the returned list.
        val statsAccumulator =
            statsMap.getOrDefault(it.packageName, AppUsageAccumulator())
        statsAccumulator.addDuration(
            max(it.timeStamp, queryStartTime),
            min(queryEndTime, System.currentTimeMillis())
        )
        statsMap.putIfAbsent(it.packageName, statsAccumulator)
        AppLog.debug("USAGE_UsageStatsDatasource", "calculate unmatched resume event ${it} at last")
    }
    AppLog.debug("USAGE_UsageStatsDatasource", "calculateUsageStats end, in $queryStartTime - $queryEndTime")
    // The result holds the totals map and a new list of the still-open resume events, which keep
    // their original timestamps.
    return UsageStatsResult(statsMap, usageEvents.values.toMutableList()).also {
        MethodRecorder.o(2320)
        MethodRecorder.o(2232)
    }
}
