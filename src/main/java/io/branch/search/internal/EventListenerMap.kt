/*
 * Shared map from each event to its listeners, which dispatch then calls.
 */
package io.branch.search.internal

import android.os.Bundle

/**
 * Listeners registered per [SearchEvent2].
 */
object EventListenerMap : HashMap<SearchEvent2, MutableList<Any>>() {

    /**
     * An event with no entry in the map calls nothing.
     */
    fun dispatch(event: SearchEvent2, bundle: Bundle?) {
        get(event)?.forEach {
            (it as SearchEventListener).handle(event, bundle)
        }
    }
}
