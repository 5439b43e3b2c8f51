package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Refreshes the contact action icons (dialer, SMS, email, WhatsApp) with a ContactIconUpdater run
 * on the IO dispatcher.
 */
internal suspend fun syncContacts(sesameLite: SesameFrontEnd) {
    val dialerSource = sesameLite.dialerSource
    withContext(Dispatchers.IO) {
        ContactIconUpdater(dialerSource).invoke(this)
    }
}
