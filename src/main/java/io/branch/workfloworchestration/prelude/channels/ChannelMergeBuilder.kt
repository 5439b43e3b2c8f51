/*
 * Fans several receive channels into one unbounded channel. One forwarding coroutine per source
 * copies elements into the shared target and records its Job in a shared list. Once all are
 * started, one more coroutine joins every recorded Job and then closes the target. Because all of
 * this runs inside coroutineScope, invoke returns only after every source is drained and the
 * target is closed.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.Channel.Factory.UNLIMITED
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

/**
 * Merges all [sources] into one unlimited channel, which is closed once every source has been drained.
 */
class ChannelMergeBuilder {

    suspend operator fun invoke(sources: List<ReceiveChannel<Any?>>) = Channel<Any?>(UNLIMITED).also { target ->
        coroutineScope {
            val jobs = mutableListOf<Job>()
            sources.forEach { source ->
                val forwardLauncher = ChannelForwardLauncher(jobs, source, target)
                forwardLauncher.invoke(this)
            }
            // Must run after the loop so the job list is complete; with an empty sources list the
            // target closes at once.
            val fanInLauncher = ChannelFanInLauncher(jobs, target)
            fanInLauncher.invoke(this)
        }
    }

    class ChannelFanInLauncher(
        private val sources: List<Job>,
        private val target: SendChannel<Any?>
    ) {
        operator fun invoke(scope: CoroutineScope) {
            scope.launch {
                sources.forEach { it.join() }
                target.close()
            }
        }
    }

    class ChannelForwardLauncher(
        private val jobs: MutableList<Job>,
        private val source: ReceiveChannel<Any?>,
        private val target: SendChannel<Any?>
    ) {
        operator fun invoke(scope: CoroutineScope) = jobs.add(
            scope.launch {
                for (element in source) {
                    target.send(element)
                }
            }
        )
    }
}
