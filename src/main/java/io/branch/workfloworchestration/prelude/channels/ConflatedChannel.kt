package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.p_2

// Creates a channel with capacity -1; the arguments are ignored.
suspend fun conflatedChannel(args: List<Any?>): Any? = p_2.a(-1, 6, null)
