package io.branch.search.internal

import android.os.Bundle

/**
 * A listener that [EventListenerMap] holds under a [SearchEvent2] and hands each dispatch of it.
 */
fun interface SearchEventListener {
    fun handle(event: SearchEvent2, bundle: Bundle?)
}
