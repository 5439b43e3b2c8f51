/*
 * Resumes the wrapped continuation with the first value passed to accept. The AtomicBoolean it
 * extends starts false and flips only once, so any later accept call is ignored.
 */
package androidx.core.util

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/** A wrapper class that connects a [Continuation] to a [Consumer]. */
internal class AndroidXContinuationConsumer<T>(private val continuation: Continuation<T>) :
    Consumer<T>, AtomicBoolean(false) {

    override fun accept(value: T) {
        if (compareAndSet(false, true)) {
            continuation.resume(value)
        }
    }

    override fun toString(): String = "ContinuationConsumer(resultAccepted = ${get()})"
}
