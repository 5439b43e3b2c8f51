/*
 * Shares one touch listener across several screens, using the type code to pick which target to
 * cast and how to react. Type 0 feeds the camera activity's scale detector and is the only case
 * that always consumes the event. Type 2 returns whatever the gadget holder decides. Every other
 * case forwards the event to a press animation or hides the keyboard, then returns false so the
 * view's own handling continues. Type 3 and types above 6 fall to the last branch, which expects
 * an array of views.
 */
package com.mi.ai.search.business.imageSearch

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.searchPage.DirectedBranchSearchResultPage
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.globalminusscreen.service.top.shortcuts.ui.ShortCutsAdapter
import util.AppLog
import miuix.animation.Folme
import miuix.animation.ITouchStyle

class ImageSearchTouchListener(
    @JvmField val target: Any,
    @JvmField val type: Int
) : View.OnTouchListener {

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        var isConsumed: Boolean
        when (type) {
            0 -> {
                val activity = target as ImageSearchCameraActivity
                // Both scaleDetector and the event must be non-null here, or the !! throws.
                activity.scaleDetector!!.onTouchEvent(event!!)
                isConsumed = true
            }
            1 -> {
                // The press style gets every event; none is consumed.
                (target as ITouchStyle).onMotionEvent(event)
                isConsumed = false
            }
            2 -> {
                val holder = target as ShortCutsAdapter.GadgetViewHolder
                isConsumed = ShortCutsAdapter.GadgetViewHolder.handleTouch(holder, view, event)
            }
            4 -> {
                val page = target as DirectedBranchSearchResultPage
                val controller = page.searchBarController
                if (controller != null) {
                    val inputView = controller.input
                    val insetsCompat = ViewCompat.getRootWindowInsets(inputView)
                    // Missing root insets count as no keyboard, so the keyboard is hidden only
                    // when the IME is reported visible.
                    val hasKeyboardVisible = insetsCompat?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
                    if (hasKeyboardVisible) {
                        controller.hideKeyboard()
                    }
                }
                isConsumed = false
            }
            5 -> {
                Folme.useAt((target as ViewGroup).findViewById<View>(R.id.item_icon)).touch().onMotionEventEx(view, event)
                isConsumed = false
            }
            6 -> {
                val page = target as SearchResultPage
                val controller = page.searchBarController
                if (controller != null) {
                    val inputView = controller.input
                    val insetsCompat = ViewCompat.getRootWindowInsets(inputView)
                    val hasKeyboardVisible = insetsCompat?.isVisible(WindowInsetsCompat.Type.ime()) ?: false
                    if (hasKeyboardVisible) {
                        controller.hideKeyboard()
                    }
                }
                // Only touches on the result list reach the gesture detector, while the keyboard
                // check above runs for any view.
                if (view == page.recyclerView) {
                    page.gestureDetector.onTouchEvent(event!!)
                }
                isConsumed = false
            }
            else -> {
                val views = target as Array<View>
                // Animation errors are logged under the AnimationUtil tag instead of escaping from
                // the touch dispatch.
                try {
                    Folme.useAt(*views).touch().onMotionEventEx(view, event)
                } catch (e: Exception) {
                    AppLog.error("AnimationUtil", "addOnMotionAni: $e")
                }
                isConsumed = false
            }
        }
        return isConsumed
    }
}
