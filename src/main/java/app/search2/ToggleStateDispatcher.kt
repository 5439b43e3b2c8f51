/*
 * Relays toggle events from one ToggleStateListener to others. The two constructors fix mode and
 * the type of target together, and every method casts target according to mode, so the two must
 * always stay matched.
 */
package app.search2

import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.toggles.ToggleType
import com.mi.selletec.ui.globalsearch.searchPage.toggles.observer.ToggleStateListener

/**
 * Toggle状态事件分发器：mode 为 0 时转发给 SearchResultPage，否则分发给集合中的所有监听者
 */
class ToggleStateDispatcher : ToggleStateListener {
    @JvmField
    val mode: Int

    @JvmField
    val target: Any

    constructor() {
        mode = 1
        target = LinkedHashSet<ToggleStateListener>()
    }

    constructor(page: SearchResultPage) {
        mode = 0
        target = page
    }

    /**
     * The set is copied while its lock is held, so listeners can be called outside the lock. Code
     * that adds or removes listeners must lock the same set for the copy to be consistent.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getListenersSnapshot(): Set<ToggleStateListener> {
        val listeners = target as LinkedHashSet<ToggleStateListener>
        synchronized(listeners) {
            return listeners.toSet()
        }
    }

    override fun onToggleChanged(type: ToggleType, isChecked: Boolean) {
        when (mode) {
            0 -> SearchResultPage.updateToggleIcons(target as SearchResultPage, type, isChecked)
            else -> getListenersSnapshot().forEach {
                // An exception from one listener is printed and does not stop delivery to the
                // rest.
                try {
                    it.onToggleChanged(type, isChecked)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onToggleChangedWithValue(
        type: ToggleType,
        description: String,
        isChecked: Boolean
    ) {
        when (mode) {
            // In page mode the description is not passed on; only type and isChecked reach the
            // page.
            0 -> SearchResultPage.updateToggleIcons(target as SearchResultPage, type, isChecked)
            else -> getListenersSnapshot().forEach {
                try {
                    it.onToggleChangedWithValue(type, description, isChecked)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }
}
