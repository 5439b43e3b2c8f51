/*
 * Runs produceLaunch inside withContext on the scope's own context, so the call suspends until the
 * filtering job completes. produceChannel relies on this: when it returns, its unlimited channel
 * already holds every accepted element.
 */
package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext

@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun <E : Any?> CoroutineScope.produceScope (
    source: ReceiveChannel<E>,
    channel: Channel<E>,
    transform: FuncValue
    ) : Job = withContext(newCoroutineContext(coroutineContext)) {

    produceLaunch(source, channel, transform)
}
