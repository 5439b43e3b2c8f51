/*
 * Runs the combine launch inside withContext, so invoke suspends until the launched fold coroutine
 * completes and then returns its already finished Job.
 */
package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel

private class CombinePipe(
  private val outerChannel: Channel<Any?>,
  private val sourceChannel: Channel<Any?>,
  private val combiner: FuncValue,
) {
  suspend operator fun invoke(scope: CoroutineScope): Job =
    withContext(scope.newCoroutineContext(scope.coroutineContext)) {
      CombineLaunch(
        outerChannel = outerChannel,
        sourceChannel = sourceChannel,
        combiner = combiner,
      ).invoke(this)
    }
}
