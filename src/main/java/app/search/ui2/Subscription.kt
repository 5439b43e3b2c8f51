package app.search.ui2

import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.dialog.UiController
import app.finder.globalsearch.SearchBarController

/**
 * Keeps a bottom search bar above the keyboard: ListenerAdapter kind 17 feeds it the window
 * insets and sets targetView's translationY while it is enabled and not frozen.
 */
class Subscription(@JvmField val targetView: View, @JvmField val page: UiController) {

    /** Insets are ignored until start(). */
    @JvmField
    var enabled = false

    @JvmField
    var imeVisible = false

    /** While the page is paused the translation is kept as it is. */
    @JvmField
    var translationFrozen = false

    /** Told when the keyboard has just been hidden: the page's search bar. */
    val imeHideListener: SearchBarController?
        get() = page.searchContainer?.searchBarController

    /** Run after each change of targetView's translation. */
    @JvmField
    var listener: Runnable? = null

    /** Starts following the keyboard, from the insets the view has now. */
    fun start() {
        enabled = true
        ViewCompat.requestApplyInsets(targetView)
    }

    /** Stops following the keyboard and puts the view back in place. */
    fun release() {
        enabled = false
        targetView.translationY = 0f
        onTranslationUpdated()
    }

    fun onTranslationUpdated() {
        listener?.run()
    }

    companion object {
        /** Lifts the view by the keyboard's height above the navigation bar, never down. */
        @JvmStatic
        fun computeTranslation(subscription: Subscription, ime: Insets, insets: WindowInsetsCompat): Float {
            val navigationBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            return -maxOf(0, ime.bottom - navigationBottom).toFloat()
        }
    }
}
