/*
 * Decides whether a touch on a RecyclerView landed outside its list content and, if so, finishes
 * the ActivityHost reached through UiController for the given Context. It returns true only when
 * it finished the host, so a caller's touch handler can treat the event as consumed. A null
 * Context or RecyclerView, a missing layout manager or a touch on a child all return false.
 */
package com.mi.selletec.ui.globalsearch.utils

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import app.dialog.UiController
import app.host.ActivityHost

object DismissOnTouchOutside {
    fun onTouchOutside(window : Context?, recyclerView: RecyclerView?, e: MotionEvent): Boolean {
        if (window == null) {
            return false
        }
        if (recyclerView == null) return false
        val x = e.x
        val y = e.y
        val childView = recyclerView.findChildViewUnder(x, y)
        if (childView != null) return false
        val layoutManager = recyclerView.layoutManager ?: return false
        val childCount = layoutManager.childCount
        // An empty list counts as an outside touch.
        if (childCount == 0) {
            (UiController.getController(window)!!.themeContext as ActivityHost).finish(false)
            return true
        }
        var maxBottom = 0f
        var inChildren = false
        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i) ?: continue
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            val top = child.top.toFloat() - layoutParams.topMargin + child.translationY
            val bottom =
                child.bottom.toFloat() + layoutParams.bottomMargin + child.translationY
            if (bottom > maxBottom) {
                maxBottom = bottom
            }
            if (y in top..bottom) {
                inChildren = true
                break
            }
        }

        // A touch in a gap between children still counts as inside because it is at or above the
        // lowest child bottom. With children ending at 300, y = 250 keeps the page and y = 400
        // finishes it.
        if (inChildren || y <= maxBottom) return false
        (UiController.getController(window)!!.themeContext as ActivityHost).finish(false)
        return true
    }
}
