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
 * This class emits any post-events after a period of inactivity with the latest given emitter.
 * Debouncing is the process of assuring a spam of events is not too rapid.
 * When spamming, only the latest event's side effect gets emitted.
 * The side effect is an execution of the emitter passed to [submit].
 * The side effect is performed after the debounce.
 *
 * Using the KTX library to do this.
 *
 * @param timeoutMillis Must not be a negative number of milliseconds. 0 will disable the debouncing.
 *
 */
internal class DebouncedEmitter(
    replay: Int,
    scope: CoroutineScope,
    timeoutMillis: Long
) : Debouncer {

    /**
     * With one extra slot and DROP_OLDEST, emit never suspends. Replay keeps actions submitted
     * before the collector subscribes.
     */
    private val events = MutableSharedFlow<() -> Unit>(
        replay = replay,
        /**
         * Buffer overflow can occur when consuming emits in the flow is slow
         * and more events follow upstream.
         * If we should [BufferOverflow.DROP_LATEST] the debounce operator would be discard events.
         */
        extraBufferCapacity = 1,
        /**
         * Oldest gets dropped if [events] overflows.
         */
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        // Runs before debounced is built, so a negative timeout fails here rather than inside
        // debounce.
        if (timeoutMillis < 0) throw IllegalArgumentException("Debounce timeout should not be negative")
    }

    /**
     * Collection starts at construction and lasts as long as scope. With timeout 300 and submits
     * at 0, 100 and 200, only the third runs, at 500.
     */
    private val debounced = events
        .let { if (timeoutMillis != 0L) it.debounce(timeoutMillis) else it }
        .let { DebounceFlow(it) }
        .launchIn(scope)

    override fun submit(action: () -> Unit) {
        // Returns once the action is buffered, not after it has run.
        runBlocking {
            events.emit(action)
        }
    }

    /*
     * Custom flow to executing side effects after the debounce.
     * Invokes the latest event after the time window.
     */
    class DebounceFlow(private val upstream: Flow<() -> Unit>) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            // Actions run one at a time on the collecting coroutine; one that throws is logged and
            // skipped, so later submits still run.
            upstream.collect { action ->
                try {
                    action()
                } catch (e: Exception) {
                    BranchLogger.error(LogCategory.UnhandledCoroutineException, "Debounced action failed", e)
                }
                collector.emit(Unit)
            }
        }
    }
}
