/*
 * Swallows touches that start over empty space in a RecyclerView.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class EmptyAreaTouchListener : RecyclerView.OnItemTouchListener {
    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            val childView = rv.findChildViewUnder(e.x, e.y)
            // Returning true on a down with no child under it claims the whole gesture; later
            // events go to the empty onTouchEvent, so gaps between items consume taps.
            return childView == null
        }
        return false
    }
    override fun onTouchEvent(view: RecyclerView, e: MotionEvent) {}
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
