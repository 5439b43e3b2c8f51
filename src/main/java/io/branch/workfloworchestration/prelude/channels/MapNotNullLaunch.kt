/*
 * Runs the null-skipping transfer from the source channel to the target channel in a coroutine
 * launched in the receiving scope, so the caller gets its Job back at once instead of suspending.
 */
package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.launch

public fun <T, R : Any> CoroutineScope.launchMapNotNullAndSend(
    channel: SendChannel<R>,
    source: ReceiveChannel<T>,
    flow: FuncValue
): Job =
    launch {
        mapNotNullAndSend(
            channel,
            source,
            flow
        )
    }
