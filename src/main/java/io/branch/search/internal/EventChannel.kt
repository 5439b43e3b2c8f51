package io.branch.search.internal

import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Buffers events in a channel with a capacity of 100 and processes them
 * in [scope] once [startCollecting] has been called.
 *
 * [scope] the CoroutineScope in which the channel will be active.
 */
internal class EventChannel(private val scope: CoroutineScope) : Closeable {
    /**
     * Holds up to 100 unconsumed events. Once it is full, suspending senders wait until the
     * collector drains it.
     */
    private var channel = kotlinx.coroutines.channels.Channel<AdCreativeType>(
        capacity = 100,
    )

    private var collectJob: Job? = null

    /**
     * When called, the channel will start collecting events.
     */
    fun startCollecting() {
        collectJob = this.channel.receiveAsFlow().onEach {
            when (it) {
                is AppCreativeType -> {}
                is DynamicCreativeType -> {}
            }
        }.launchIn(scope)
    }

    /**
     * Closes and releases the resources of the channel.
     */
    override fun close() {
        collectJob?.cancel()
        // Cancelling the channel discards any buffered events and makes later sends fail.
        channel.cancel()
    }
}
