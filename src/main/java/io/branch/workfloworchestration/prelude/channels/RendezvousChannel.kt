package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.p_2

// Creates a channel with capacity 0; the arguments are ignored.
suspend fun rendezvousChannel(args: List<Any?>): Any? = p_2.a(0, 6, null)
