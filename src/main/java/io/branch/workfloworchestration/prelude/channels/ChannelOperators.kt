package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.TypeUtils.isTruthy
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope

@JvmField
val initialOperator: suspend (Channel<*>, FuncValue) -> Any? = FirstOperator()
@JvmField
val secondaryOperator: suspend (Channel<*>, FuncValue) -> Any? = LastOperator()

// The channel "filter": forwards the items for which the predicate returns a truthy value.
private class FirstOperator : suspend (Channel<*>, FuncValue) -> Any? {
  override suspend fun invoke(source: Channel<*>, predicate: FuncValue): Any? =
    pipeSafely<Any?> { out ->
      for (item in source) {
        if (isTruthy(predicate.func(listOf(item)))) {
          out.send(item)
        }
      }
      out.close()
    }
}

// The channel "reduce": folds the items with the callback (accumulator, item) and, like last,
// forwards the one result once the source is closed; an empty source forwards nothing.
private class LastOperator : suspend (Channel<*>, FuncValue) -> Any? {
  override suspend fun invoke(source: Channel<*>, callback: FuncValue): Any? =
    pipeSafely<Any?> { out ->
      var acc: Any? = null
      var found = false
      for (item in source) {
        acc = if (found) callback.func(listOf(acc, item)) else item
        found = true
      }
      if (found) {
        out.send(acc)
      }
      out.close()
    }
}

// Forwards only the first element of the source.
suspend fun <E> first(source: ReceiveChannel<E>): ReceiveChannel<E> {
  val channel = Channel<E>(Channel.BUFFERED)
  // coroutineScope returns only after the block finishes, so the returned channel is already
  // filled and closed.
  coroutineScope {
    try {
      // If the source is closed and empty, receive throws, and finally still closes the output.
      channel.send(source.receive())
    } finally {
      channel.close()
    }
  }
  return channel
}

// Forwards only the last element of the source, if there is one.
suspend fun <E> last(source: ReceiveChannel<E>): ReceiveChannel<E> {
  val channel = Channel<E>(Channel.BUFFERED)
  coroutineScope {
    try {
      var hasItem = false
      var lastItem: E? = null
      for (item in source) {
        hasItem = true
        lastItem = item
      }
      // The flag separates an empty source from a last element that is null.
      if (hasItem) {
        @Suppress("UNCHECKED_CAST")
        channel.send(lastItem as E)
      }
    } finally {
      channel.close()
    }
  }
  return channel
}

suspend fun map(source: ReceiveChannel<Any?>, transform: FuncValue): ReceiveChannel<Any?> {
  val channel = Channel<Any?>(Channel.UNLIMITED)
  coroutineScope {
    try {
      for (item in source) {
        // Each item is passed as the transform's only argument.
        channel.send(transform.invoke(listOf(item)))
      }
    } finally {
      channel.close()
    }
  }

  return channel
}

// Like map, but drops null results.
suspend fun mapNotNull(source: ReceiveChannel<Any?>, transform: FuncValue): ReceiveChannel<Any> {
  val channel = Channel<Any>(Channel.UNLIMITED)
  coroutineScope {
    try {
      for (item in source) {
        val mapped = transform.invoke(listOf(item))
        if (mapped != null) {
          channel.send(mapped)
        }
      }
    } finally {
      channel.close()
    }
  }

  return channel
}
