package io.branch.search.internal.util

import io.branch.search.internal.logger.api.BranchLogger
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Type of a task run by the [TaskSequencer].
 */
internal typealias TaskRequest = () -> Unit

/**
 * Guarantees that tasks are only run one at at a time. This is implemented using a
 * [Mutex] and a [MutableSharedFlow].
 *
 * @param name The name of the [TaskSequencer].
 * @param scope The [CoroutineScope] which the tasks run with.
 * @param capacity the buffer capacity of this [TaskSequencer]'s internal [MutableSharedFlow].
 */
internal class TaskSequencer(
    private val name: String,
    private val scope: CoroutineScope = AppScopes.scope,
    capacity: Int = 100
) {
    companion object {
        private val TAG = TaskSequencer::class.simpleName!!
    }

    private val mutex = Mutex()

    var active = true
        private set

    /**
     * With no replay, a task emitted before the collector started in scope has subscribed is
     * dropped, yet tryEmit still reports true.
     */
    private val requests = MutableSharedFlow<TaskRequest>(extraBufferCapacity = capacity)

    /**
     * A single collector runs the tasks one after another in emission order, so two tasks never
     * overlap.
     */
    private val results = requests
        .errorGuardedFlow()
        .launchIn(scope)

    /**
     * Runs the provided [Unit] producing [block] handled by this [TaskSequencer], without
     * risk of concurrency access.
     *
     * Scheduling this block on the [TaskSequencer] object does not guarantees that the
     * [block] will be run. When the buffer is full the [block] is not queued and false
     * is returned.
     *
     * ...and the producer is not suspended when this happens.
     */
    fun runExclusive(block: TaskRequest) : Boolean = runBlocking(EmptyCoroutineContext) {
        // The lock makes the active check and the emit one step for concurrent callers; tryEmit
        // never suspends, so false means the capacity slots were full.
        mutex.withLock {
            if (!active) false
            else requests.tryEmit { block() }
        }
    }

    /**
     * If the object is collected while still active, the collecting job is cancelled so it does
     * not outlive the sequencer.
     */
    protected fun finalize() {
        if (active) {
            BranchLogger.debug(TAG) { "Failed to release Sequencer $name" }
            results.cancel()
        }
    }

    private fun Flow<TaskRequest>.errorGuardedFlow() : Flow<Unit?> {
        val source = this@errorGuardedFlow
        return object : Flow<Unit?> {
            override suspend fun collect(collector: FlowCollector<Unit?>) {
                source.collect(object : FlowCollector<TaskRequest> {
                    override suspend fun emit(value: TaskRequest) {
                        val result = try {
                            value.invoke()
                            Unit
                        } catch (e: Throwable) {
                            // Cancellation is rethrown so that cancelling the scope stops
                            // collection instead of being treated as a task failure.
                            if (e is CancellationException) throw e
                            // Failures go to the scope's exception handler, if there is one
                            try {
                                // Without a handler the failure is dropped and null is emitted; a
                                // throwing handler is swallowed too, so one failing task never
                                // ends the collector.
                                scope.coroutineContext[CoroutineExceptionHandler]?.let { handler ->
                                    handler.handleException(scope.coroutineContext, e)
                                    Unit
                                }
                            } catch (ignored: Throwable) {
                                Unit
                            }
                        }
                        collector.emit(result)
                    }
                })
            }
        }
    }
}
