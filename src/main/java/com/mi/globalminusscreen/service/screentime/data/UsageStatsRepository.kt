/*
 * Builds one day's screen-time data from two sources: unlock timestamps, and app usage split into
 * hours. It first reads stored rows and, if there are none, rebuilds the data from
 * UsageStatsManager event queries made one hour at a time. Both getters return nothing while the
 * screen_time_enable_switch pref is off, and each hourly query starts no earlier than the stored
 * enable time. Rebuilt data for past days is saved under one shared mutex, and the same locked
 * block deletes rows older than a week-based cutoff. The app-usage rebuild first walks back before
 * the day start to find resume events still open at that moment. It then passes the open events
 * from each hour into the next hour.
 */
package com.mi.globalminusscreen.service.screentime.data

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import com.bumptech.glide.PrefHelpers
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.database.repository.ScreenTimeDataBase
import com.mi.globalminusscreen.service.screentime.extension.Event
import app.unlock.AppUsageEntity
import app.unlock.UnlockDataEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.util4.Logger2
import app.core.CommonUtils

object UsageStatsRepository {

    private const val TAG = "UsageStatsRepository"

    /**
     * Runs the DAO batch inserts and the per-hour getSystemUsageStats calls off the caller's
     * context.
     */
    private val dispatcher = Dispatchers.IO

    internal val appUsageDao = ScreenTimeDataBase.getInstance(PAApplication.instance).appUsageDao

    internal val unlockDao = ScreenTimeDataBase.getInstance(PAApplication.instance).unlockDao

    /**
     * Shared by both getters, so the exist check, the insert and the old-row delete for one call
     * cannot interleave with another call's.
     */
    private val mutex = Mutex()

    suspend fun getUnlockUsagePerDay(day: Long): List<UnlockDataEntity> {
        // With screen time switched off, neither the database nor the usage events are read.
        if (!PrefHelpers.getBoolean("screen_time_enable_switch", false)) {
            return emptyList()
        }

        // Each hourly window's start is raised to this value, so no unlock before screen time was
        // enabled is counted.
        val enableTime = PrefHelpers.getLong(
            "screen_time_enable_time",
            Long.MAX_VALUE
        )
        val dayStartMillis = PrefHelpers.startOfDay(day)
        val todayStartMillis = PrefHelpers.startOfToday()
        val result = mutableListOf<UnlockDataEntity>()
        // A day after today yields an empty list without touching the database.
        if (todayStartMillis < dayStartMillis) {
            return result
        }

        Logger2.debug(TAG, "get unlock data from db")
        var time = System.currentTimeMillis()
        // Stored rows for the day are returned unchanged, with no fresh event query.
        val unlockDataByDate = unlockDao.getUnlockDataByDate(dayStartMillis)
        Logger2.debug(
            TAG,
            "get unlock data from db cost:" + (System.currentTimeMillis() - time)
        )
        if (unlockDataByDate.isNotEmpty()) {
            Logger2.debug(TAG, "get unlock data from db: $unlockDataByDate")
            return unlockDataByDate
        }

        for (i in 0..23) {
            // Example: for i = 5 the window is dayStart + 18,000,000 to dayStart + 21,600,000 ms.
            // The end is capped at now, so the current hour is partial.
            val startTime = dayStartMillis + i * 60L * 60L * 1000L
            val start = Math.max(startTime, enableTime)
            val end = Math.min(System.currentTimeMillis(), startTime + 60L * 60L * 1000L)
            Logger2.debug("UsageStatsDatasource", "getUnlockData start")
            val queryTime = System.currentTimeMillis()
            val events = (PAApplication.instance.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).queryEvents(start, end)
            Logger2.debug(
                "UsageStatsDatasource",
                "getUnlockData end -- " + (System.currentTimeMillis() - queryTime)
            )
            val data = ArrayList<UnlockDataEntity>()
            while (events.hasNextEvent()) {
                val event = UsageEvents.Event()
                // 18: keyguard hidden, counted as an unlock
                if (events.getNextEvent(event) && event.eventType == 18) {
                    // Every row is dated by the start of its own window's day and carries id 0.
                    data.add(UnlockDataEntity(PrefHelpers.startOfDay(start), event.timeStamp, 0))
                }
            }
            result.addAll(data)
        }

        // Today's unlocks are returned without being saved because the day is still running; only
        // past days are stored.
        if (dayStartMillis >= todayStartMillis) {
            return result
        }

        mutex.withLock {
            // If a row for this day already exists, the fresh result is not inserted, but it is
            // still returned to the caller.
            val dataExist = unlockDao.existUnlockUsage(dayStartMillis)
            Logger2.debug(TAG, "unlock data at $dayStartMillis exist:$dataExist")
            if (dataExist) {
                Logger2.error(TAG, "unlock data at $dayStartMillis is exist, dirty data")
            } else {
                withContext(dispatcher) {
                    unlockDao.batchInsertOrReplaceUnlockData(result)
                }
                Logger2.debug(
                    TAG,
                    "save unlock data to db on $dayStartMillis"
                )
            }
            // Runs on every save attempt, whether or not an insert happened, and drops rows dated
            // before the week start that this offset produces.
            val requestTimeMillis =
                PrefHelpers.startOfWeekFromToday(-22 - PrefHelpers.todayIndexInWeek())
            unlockDao.deleteUnlockDataOldThan(requestTimeMillis)
        }

        return result
    }

