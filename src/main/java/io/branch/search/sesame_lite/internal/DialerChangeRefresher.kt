/*
 * Calls syncContacts for the receiver's sesameLite on the IO dispatcher, suspending the caller
 * until it returns.
 */
package io.branch.search.sesame_lite.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DialerChangeRefresher(private val container: DialerChangedReceiver) {

    suspend fun refresh() {
        withContext(Dispatchers.IO) { syncContacts(container.sesameLite) }
    }

}
