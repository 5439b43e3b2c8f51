package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.p_2

// Creates a channel with capacity Int.MAX_VALUE; the arguments are ignored.
suspend fun unlimitedChannel(args: List<Any?>): Any? = p_2.a(Int.MAX_VALUE, 6, null)
