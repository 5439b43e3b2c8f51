package ra

import android.content.Context
import app.search2.ToggleStateDispatcher
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType

/**
 * The toggles' last reported states, and the dispatcher that hands each change on to the
 * listeners registered with it (the search page's toggle icons). One instance for the process.
 */
class ListenerRegistry private constructor() {
    /** Filled by ToggleStateForwarder; a type not reported yet has no entry. */
    @JvmField
    val toggleStates = HashMap<ToggleType, Boolean>()

    @JvmField
    val dispatcher = ToggleStateDispatcher()

    companion object {
        private var instance: ListenerRegistry? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): ListenerRegistry {
            return instance ?: ListenerRegistry().also { instance = it }
        }
    }
}
