package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.SendChannel

// Sends the first element of the source, if any, to the destination and then closes it.
internal suspend fun firstPipeWorker(
  destination: SendChannel<Any?>,
  source: ReceiveChannel<Any?>,
) {
  try {
    val iterator = source.iterator()
    // Suspends until an element arrives or the source closes; any later elements stay unread.
    if (iterator.hasNext()) {
      destination.send(iterator.next())
    }
    destination.close()
  } catch (e: Throwable) {
    destination.close(e)
  }
}
