/*
 * Starts a LastPipeLoop in a new coroutine of the given scope, feeding it from receiveChannel into
 * sendChannel, and returns its Job before the loop ends.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

private class LastPipeLaunch(
  private val sendChannel: Channel<Any?>,
  private val receiveChannel: ReceiveChannel<Any?>,
) {
  operator fun invoke(scope: CoroutineScope): Job =
    scope.launch {
      LastPipeLoop(
          outerChannel = sendChannel,
          receiveChannel = receiveChannel,
        )
        .invoke()
    }
}
