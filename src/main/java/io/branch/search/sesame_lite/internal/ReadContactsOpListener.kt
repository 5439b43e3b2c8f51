/*
 * Receives app-op change callbacks and hands each op and package name to opChangedContacts in a
 * coroutine launched on the front end's scope, so the callback returns without waiting for that
 * work.
 */
package io.branch.search.sesame_lite.internal

import android.app.AppOpsManager
import androidx.annotation.RestrictTo
import kotlinx.coroutines.launch
import app.search11.SesameFrontEnd

@RestrictTo(RestrictTo.Scope.LIBRARY)
class ReadContactsOpListener(internal val sesameLite: SesameFrontEnd) :
    AppOpsManager.OnOpChangedListener {

    override fun onOpChanged(op: String, packageName: String) {
        sesameLite.scope.launch {
            opChangedContacts(sesameLite, op, packageName)
        }
    }
}
