/*
 * Decides, for each touch event, whether the parent may take the gesture away from this
 * horizontally scrolling list. A down event records the start point and blocks the parent. Each
 * move compares the total travel from that start and keeps the gesture only while it is mostly
 * horizontal and the list can still scroll that way. Up and cancel release the parent.
 */
package com.mi.globalminusscreen.picker.views.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.miui.ixnefen.block.core.MethodRecorder

import kotlin.math.abs

class NestedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PickerCompatRecyclerView(context, attrs, defStyleAttr) {

    // position of the last ACTION_DOWN
    @JvmField
    var touchStartX = 0
    @JvmField
    var touchStartY = 0

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        MethodRecorder.i(8329)
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchStartX = ev.x.toInt()
                touchStartY = ev.y.toInt()
                // Block at once so the parent cannot take the gesture before any movement shows
                // its direction.
                parent.requestDisallowInterceptTouchEvent(/*disallowIntercept*/true)
                super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_MOVE -> {
                val moveX = ev.x.toInt()
                val moveY = ev.y.toInt()
                if (abs(moveX - touchStartX) > abs(moveY - touchStartY)) {
                    // Positive when the finger moves left: start 100 and now 60 gives 40, which
                    // asks whether the list can scroll toward its end. At that edge
                    // canScrollHorizontally is false, so the parent may take over.
                    val slideDirection = touchStartX - moveX
                    parent.requestDisallowInterceptTouchEvent(canScrollHorizontally(slideDirection))
                } else {
                    // Mostly vertical travel goes to the parent, and so does a tie, where both
                    // distances are equal.
                    parent.requestDisallowInterceptTouchEvent(/*disallowIntercept*/false)
                }
                super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_UP -> {
                // Release on lift so the parent is not left blocked for the next gesture.
                parent.requestDisallowInterceptTouchEvent(/*disallowIntercept*/false)
                super.dispatchTouchEvent(ev)
            }
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(/*disallowIntercept*/false)
                super.dispatchTouchEvent(ev)
            }
            else -> {
                super.dispatchTouchEvent(ev)
            }
        }.also {
            MethodRecorder.o(8329)
        }
    }

}
