package app.json

import com.google.gson.Gson
import com.mi.selletec.ui.globalsearch.searchPage.sort.bean.SortScriptConfig
import java.util.concurrent.CopyOnWriteArraySet
import overlay2.CardState

/**
 * Holds what the cards share about their host: the overlay window they show in (attached by the
 * window and its content view, cleared when it is destroyed), the drag listeners registered with
 * it, whether the app's own main page shows rather than the widget picker, and the sort script
 * config of the search cards from the remote config.
 */
object CardManager {

    private var overlay: CardState? = null

    private val listeners = CopyOnWriteArraySet<Any>()

    private var mainPageVisible = true

    private var sortScriptConfig: SortScriptConfig? = null

    /** The overlay window the cards show in now; null when none is attached. */
    @JvmStatic
    fun getOverlay(): CardState? = overlay

    /** Makes overlay the current one; null detaches it. */
    @JvmStatic
    fun attachOverlay(overlay: CardState?) {
        this.overlay = overlay
    }

    /** Adds a listener once; flag is false at every call in the tree, which gives it no other use. */
    @JvmStatic
    fun addListener(listener: Any?, flag: Boolean) {
        if (listener != null) {
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun removeListener(listener: Any?) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun setMainPageVisible(visible: Boolean) {
        mainPageVisible = visible
    }

    /** Keeps the sort script config from its JSON; JSON that does not parse leaves the last one. */
    @JvmStatic
    fun updateCardConfig(json: String) {
        val config = runCatching { Gson().fromJson(json, SortScriptConfig::class.java) }.getOrNull()
        if (config != null) {
            sortScriptConfig = config
        }
    }
}
