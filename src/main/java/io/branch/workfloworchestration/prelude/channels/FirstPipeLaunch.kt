/*
 * Starts firstPipeWorker in a new coroutine of the given scope, with receiveChannel as source and
 * sendChannel as destination, and returns its Job without waiting.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

internal class FirstPipeLaunch(
  private val sendChannel: Channel<Any?>,
  private val receiveChannel: ReceiveChannel<Any?>,
) {
  operator fun invoke(scope: CoroutineScope): Job =
    scope.launch {
      firstPipeWorker(
        destination = sendChannel,
        source = receiveChannel,
      )
    }
}
