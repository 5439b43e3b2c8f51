/*
 * Channel operators built on pipeSafely: each launches a coroutine that reads the source, sends
 * results into a fresh unlimited channel and closes it. Each waits for that coroutine before
 * returning, so the returned channel already holds every result. A throw inside a body closes the
 * output with that cause instead of propagating.
 */
package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext

/**
 * Returns a buffered channel that receives the first element of [source] and is closed afterwards.
 */
suspend fun first(source: ReceiveChannel<Any?>) = Channel<Any?>(Channel.UNLIMITED).also {
    coroutineScope {
        ChannelFirstBuilder(
            it,
            source
        ).invoke(this)
    }
}

/**
 * If source closes without an element, receive throws and pipeSafely closes the output with that
 * exception.
 */
public suspend fun first(source: Channel<Any?>): Channel<Any?> =
    pipeSafely<Any?> { out ->
        out.send(source.receive())
        out.close()
    }

public suspend fun last(source: Channel<Any?>): Channel<Any?> =
    pipeSafely<Any?> { out ->
        var lastItem: Any? = null
        // A separate flag lets a null last item still be sent: [1, null] yields null, while an
        // empty source yields nothing.
        var found = false
        for (item in source) {
            lastItem = item
            found = true
        }
        if (found) {
            out.send(lastItem)
        }
        out.close()
    }

public suspend fun map(source: Channel<Any?>, transform: FuncValue): Channel<Any?> =
    pipeSafely<Any?> { out ->
        for (item in source) {
            out.send(transform.func(listOf(item)))
        }
        out.close()
    }

public suspend fun mapNotNull(source: Channel<Any?>, transform: FuncValue): Channel<Any?> =
    pipeSafely<Any?> { out ->
        for (item in source) {
            // Null results from transform are dropped rather than sent.
            transform.func(listOf(item))?.let { out.send(it) }
        }
        out.close()
    }

/**
 * Runs [block] against [channel] in a child coroutine and closes the channel
 * with the failure as cause if the block throws.
 */
@OptIn(ExperimentalCoroutinesApi::class)
public suspend inline fun <T> pipeSafely(
    channel: Channel<T> = Channel(Channel.UNLIMITED),
    crossinline block: suspend (Channel<T>) -> Unit
): Channel<T> {
    coroutineScope {
        withContext(newCoroutineContext(coroutineContext)) {
            launch {
                // On success, block must close the channel itself; only failures are closed here.
                runCatching { block(channel) }.exceptionOrNull()?.let { channel.close(it) }
            }
        }
    }
    return channel
}
