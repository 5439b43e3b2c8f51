/*
 * Exposes channel operations and channel constructors to a workflow prelude as a map from names to
 * FuncValue entries. Each operation entry reads its arguments by position through argumentAt,
 * which checks their types, and then passes the channel and any function argument on to a helper.
 * The four constructor entries ignore their arguments and return a new Channel<Any?> with
 * buffered, unlimited, conflated or rendezvous capacity.
 */
@file:JvmName("ChannelsPreludeFactory")

package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.UnsupportedArgumentTypeException
import io.branch.workfloworchestration.core.TypeUtils.supportedTypes
import io.branch.workfloworchestration.core.TypeUtils.throwUnexpectedType
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.toList

/**
 * Reads the argument at [index], after checking that [T] is a supported argument type,
 * and fails when the argument is missing or not a [T].
 */
private inline fun <reified T : Any> List<*>.argumentAt(index: Int): T {
    val type = T::class
    // The type is checked before the value is read, so asking for an unsupported T fails even when
    // the argument list is empty.
    if (!supportedTypes.contains(type)) {
        throw UnsupportedArgumentTypeException(type)
    }
    // getOrNull turns an out-of-range index into null, so index 1 on a one-element list reaches
    // the type check below instead of throwing IndexOutOfBoundsException.
    val value = getOrNull(index)
    // T has an Any bound, so a null argument never passes and is reported as an unexpected type.
    if (value !is T) {
        throwUnexpectedType(index, value, type)
    }
    // The smart cast to T holds only because throwUnexpectedType never returns.
    return value
}

/**
 * Builds the channel functions of the prelude, keyed by their names.
 */
fun buildChannelFactories() = mapOf(
    "first" to FuncValue { arguments ->
        val channel = arguments.argumentAt<ReceiveChannel<*>>(0)
        channel.bufferedPipe()
    },
    "last" to FuncValue { arguments ->
        val channel = arguments.argumentAt<ReceiveChannel<*>>(0)
        channel.bufferedPipeWithState()
    },
    "map" to FuncValue { arguments ->
        val channel = arguments.argumentAt<ReceiveChannel<*>>(0)
        // The channel at 0 is read before the function at 1, so a bad channel is reported first.
        val block = arguments.argumentAt<FuncValue>(1)
        channel.map(block)
    },
    "mapNotNull" to FuncValue { arguments ->
        val channel = arguments.argumentAt<ReceiveChannel<*>>(0)
        val block = arguments.argumentAt<FuncValue>(1)
        channel.mapNotNull(block)
    },
    "reduce" to FuncValue { arguments ->
        val channel = arguments.argumentAt<ReceiveChannel<*>>(0)
        val block = arguments.argumentAt<FuncValue>(1)
        reduceFunction(channel, block)
    },
    "filter" to FuncValue { arguments ->
        val channel = arguments.argumentAt<ReceiveChannel<*>>(0)
        val block = arguments.argumentAt<FuncValue>(1)
        filterFunction(channel, block)
    },
    "toList" to FuncValue { arguments ->
        val channel = arguments.argumentAt<ReceiveChannel<*>>(0)
        // toList keeps receiving until the channel is closed, so on a channel that is never closed
        // it suspends indefinitely.
        channel.toList()
    },
    "close" to FuncValue { arguments ->
        val channel = arguments.argumentAt<SendChannel<*>>(0)
        channel.close()
        // close returns a Boolean; Unit is returned instead, so the result is the same whether or
        // not the channel was already closed.
        Unit
    },
    // channel factories
    "NewBufferedChannel" to FuncValue { Channel<Any?>(Channel.BUFFERED) },
    "NewUnlimitedChannel" to FuncValue { Channel<Any?>(Channel.UNLIMITED) },
    "NewConflatedChannel" to FuncValue { Channel<Any?>(Channel.CONFLATED) },
    "NewRendezvousChannel" to FuncValue { Channel<Any?>(Channel.RENDEZVOUS) }
)
