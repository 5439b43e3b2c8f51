package io.branch.search.internal.util

import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking

/**
 * Service that prevents multiple writes from happening in quick succession.
 *
 * @param capacity The max number of events that will be buffered. If it grows higher, the oldest
 * element will be dropped.
 * @param scope The [CoroutineScope] that [Throttler] will run on.
 * @param interval The minimum number of millis between the end of one task and the start of the next one
 */
internal class Throttler(
    capacity: Int,
    scope: CoroutineScope,
    private val interval: Long,
) : Debouncer {

    // A buffered flow that drops the oldest element
    private val channel = MutableSharedFlow<() -> Unit>(
        extraBufferCapacity = capacity,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    // The time the most recent item was processed
    private var lastRunTime: Long = 0

    /**
     * Each item gets its own debounce delay, and an item is dropped if another arrives before that
     * delay ends, so only the latest of a burst runs. With interval 1000 and the last run ending
     * 300 ms ago, the wait is 700 ms.
     */
    private val flow = channel
        .debounce { item ->
            // Ensures that each element taken from the flow can occur no earlier than [interval] millis
            // after the lastRunTime
            val currentTime = System.currentTimeMillis()
            // lastRunTime starts at 0, so the first item always waits 0.
            val elapsedTime = currentTime - lastRunTime
            if (elapsedTime < interval) {
                // Not enough time has passed, we need to wait
                interval - (currentTime - lastRunTime)
            } else {
                // Enough time has elapsed, allow this item immediately
                0L
            }
        }.errorGuardedFlow()
        .launchIn(scope)

    override fun submit(task: () -> Unit) {
        // With DROP_OLDEST, emit never suspends: a full buffer discards the oldest task and submit
        // returns at once.
        runBlocking {
            // send the task to the shared flow
            channel.emit(task)
        }
    }

    private fun Flow<TaskRequest>.errorGuardedFlow() : Flow<Unit> {
        val source = this@errorGuardedFlow
        return object : Flow<Unit> {
            override suspend fun collect(collector: FlowCollector<Unit>) {
                source.collect(object : FlowCollector<TaskRequest> {
                    override suspend fun emit(value: TaskRequest) {
                        try {
                            value.invoke()
                        } catch (e: Exception) {
                            // A failing task is logged and skipped so that later tasks still run.
                            BranchLogger.error(LogCategory.UnhandledCoroutineException, "Throttled task failed", e)
                        }
                        // Set after the task returns, so the interval counts from the end of a
                        // task. An exception thrown by the task is caught here and the
                        // collection continues.
                        lastRunTime = System.currentTimeMillis()
                        collector.emit(Unit)
                    }
                })
            }
        }
    }
}
