/*
 * Starts cacheFlush in a new coroutine of the receiver scope and returns its Job without waiting.
 */
package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.launchFlush(sesameLite: SesameFrontEnd) =
    launch {
        cacheFlush(sesameLite)
    }
