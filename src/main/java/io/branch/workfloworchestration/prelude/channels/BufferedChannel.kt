package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel

// Creates a channel with capacity -2; the arguments are ignored.
suspend fun bufferedChannel(args: List<Any?>): Any? = Channel<Any?>(-2)
