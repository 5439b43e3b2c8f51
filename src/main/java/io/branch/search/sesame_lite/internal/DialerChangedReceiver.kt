/*
 * Reacts to a broadcast by checking whether the app is still the default dialer, and calls
 * deleteAll if it is not.
 */
package io.branch.search.sesame_lite.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.RestrictTo
import kotlinx.coroutines.launch
import app.search11.SesameFrontEnd

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DialerChangedReceiver(
    val sesameLite: SesameFrontEnd
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // onReceive returns at once; the check runs later on sesameLite.scope, using the front
        // end's context rather than the broadcast's.
        sesameLite.scope.launch {
            val appCtx = sesameLite.context
            if (!sesameLite.getImportHelper(appCtx).isDefaultDialer()) {
                sesameLite.deleteAll(appCtx)
            }
        }
    }
}
