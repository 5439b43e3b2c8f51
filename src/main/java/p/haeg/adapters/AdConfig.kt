/*
 * An event bus keyed by AdEvent2 that delivers published data to function subscribers
 * asynchronously inside the given coroutine scope. Subscribe adds a function to a per-event set
 * under the mutex. Publish launches a coroutine that snapshots that set and starts one async
 * notification per subscriber. These notifications are tracked per event in jobs, and the publish
 * callback runs once they all finish. awaitAll joins the tracked notifications, and reset or
 * cancelJobs drop both subscribers and running work.
 */
package p.haeg.adapters

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.Collections
import java.util.LinkedList
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap

class EventBus(
    private val scope: CoroutineScope,
) {
    /** A subscriber that Java code can give as a method reference. */
    fun interface Callback<T> {
        fun onEvent(data: T)
    }

    private val mutex = Mutex()
    /**
     * Each event maps to a concurrent key set, so adding a function that is already present for
     * that event adds nothing, and removal finds it only through an equal function object.
     */
    private val subscribers = ConcurrentHashMap<AdEvent2, MutableSet<(Any?) -> Unit>>()
    /**
     * Holds only notifications still running, because trackJobs makes each one remove itself when
     * it completes.
     */
    private val jobs = ConcurrentHashMap<AdEvent2, MutableList<Job>>()

    fun <T : Any> unsubscribe(event: AdEvent2, callback: ((T) -> Unit)?) {
        if (callback == null) return
        @Suppress("UNCHECKED_CAST")
        val wrapper = callback as (Any?) -> Unit
        // runBlocking holds the calling thread until the mutex is free, so removal waits for any
        // dispatch that is taking its snapshot.
        runBlocking { mutex.withLock { subscribers[event]?.remove(wrapper) } }
    }

    // The function each subscribed Callback is held under, so that unsubscribing finds it again.
    private val callbackFunctions = ConcurrentHashMap<Callback<*>, (Any?) -> Unit>()

    /**
     * getOrPut returns the cached function for a Callback, so subscribing the same Callback twice
     * puts one entry in the set, and the later unsubscribe removes exactly that entry.
     */
    private fun functionOf(callback: Callback<*>): (Any?) -> Unit = callbackFunctions.getOrPut(callback) {
        @Suppress("UNCHECKED_CAST")
        val typed = callback as Callback<Any?>
        val function: (Any?) -> Unit = { data -> typed.onEvent(data) }
        function
    }

    fun unsubscribe(subscription: EventBusParams<*>?) {
        if (subscription == null) return
        // If the Callback was never subscribed, the cache lookup gives null and the generic
        // unsubscribe returns at once.
        subscription.callback?.let { unsubscribe<Any>(subscription.event, callbackFunctions.remove(it)) }
        subscription.clearCallback()
    }

    fun unsubscribeAll(subscriptions: List<EventBusParams<*>>) {
        subscriptions.forEach { unsubscribe(it) }
    }

    fun <T : Any> subscribe(event: AdEvent2, callback: (T) -> Unit) {
        runBlocking {
            mutex.withLock {
                @Suppress("UNCHECKED_CAST")
                val safe = runCatchingSafe { callback as (Any?) -> Unit } ?: return@withLock
                val set = subscribers.getOrPut(event) { ConcurrentHashMap.newKeySet() }
                set.add(safe)
            }
        }
    }

    fun subscribe(subscription: EventBusParams<*>?) {
        val cb = subscription?.callback ?: return
        subscribe<Any>(subscription.event, functionOf(cb))
    }

    fun subscribeAll(subscriptions: List<EventBusParams<*>>) {
        subscriptions.forEach { subscribe(it) }
    }

    private fun clear() {
        subscribers.values.forEach { it.clear() }
        subscribers.clear()
    }

    /**
     * Failures while clearing or cancelling are swallowed by runCatching, so reset never throws
     * from them.
     */
    fun reset() {
        runBlocking {
            mutex.withLock {
                runCatching {
                    clear()
                    cancelJobs()
                }
            }
        }
    }

    fun clearEvent(event: AdEvent2) {
        runBlocking {
            mutex.withLock { subscribers[event]?.clear() }
        }
    }

    fun publish(event: AdEvent2, data: Any?) {
        publish(event, data) {}
    }

    /**
     * Returns at once; the callback runs later on a coroutine of the bus's scope, not on the
     * caller's thread.
     */
    fun publish(event: AdEvent2, data: Any?, callback: () -> Unit) {
        scope.launch {
            ensureActive()
            dispatch(this, event, data, callback)
        }
    }

    private suspend fun dispatch(scope: CoroutineScope, event: AdEvent2, data: Any?, callback: () -> Unit) {
        val deferredList = LinkedList<Deferred<Unit>>()
        var hasSubscribers = false
        mutex.withLock {
            // The set is copied with toList under the lock, so subscribe or unsubscribe calls made
            // during delivery do not change this round.
            val callbacks = subscribers[event]
            if (callbacks.isNullOrEmpty()) {
                // With no subscribers, the completion callback runs while the mutex is still held.
                callback()
                return@withLock
            }
            hasSubscribers = true
            callbacks.toList().forEach { cb ->
                cb.notifyAsync(scope, data, deferredList)
            }
            trackJobs(event, deferredList)
        }
        if (!hasSubscribers) return
        // The list is empty only when every async failed to start and was logged, so the callback
        // still runs once.
        if (deferredList.isEmpty()) {
            callback()
            return
        }

        // The completion callback runs only after every subscriber has been notified.
        deferredList.awaitAll()
        callback()
    }

    private fun ((Any?) -> Unit).notifyAsync(
        scope: CoroutineScope,
        data: Any?,
        deferredList: MutableList<Deferred<Unit>>
    ) {
        try {
            // Launched in the publishing coroutine's scope, so the notifications are its children
            // and are cancelled with it.
            deferredList.add(scope.async {
                ensureActive()
                invokeSafely(data)
            })
        } catch (e: Throwable) {
            // Cancellation is rethrown so it propagates; any other failure is only logged and
            // skipped.
            if (e is CancellationException) throw e
            SdkLogger.log(e)
        }
    }

    // Remembers running notifications per event; each one drops itself from the list when done.
    private fun trackJobs(event: AdEvent2, list: List<Deferred<Unit>>) {
        val eventJobs = jobs.getOrPut(event) { Collections.synchronizedList(LinkedList()) }
        list.forEach { job ->
            eventJobs += job
            job.invokeOnCompletion { eventJobs.remove(job) }
        }
    }

    private fun ((Any?) -> Unit).invokeSafely(data: Any?) {
        try {
            this(data)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            SdkLogger.log(e)
        }
    }

    /**
     * With no events, the callback runs on the caller's thread. Otherwise it waits only for the
     * notifications tracked when the lock is taken, and later publishes are not included.
     */
    fun awaitAll(vararg events: AdEvent2, callback: () -> Unit) {
        if (events.isEmpty()) {
            callback(); return
        }
        scope.launch {
            ensureActive()
            val toWait = LinkedList<Job>()
            mutex.withLock { events.forEach { e -> jobs[e]?.let { toWait.addAll(it) } } }
            if (toWait.isEmpty()) {
                callback()
                return@launch
            }
            ensureActive()
            toWait.joinAll()
            callback()
        }
    }

    fun cancelJobs() {
        jobs.forEach { (_, list) ->
            synchronized(list) { list.toList() }.forEach { it.cancel(cause = null) }
            list.clear()
        }
        jobs.clear()
    }
}
