/*
 * Passes Wi-Fi description changes, along with the connection flag, straight to the registry's
 * dispatcher. Unlike the toggle forwarder, it stores nothing in the registry.
 */
package ra

import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.mi.selletec.ui.globalsearch.searchPage.toggles.observer.OnWifiStateDescriptionChangeListener

class WifiStateDescriptionForwarder(
    val dispatcher: ListenerRegistry
) : OnWifiStateDescriptionChangeListener {

    override fun onStateDescriptionChanged(
        type: ToggleType,
        newWifiDesc: String,
        isWifiConnected: Boolean
    ) {
        dispatcher.dispatcher.onToggleChangedWithValue(type, newWifiDesc, isWifiConnected)
    }
}
