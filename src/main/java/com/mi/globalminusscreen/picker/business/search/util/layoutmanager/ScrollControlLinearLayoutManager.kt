package com.mi.globalminusscreen.picker.business.search.util.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

import com.miui.ixnefen.block.core.MethodRecorder

/**
 * LinearLayoutManager whose horizontal and vertical scrolling can be switched on and off from outside
 */
class ScrollControlLinearLayoutManager : LinearLayoutManager {

    // Horizontal scrolling is only allowed while this is true
    var horizontalScrollEnabled = false

    // Vertical scrolling is only allowed while this is true
    var verticalScrollEnabled = false

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)

    /**
     * Scrolling needs both the flag and the base class: a vertical manager still reports false
     * here even with horizontalScrollEnabled set to true.
     */
    override fun canScrollHorizontally(): Boolean {
        // Both flags start false, so a new manager scrolls in neither direction until one is
        // enabled.
        MethodRecorder.i(7549)
        return if (horizontalScrollEnabled) {
            val canScrollHorizontally = super.canScrollHorizontally()
            MethodRecorder.o(7549)

            canScrollHorizontally
        } else {
            MethodRecorder.o(7549)

            false
        }
    }

    override fun canScrollVertically(): Boolean {
        MethodRecorder.i(7550)
        return if (verticalScrollEnabled) {
            val canScrollVertically = super.canScrollVertically()
            MethodRecorder.o(7550)

            canScrollVertically
        } else {
            MethodRecorder.o(7550)

            false
        }
    }
}
