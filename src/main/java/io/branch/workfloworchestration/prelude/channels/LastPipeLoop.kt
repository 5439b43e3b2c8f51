/*
 * Drains receiveChannel, sends only its final element (null if none) to the outer channel, then
 * closes it; errors close it with that cause.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

internal class LastPipeLoop(
  private val outerChannel: Channel<Any?>,
  private val receiveChannel: ReceiveChannel<Any?>,
) {
  suspend operator fun invoke() {
    try {
      var result: Any? = null
      for (x in receiveChannel) {
        result = x
      }
      outerChannel.send(result)
      outerChannel.close()
    } catch (e: Throwable) {
      outerChannel.close(e)
    }
  }
}
