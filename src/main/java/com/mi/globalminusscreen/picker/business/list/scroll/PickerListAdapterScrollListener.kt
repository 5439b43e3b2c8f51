/*
 * List scroll listener: while the RecyclerView is dragged or settling it asks for a performance
 * boost, and once scrolling stops it checks which items are visible.
 */
package com.mi.globalminusscreen.picker.business.list.scroll

import androidx.recyclerview.widget.RecyclerView
import app.common3.CommonUtils
import com.mi.globalminusscreen.picker.base.scroll.PickerBaseAdapterScrollListener
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * Adapter 滚动监听
 */
open class PickerListAdapterScrollListener : PickerBaseAdapterScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        MethodRecorder.i(6583)
        // The boost repeats on every dragging or settling change, so a drag followed by a fling
        // asks for it twice.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING ||
            newState == RecyclerView.SCROLL_STATE_SETTLING
        ) {
            CommonUtils.requestHighPerformance(3, 5000)
            CommonUtils.boostRenderPriority(recyclerView, 5000)
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 拖动结束，检测可见列表
            checkVisibleItems(recyclerView)
        }
        MethodRecorder.o(6583)
    }

}
