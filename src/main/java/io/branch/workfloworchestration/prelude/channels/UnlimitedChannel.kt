package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel

// Creates a channel with capacity Int.MAX_VALUE; the arguments are ignored.
suspend fun unlimitedChannel(args: List<Any?>): Any? = Channel<Any?>(Int.MAX_VALUE)