    suspend fun getUsageStatsForUserPerDay(day: Long): List<AppUsageEntity> {
        if (!PrefHelpers.getBoolean("screen_time_enable_switch", false)) {
            return emptyList()
        }
        val dayStartMillis = PrefHelpers.startOfDay(day)
        val enableTime = PrefHelpers.getLong(
            "screen_time_enable_time",
            Long.MAX_VALUE
        )
        val result = mutableListOf<AppUsageEntity>()
        val todayStartMillis = PrefHelpers.startOfToday()
        // Unlike the unlock path, the test here is strict; today passes, and the next check keeps
        // it away from the database.
        if (dayStartMillis > todayStartMillis) {
            return result
        }

        var dayUsageInDB: List<AppUsageEntity>? = null
        // Today is never read from storage and is always rebuilt from events.
        if (dayStartMillis != todayStartMillis) {
            Logger2.debug(TAG, "get usageStats from db start")
            var milli = System.currentTimeMillis()
            dayUsageInDB = appUsageDao.getAppUsageByDate(dayStartMillis)
            milli = System.currentTimeMillis() - milli
            Logger2.debug(TAG, "get usageStats from db end -- $milli")
            if (dayUsageInDB.isNotEmpty()) {
                Logger2.debug(TAG, "get usageStats from db")
            } else {
                Logger2.debug(TAG, "get usageStats from db is empty")
                dayUsageInDB = null
            }
        }

        if (!dayUsageInDB.isNullOrEmpty()) {
            return dayUsageInDB
        }

        // Roll back hour by hour (up to one day) to find resume events still open at day start
        Logger2.debug(
            "EVENT_UsageStatsDatasource",
            "findLastResumeEvents start, at $dayStartMillis, rollback: 86400000"
        )
        // At most 24 one-hour windows before dayStart are scanned, newest first. The first window
        // runs from dayStart - 3,600,000 to dayStart.
        val rollbackLimit = dayStartMillis - 86400000L
        // laterPackages holds packages already resumed in a later window, whose older resumes are
        // superseded. endEvents holds pause/stop events from the later window that no resume there
        // matched.
        var laterPackages: Collection<String>? = null
        var endEvents: List<Event>? = null
        var resumeEvents: List<Event>? = null
        var hourEnd = dayStartMillis
        while (hourEnd > rollbackLimit) {
            val hourStart = hourEnd - 3600000L
            val resumeMap = LinkedHashMap<Int, Event>()
            val previousEndEvents = endEvents
            val usageEvents = (PAApplication.instance.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager).queryEvents(hourStart, hourEnd)
            // Events without a package name are dropped before the scan.
            val eventList = CommonUtils.getFilteredUsageEvents(usageEvents) { !it.packageName.isNullOrEmpty() }
            val currentEndEvents = ArrayList<Event>()
            endEvents = currentEndEvents
            val resumedPackages = LinkedHashSet<String>()
            var continueRollback = true
            var shutdown = false
            for (event in eventList) {
                // After a shutdown only a startup event is handled
                if (shutdown && event.eventType != 27) {
                    continue
                }
                when (event.eventType) {
                    // activity resumed
                    1 -> {
                        // Keyed by instanceId, so a later resume of the same instance replaces an
                        // earlier one within the hour.
                        resumeMap[event.instanceId] =
                            Event(event.instanceId, event.packageName, event.timeStamp, event.eventType)
                        resumedPackages.add(event.packageName)
                    }
                    // activity paused / stopped
                    2, 23 -> {
                        // A pause with no resume in this window must close a resume from an
                        // earlier window, so it is kept for the next, older window.
                        val resumeEvent = resumeMap.remove(event.instanceId)
                        if (resumeEvent == null) {
                            currentEndEvents.add(
                                Event(event.instanceId, event.packageName, event.timeStamp, event.eventType)
                            )
                        } else {
                            // Once an instance closes, other open resumes of the same package in
                            // this window are dropped too.
                            resumeMap.entries.removeIf { it.value.packageName == resumeEvent.packageName }
                        }
                    }
                    // keyguard shown / hidden, device shutdown / startup
                    17, 18, 26, 27 -> {
                        // These events end the rollback after this window and discard the resumes
                        // seen before them. After event 26, every later event except 27 is
                        // skipped.
                        shutdown = event.eventType == 26
                        resumeMap.clear()
                        continueRollback = false
                    }
                }
            }
            // End events from the later window close matching resumes here, and any that do not
            // match are carried further back.
            if (previousEndEvents != null) {
                for (endEvent in previousEndEvents) {
                    if (resumeMap.remove(endEvent.instanceId) == null) {
                        currentEndEvents.add(endEvent)
                    }
                }
            }
            val packages = laterPackages
            if (!packages.isNullOrEmpty()) {
                resumeMap.entries.removeIf { it.value.packageName in packages }
                resumedPackages.addAll(packages)
            }
            resumeEvents = resumeMap.values.toList()
            Logger2.debug(
                "EVENT_UsageStatsDatasource",
                "$hourStart - $hourEnd: lastResumeEvents:$resumeEvents,continueRollback:$continueRollback" +
                    ",endEvents:$currentEndEvents"
            )
            // The loop stops as soon as any resume is still open at the window's end or a boundary
            // event was seen. Otherwise it steps back one hour.
            if (resumeEvents.isNotEmpty() || !continueRollback) {
                break
            }
            hourEnd = hourStart
            laterPackages = resumedPackages
        }
        Logger2.debug(
            "EVENT_UsageStatsDatasource",
            "findLastResumeEvents end, at $dayStartMillis, lastResumeEvents: $resumeEvents, rollback: 86400000"
        )

        var lastResumeEvents: List<Event>? = resumeEvents
        // Each hour receives the resume events still open at its start, and the returned
        // lastResumeEvents seed the next hour. This chaining is why the hours must run in order.
        for (i in 0..23) {
            val vr = withContext(dispatcher) {
                getSystemUsageStats(
                    startTime = dayStartMillis + i * 60L * 60L * 1000L,
                    enableTime = enableTime,
                    lastResumeEvents = lastResumeEvents
                )
            }
            result.addAll(
                vr.detail.map {
                    AppUsageEntity(
                        date = dayStartMillis,
                        packageName = it.key,
                        hourIndex = i,
                        // The column stores each period's start and end in turn.
                        periods = it.value.periods.flatMap { period -> listOf(period.first, period.second) },
                        usage = it.value.usage,
                        id = 0
                    )
                }
            )
            lastResumeEvents = vr.lastResumeEvents
        }

        // As with unlocks, today's usage is returned unsaved.
        if (dayStartMillis >= todayStartMillis) {
            return result
        }

        mutex.withLock {
            // An existing row means the day was already stored, so the fresh result is returned
            // without being inserted.
            val usageExist = appUsageDao.existAppUsage(dayStartMillis)
            if (usageExist) {
                Logger2.debug(TAG, "usageStats at $dayStartMillis is exist, dirty data")
            } else {
                // Store an empty placeholder row when no usage was collected
                if (result.isEmpty()) {
                    // The placeholder makes the next getAppUsageByDate for this day non-empty, so
                    // an idle day is not rebuilt from events on every call.
                    result.add(
                        AppUsageEntity(
                            date = dayStartMillis,
                            packageName = "",
                            hourIndex = 0,
                            periods = emptyList(),
                            usage = 0L,
                            id = 0
                        )
                    )
                }
                withContext(dispatcher) {
                    appUsageDao.batchInsertOrReplaceAppUsage(result)
                }
                Logger2.debug(TAG, "save day $dayStartMillis usageStats")
            }
            // Applies the same cutoff as the unlock table, so both tables keep the same window of
            // days.
            val requestTimeMillis =
                PrefHelpers.startOfWeekFromToday(-22 - PrefHelpers.todayIndexInWeek())
            appUsageDao.deleteAppUsageOldThan(requestTimeMillis)
        }

        return result
    }

    /**
     * Writes the given rows directly on IO, without taking the mutex or checking for existing
     * rows.
     */
    suspend fun batchInsertOrReplaceAppUsage(appUsageStatsList: List<AppUsageEntity>) {
        withContext(Dispatchers.IO) {
            appUsageDao.batchInsertOrReplaceAppUsage(appUsageStatsList)
        }
    }
}
