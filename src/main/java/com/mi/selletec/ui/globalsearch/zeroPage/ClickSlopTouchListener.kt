/*
 * Fires a click only when the finger lifts within the system touch slop of where it went down,
 * using raw screen coordinates.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class ClickSlopTouchListener(adapter: ZeroPageNewsAdapter) : View.OnTouchListener {
    private val touchSlop: Int = ViewConfiguration.get(adapter.context).scaledTouchSlop
    private var downX = 0f
    private var downY: Float = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
            }

            MotionEvent.ACTION_UP -> {
                // The axes are checked separately: with a slop of 8, lifting 5 px right and 9 px
                // down gives no click.
                if (Math.abs(event.rawX - this.downX) <= touchSlop && Math.abs(event.rawY - this.downY) <= touchSlop) {
                    v.performClick()
                }
            }
        }
        // Consuming every event keeps the view's own click handling from running, so the
        // performClick call above is the only way a click happens.
        return true
    }

}
