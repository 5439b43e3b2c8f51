package androidx.core.util

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Wrapper class to connect a Coroutine [Continuation] to a [Runnable].
 */
internal class ContinuationRunnable(private val continuation: Continuation<Unit>) :
  Runnable, AtomicBoolean(false) {
  /**
   * The flag is never reset, so each instance resumes its continuation at most once.
   */
  override fun run() {
    // Racy clients may call run() twice, which would cause resumeWith() to throw because it would
    // resume a coroutine that has already been completed.
    if (compareAndSet(false, true)) {
      continuation.resume(Unit)
    }
  }

  /**
   * ran becomes true after the first run has resumed the continuation.
   */
  override fun toString(): String {
    return "ContinuationRunnable(ran = ${get()})"
  }
}
