/*
 * Starts the combine fold in a new coroutine of the given scope and returns its Job at once,
 * before the fold finishes.
 */
package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel

internal class CombineLaunch(
  private val outerChannel: Channel<Any?>,
  private val sourceChannel: Channel<Any?>,
  private val combiner: FuncValue,
) {
  operator fun invoke(scope: CoroutineScope): Job =
    scope.launch {
      // Each launch builds its own loop over the shared channels.
      CombineLoop(
          outerChannel = outerChannel,
          sourceChannel = sourceChannel,
          combiner = combiner,
        )
        .invoke()
    }
}
