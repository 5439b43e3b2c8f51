package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.p_2

// Creates a channel with capacity -2; the arguments are ignored.
suspend fun bufferedChannel(args: List<Any?>): Any? = p_2.a(-2, 6, null)
