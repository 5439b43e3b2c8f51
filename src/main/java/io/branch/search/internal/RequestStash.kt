package io.branch.search.internal

import io.branch.search.ResultFactory
import io.branch.search.ResultPushState
import io.branch.search.ResultsCallback
import io.branch.search.SearchAction
import io.branch.search.SearchResult
import io.branch.search.internal.logger.api.BranchLogger
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * Handles tracking requests in the SDK to be stashed and rerun at a later date.
 * Designed to rerun requests registered after a content change.
 */
internal class RequestStash : TrackingCallback {

    /**
     * A map, that connects a Request with a weak reference to the callback that should be called
     *
     * - Key is built from [buildKey]
     */
    private val stash = ConcurrentHashMap<
        String,
        Pair<SearchAction, WeakReference<ResultsCallback>>
    >()

    /**
     * Listen for contentChange events generated within Branch
     */
    override fun onSessionData(event: SearchEvent2, reqAffinity: Map<String, Int>) {
        BranchLogger.error("BranchRequestStash onContentChange : " + event)

        pruneExpired()

        // Each affinity key is matched against the request class name in stash keys; a value of 0
        // pushes HiPri, any other value pushes LowPri.
        for (affinity in reqAffinity) {
            // An affinity of 0 is pushed with high priority
            when (affinity.value == 0) {
                true -> runStashedRequests(affinity.key, ResultPushState.HiPri(event.name))
                else -> runStashedRequests(affinity.key, ResultPushState.LowPri(event.name))
            }
        }
    }

    /**
     * Stops tracking the request for this callback.
     */
    override fun onStart(request: SearchAction, callback: ResultsCallback) {
        // A request is only stashed between onStop and the next onStart for the same request class
        // and callback, so it is not rerun while running.
        stash.remove(buildKey(request, callback))

        BranchLogger.error("BranchRequestStash unregisterListener : current keys are " + stash.keys)
    }

    /**
     * Remove items from the map where the weak reference returns null meaning
     * that the callback has been garbage-collected.
     */
    private fun pruneExpired() {
        // Keeps only entries whose callback is still reachable.
        for ((key, value) in stash) {
            if (value.second.get() == null) stash.remove(key, value)
        }
    }

    /**
     * Executes stashed requests
     */
    private fun runStashedRequests(affinityKey: String, pushReason: ResultPushState) {
        BranchLogger.error("BranchRequestStash runStashedRequests() for $affinityKey")

        // First check if any items in the stash have been collected, and prune if necessary
        pruneExpired()

        // filter builds a separate map, so dispatching, which may re-enter onStart or onStop, does
        // not change what is being iterated. The trailing dash keeps affinity key "X" from
        // matching keys for a class named "XY".
        val copyOfStash = stash
            .filter { it.key.startsWith("$affinityKey-") }

        copyOfStash.forEach {
            BranchLogger.error("BranchRequestStash runStashedRequests() : ${it.value.first}")
            // The callback can still be collected after pruning; dispatch skips it when get()
            // returns null.
            dispatch(it.value.first, it.value.second.get(), pushReason)
        }
    }

    private fun dispatch(request: SearchAction, callback: ResultsCallback?, pushReason: ResultPushState) {
        if (callback != null) {
            request.perform(PushStateCallback(callback, pushReason))
        }
    }

    /**
     * Failures and cancellations reach the caller unchanged; successes are rewrapped as
     * PushedOutcome so a push can be told apart from a first response.
     */
    private class PushStateCallback(
        private val callback: ResultsCallback,
        private val state: ResultPushState
    ) : ResultsCallback {
        override fun onResults(branchApiResponse: SearchResult) {
            callback.onResults(
                when {
                    branchApiResponse.error.isFailure ||
                        branchApiResponse.error.wasCancelled() -> branchApiResponse
                    else ->
                        ResultFactory.createResult(
                            branchApiResponse.value,
                            RequestOutcome.PushedOutcome(state)
                        )
                }
            )
        }
    }

    /**
     * Add item to stash
     */
    override fun onStop(request: SearchAction, callback: ResultsCallback) {
        // Stashing replaces any earlier entry with the same key, so one request class and callback
        // pair is tracked at most once.
        pruneExpired()

        // Track the request in the stash
        stash[buildKey(request, callback)] = Pair(request, WeakReference(callback))

        // builds up the key.  Includes mapping to the callback creates a unique key for
        // each request/caller combination that is waiting on a result

        BranchLogger.error("BranchRequestStash Map keys are " + stash.keys)
    }

    /**
     * Built from the request class and the callback's toString. Two requests of the same class
     * with the same callback share a key. For local or anonymous classes canonicalName is null,
     * giving a "null-" prefix.
     */
    private fun buildKey(request: SearchAction, callback: ResultsCallback): String =
        "${request::class.java.canonicalName}-$callback"

    companion object
}
