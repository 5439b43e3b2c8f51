/*
 * Records each toggle state change in the registry's toggleStates map and then forwards it to the
 * registry's dispatcher, so the stored state is updated before the dispatcher is notified.
 */
package ra

import com.mi.selletec.ui.globalsearch.searchPage.bestMatch.utils.`SystemStateListenerManager$OnStateChangeListener`
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType

class ToggleStateForwarder(val holder: ListenerRegistry) : `SystemStateListenerManager$OnStateChangeListener` {

    override fun onStateChanged(type: ToggleType, enabled: Boolean) {
        holder.toggleStates[type] = enabled
        holder.dispatcher.onToggleChanged(type, enabled)
    }
}
