/*
 * Wraps FirstPipeLaunch in withContext, so invoke suspends until the launched pipe coroutine
 * finishes, then returns the completed Job.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

private class FirstPipeSafely(
  private val sendChannel: Channel<Any?>,
  private val receiveChannel: ReceiveChannel<Any?>,
) {
  suspend operator fun invoke(scope: CoroutineScope): Job =
    withContext(scope.newCoroutineContext(scope.coroutineContext)) {
      FirstPipeLaunch(
        sendChannel = sendChannel,
        receiveChannel = receiveChannel,
      ).invoke(this)
    }
}
