package io.branch.search.internal.workflow

import pending.PendingResult
import java.util.Collections
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Implementation of a cancellation token to be used in the workflows.
 *
 * It implements PendingResult so that listeners can be attached to the cancellation.
 */
internal class CancellationToken : PendingResult {

    /*
     * This list records the lambdas to run on cancellation.
     * A lambda registered after a cancellation occurred is run right away.
     */
    private val listeners =
        Collections.synchronizedList(mutableListOf<() -> Unit>())

    // To keep track of whether we are canceled
    private val cancelled = AtomicBoolean(false)

    // PendingResult interface

    override fun addListener(listener: () -> Unit) {
        // Adding before reading the flag means a concurrent cancel() cannot miss this listener,
        // though it may then run twice.
        listeners.add(listener)
        if (cancelled.get()) listener.invoke()
    }

    override fun ensureActive() {
        // Lets long-running work bail out by throwing once cancel() has been called.
        if (cancelled.get()) throw CancellationException()
    }

    // Custom interface

    /**
     * Senses whether we are canceled or not.
     */
    fun isCanceled(): Boolean {
        return cancelled.get()
    }

    /**
     * Executes all the stored lambdas, starting from the top of the list, and proceeding to the end
     * of the list.
     */
    fun cancel() {
        // compareAndSet makes only the first cancel() run the listeners. Later calls do nothing.
        if (cancelled.compareAndSet(false, true)) {
            synchronized(listeners) { listeners.toList() }.forEach { it.invoke() }
        }
    }
}
