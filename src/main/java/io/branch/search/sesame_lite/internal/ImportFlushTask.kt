/*
 * Asks the contacts observer's callback to pull contacts, suspending until it returns.
 */
package io.branch.search.sesame_lite.internal

import app.search11.ContactsObserver

internal class ImportFlushTask(
    private val observer: ContactsObserver
) {
    suspend fun run() {
        observer.callback.pullContacts()
    }
}
