/*
 * Routes gesture callbacks to behaviour picked by type, casting target on every event to the class
 * that type expects. Any type a method does not match falls back to the SimpleOnGestureListener
 * default, which does not consume the event.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.view.GestureDetector
import android.view.MotionEvent
import com.mi.selletec.ui.globalsearch.searchPage.SearchResultPage
import com.mi.selletec.ui.globalsearch.utils.DismissOnTouchOutside
import gesture.ZoomGestureHelper
import miuix.appcompat.app.floatingactivity.helper.a_2

/**
 * type picks the behaviour and the class target is cast to. Types 0, 1 and 3 handle single taps, and
 * type 4 handles double taps.
 */
class TapGestureListener(private val target: Any,private val type:Int) :
    GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        when (type) {
            0 -> {
                // Exceptions from the outside-touch check are swallowed and reported as an
                // unhandled tap.
                return try {
                    DismissOnTouchOutside.onTouchOutside((target as SearchZeroPageListAdapter).context, target.recyclerView, event)
                } catch (ignore: Exception) {
                    false
                }
            }
            1 -> {
                return try {
                    DismissOnTouchOutside.onTouchOutside((target as SearchResultPage).context, target.recyclerView, event)
                } catch (ignore: Exception) {
                    false
                }
            }
            3 -> {
                val adapter = target as a_2
                if (adapter.D && !adapter.G && !adapter.n.isFinishing) {
                    adapter.q0()
                    adapter.s0()
                    adapter.x?.e()
                    adapter.u0(2)
                }

                // The single tap is consumed even when the guard above skips the calls.
                return true
            }
        }

        return super.onSingleTapUp(event)
    }

    override fun onDoubleTap(event: MotionEvent): Boolean {
        when (type) {
            4 -> {
                with(target as ZoomGestureHelper){
                    // Both positions are reset to the tap's y and the pointer count to one, and
                    // returning true consumes the double tap.
                    startY = event.y
                    lastDelta = event.y
                    pointerCount = 1
                }
                return true
            }
        }
        return super.onDoubleTap(event)
    }

}
