package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel

// Creates a channel with capacity 0; the arguments are ignored.
suspend fun rendezvousChannel(args: List<Any?>): Any? = Channel<Any?>(0)
