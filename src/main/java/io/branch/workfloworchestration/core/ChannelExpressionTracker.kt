/*
 * Gathers name/value pairs into one map. Senders call sendVariable on an unbounded channel, so a
 * send never waits for room. A consumer calls awaitVariables, which returns only after close()
 * ends the channel.
 */
package io.branch.workfloworchestration.core

import kotlinx.coroutines.channels.Channel
import java.io.Closeable
import timing.Clock

class ChannelExpressionTracker : Closeable {
    val channel = Channel<Pair<String, Map<String, Any?>?>>(capacity = Channel.UNLIMITED)
    var finished = false
    var variables: HashMap<String, Any?>? = null

    /**
     * Times the expressions whose duration is sent here (trackDuration), in nanoseconds.
     */
    val clock: Clock = object : Clock {
        override fun nanoTime(): Long = System.nanoTime()
    }

    override fun close() {
        channel.close()
    }

    // Collects every sent value until the channel is closed
    suspend fun drainVariables() {
        for ((variable, value) in channel) {
            // Created lazily, so the result stays null when no pair arrives; pairs with a null
            // value are skipped, and a later value for a name replaces an earlier one.
            if (variables == null) {
                variables = HashMap()
            }

            value?.let {
                variables?.put(variable, it)
            }
        }

        finished = true
    }

    suspend fun awaitVariables(): HashMap<String, Any?>? {
        if (finished) {
            return variables
        } else {
            drainVariables()
        }

        return variables
    }

    suspend fun sendVariable(name: String, value: Map<String, Any?>?) {
        channel.send(name to value)
    }
}
