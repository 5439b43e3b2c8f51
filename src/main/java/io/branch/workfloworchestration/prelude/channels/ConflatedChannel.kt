package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel

// Creates a channel with capacity -1; the arguments are ignored.
suspend fun conflatedChannel(args: List<Any?>): Any? = Channel<Any?>(-1)
