/*
 * Calls opChangedContacts with the listener's sesameLite and one contact key and value, switching
 * to the main dispatcher first.
 */
package io.branch.search.sesame_lite.internal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ContactsReadRunner(private val container: ReadContactsOpListener, private val contactKey: String, private val contactValue: String) {

    suspend fun read() {
        withContext(Dispatchers.Main) { opChangedContacts(container.sesameLite, contactKey, contactValue) }
    }

}
