package androidx.core.util

import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean
import java.util.function.Consumer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** A wrapper class that connects a [Continuation] to an [Consumer]. */
@RequiresApi
internal class ContinuationConsumer<T>(
  private val continuation: Continuation<T>,
) : Consumer<T>, AtomicBoolean(false) {

  /**
   * Values after the first are dropped without error, because the flag starts false and is set
   * atomically only once.
   */
  override fun accept(value: T) {
    // Make sure that the result isn't delivered if the awaiting
    // coroutine has already been resumed.
    if (compareAndSet(false, true)) {
      continuation.resume(value)
    }
  }

  /**
   * resultAccepted becomes true once a value has been delivered.
   */
  override fun toString(): String {
    return "ContinuationConsumer(resultAccepted = ${get()})"
  }
}
