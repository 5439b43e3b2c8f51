/*
 * Keeps a list of tags sorted by absolute expiry time (current time plus keep-alive) and keeps at
 * most one coroutine timer, aimed at the head of that list. schedule2 inserts or moves a tag and
 * restarts the timer only when the head changes. When the timer fires, it removes the head, runs
 * action and arms the timer for the next head. Every list change and the timer's firing step lock
 * the same monitor, so action runs while that lock is held.
 */
package io.branch.search.internal.cache

import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * Keeps tags ordered by their expiry time and runs [action] each time the earliest one expires.
 */
internal class GcScheduler(private val cacheScope: CoroutineScope, val currentTime: () -> Long, val action: () -> Unit) {

    private var gcJob: Job? = null

    private val entries = mutableListOf<ScheduledItem>()

    private class ScheduledItem(val tag: Any, val time: Long)

    @Synchronized
    fun schedule2(tag: Any, keepAlive: Long) {
        BranchLogger.debug(LogCategory.Cache, "schedule($keepAlive)")
        val target = currentTime() + keepAlive
        // A tag appears at most once, because its old entry is dropped before the new one is
        // inserted.
        val oldIndex = entries.indexOfFirst { it.tag == tag }
        if (oldIndex == 0) {
            gcJob?.cancel(CancellationException("reschedule"))
            gcJob = null
        }
        if (oldIndex != -1) {
            entries.removeAt(oldIndex)
        }
        // Insert after every entry due strictly earlier, so a tie goes ahead of entries with the
        // same time; e.g. times [100, 200, 300] with target 250 give index 2.
        var index = 0
        while (index < entries.size) {
            if (entries[index].time < target) {
                index++
                continue
            } else {
                break
            }
        }
        entries.add(index, ScheduledItem(tag, target))
        if (index == 0 || oldIndex == 0) {
            restartTimer(entries[0].time)
        }
    }

    @Synchronized
    private fun rescheduleFirst() {
        if (entries.isEmpty()) {
            return
        }
        restartTimer(entries[0].time)
    }

    // Replaces the running timer with one that fires at the given time.
    @Synchronized
    private fun restartTimer(ms: Long) {
        gcJob?.let {
            it.cancel(CancellationException("reschedule"))
            BranchLogger.debug(LogCategory.Cache, "JOB canceled")
        } ?: BranchLogger.debug(LogCategory.Cache, "NO JOB")

        gcJob = cacheScope.launch {
            val sleepTime = ms - currentTime()
            if (sleepTime > 0) {
                delay(sleepTime)
            }
            BranchLogger.info(
                LogCategory.Cache,
                "Timer executed, active: $isActive, $sleepTime"
            )
            synchronized(this@GcScheduler) {
                // A restartTimer that cancels this job after its delay has ended has to wait for
                // this lock, and the isActive check then stops the stale job from removing the new
                // head.
                if (isActive) {
                    entries.removeAt(0)
                    action()
                    rescheduleFirst()
                }
            }
        }
        BranchLogger.debug(LogCategory.Cache, "JOB scheduled")
    }
}
