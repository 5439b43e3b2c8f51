/*
 * Subscribes to the force-closed event on construction and answers it by calling AdBaseDialog's
 * private handleCloseClick on the dialog, so the dialog runs its own close path.
 * unregisterListener ends the subscription.
 */
package p.haeg.adapters

import android.app.Dialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prebid.mobile.rendering.interstitial.AdBaseDialog

class DialogCloseHandler(
    private val adNetworkParams: AdNetworkParams
) {
    init {
        adNetworkParams.eventBus.subscribe(AdEvent2.AFTER_AD_FORCE_CLOSED, ::afterAdForceClosed)
    }

    /**
     * A null dialog is ignored. The reflective lookup runs on the calling thread and only the
     * invoke is posted to Dispatchers.Main; an exception from the lookup is swallowed, and then
     * nothing is scheduled.
     */
    private fun afterAdForceClosed(dialog: Dialog?) {
        if (dialog == null) return
        try {
            // Triggers the dialog's own close handling through reflection on the main thread
            val handleCloseClickMethod =
                AdBaseDialog::class.java.getDeclaredMethod("handleCloseClick")
            handleCloseClickMethod.isAccessible = true
            adNetworkParams.scope.launch(Dispatchers.Main) {
                handleCloseClickMethod.invoke(dialog)
            }
        } catch (e: Exception) { }
    }

    /**
     * Passes the same event and a reference to the same method as the subscribe call in init.
     */
    fun unregisterListener() {
        adNetworkParams.eventBus.unsubscribe(AdEvent2.AFTER_AD_FORCE_CLOSED, ::afterAdForceClosed)
    }
}
