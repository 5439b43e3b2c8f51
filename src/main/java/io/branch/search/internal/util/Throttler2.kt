package io.branch.search.internal.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Runs submitted actions keeping at least [interval] milliseconds between the end of one run
 * and the start of the next. A newer action replaces one that is still waiting.
 */
internal class Throttler2(interval: Long, replay: Int, scope: CoroutineScope) {

    private val mutex = Mutex()

    private val signals = MutableSharedFlow<() -> Unit>(
        replay = replay,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private var active = true

    /**
     * Set at construction, so the first action also waits until interval has passed since
     * creation.
     */
    private var lastRunTime: Long = System.currentTimeMillis()

    init {
        // mapLatest cancels a pending delay when a newer action arrives. With interval 1000 and
        // the last run ending at 0, an action at 400 waits 600 ms.
        signals.mapLatest {
            val timePassed = System.currentTimeMillis() - lastRunTime
            if (timePassed < interval) delay(interval - timePassed)
            it()
            lastRunTime = System.currentTimeMillis()
        }.launchIn(scope)
    }

    fun runThrottled(action: () -> Unit) {
        runBlocking {
            // The mutex serialises emits from concurrent callers.
            mutex.withLock {
                if (active) signals.emit(action)
            }
        }
    }
}
