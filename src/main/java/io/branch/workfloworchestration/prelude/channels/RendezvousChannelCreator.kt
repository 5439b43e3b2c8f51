package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.channels.Channel

/**
 * Creates a rendezvous channel, pipes into it inside a coroutine scope and returns it.
 */
internal suspend fun rendezvousChannel() =
  Channel<Any?>(
        capacity = Channel.RENDEZVOUS
      )
      .also { coroutineScope { pipeSafely(it) { null } } }
