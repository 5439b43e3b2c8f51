/*
 * Folds the source channel into one value, sends it to the outer channel and closes it; any
 * failure closes the outer channel with that error.
 */
package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.channels.Channel

internal class CombineLoop(
  private val outerChannel: Channel<Any?>,
  private val sourceChannel: Channel<Any?>,
  private val combiner: FuncValue,
) {
  suspend operator fun invoke() {
    try {
      // Folds every received value into the accumulator, starting from null.
      var accumulated: Any? = null
      for (got in sourceChannel) {
        // Called as [accumulated, got]: inputs 1, 2 give calls on [null, 1], then [that result,
        // 2].
        accumulated = combiner.func(listOf(accumulated, got))
      }
      outerChannel.send(accumulated)
      outerChannel.close()
    } catch (e: Throwable) {
      outerChannel.close(e)
    }
  }
}
