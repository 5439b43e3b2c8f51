package io.branch.search.sesame_lite.internal

import app.search11.SesameFrontEnd
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The built ContactIconUpdater is discarded; only the work done while constructing it on the IO
 * dispatcher counts.
 */
internal suspend fun syncContacts(sesameLite: SesameFrontEnd) {
    val dialerSource = sesameLite.dialerSource
    withContext(Dispatchers.IO) {
        ContactIconUpdater(dialerSource)
    }
}
