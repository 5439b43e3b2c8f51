package io.branch.search.internal

import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class UpdateQueue(private val scope: CoroutineScope) : Closeable {
    /**
     * State of the queue: idle, or holding the last pushed status.
     */
    sealed class UpdateState {
        class Idle : UpdateState()
        data class Update<T>(val status: T?) : UpdateState()
    }

    private val state: MutableStateFlow<UpdateState> = MutableStateFlow(UpdateState.Idle())
    private var jobs = mutableListOf<Job>()

    fun update(status: Any?) {
        // Update is a data class, so pushing a status equal to the current one is conflated and
        // collectors are not called again.
        state.value = UpdateState.Update(status)
    }

    /**
     * Runs [block] on each state update and returns the launched job.
     */
    fun collect(block: (Any?) -> Unit): Job {
        val job = state.onEach {
            // A new collector first gets the current state. Idle is skipped, so block sees only
            // pushed statuses.
            if (it is UpdateState.Update<*>) {
                block(it.status)
            }
        }.launchIn(scope)

        jobs.add(job)
        return job
    }

    /**
     * Returns the current status held by the last state update.
     */
    val current: Any?
        get() = when (val upd = state.value) {
            is UpdateState.Idle -> null
            is UpdateState.Update<*> -> upd.status
        }

    override fun close() {
        // Only collectors stop; update and current keep working after close.
        jobs.forEach { it.cancel(null) }
    }
}
