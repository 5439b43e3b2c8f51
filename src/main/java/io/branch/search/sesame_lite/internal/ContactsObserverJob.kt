/*
 * A suspending job that refreshes the ContactsIndexer's repository each time run is called.
 */
package io.branch.search.sesame_lite.internal

import sesamecore.ContactsIndexer

internal class ContactsObserverJob(private val observer: ContactsIndexer) {
    suspend fun run() {
        observer.repository.refresh()
    }
}
