/*
 * Handles single taps for three callers chosen by loadId, with source cast to the type that id
 * expects. Id 0 backs out of the search activity, id 1 maps the tap to a RecyclerView adapter
 * position, and other ids call into a_2.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.widget.edit.GestureTouchListener
import com.mi.selletec.ui.globalsearch.SearchActivity
import com.miui.ixnefen.block.core.MethodRecorder
import miuix.appcompat.app.floatingactivity.helper.a_2

class ZeroPageGestureListener(val source: Any, val loadId: Int) : GestureDetector.SimpleOnGestureListener() {
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        when (loadId) {
            // Returns false, so the tap is not reported as consumed after onBackPressed.
            0 -> {
                ((source as SearchZeroPageListAdapter).context as SearchActivity).onBackPressed()
                return false
            }

            1 -> {
                MethodRecorder.i(8003)
                val listener: GestureTouchListener = source as GestureTouchListener
                // A tap on empty space with no child under it returns false.
                val childView: View =
                    listener.recyclerView.findChildViewUnder(event.x, event.y)
                        ?: return false.also { MethodRecorder.o(8003) }
                // getChildAdapterPosition gives -1 for a child with no current adapter position,
                // such as one being removed, and such taps are logged and ignored.
                val position: Int =
                    listener.recyclerView.getChildAdapterPosition(childView)
                return if (position > -1) {
                    listener.onPositionChanged(position)
                    true.also { MethodRecorder.o(8003) }
                } else {
                    Log.w(
                        "RecyclerViewClick",
                        "RecyclerViewClickListener. click position -1 ."
                    )
                    false.also { MethodRecorder.o(8003) }
                }
            }

            else -> {
                val helper = source as a_2
                // The four calls run only when B is set, E is clear and l is not finishing; the
                // tap counts as consumed either way.
                if (helper.B && !helper.E && !helper.l.isFinishing) {
                    helper.e0()
                    helper.g0()
                    helper.v?.e()
                    helper.i0(2)
                }
                return true
            }
        }
    }
}
