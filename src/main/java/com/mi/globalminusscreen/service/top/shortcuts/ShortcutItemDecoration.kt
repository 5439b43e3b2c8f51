/*
 * Sets the gaps between RecyclerView items in one of two layouts, picked by the constructor used.
 * The holder-and-view constructor sets mode 1, a single row where every item except the last gets
 * a gap on its trailing side: left under RTL, right otherwise. The activity-and-grid constructor
 * sets mode 0, where every column except the last gets a right gap and every row after the first
 * gets a top gap. getItemOffsets casts source and host back to the types that match mode, so the
 * two must agree.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.ImageUtil
import app.picker.holder.GeneralGroupViewHolder
import com.mi.globalminusscreen.R

import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 设置recycleview 竖向、横向分割线 并且处理rtl情况
 */
class ShortcutItemDecoration : RecyclerView.ItemDecoration {
    /**
     * 1 for the row layout and anything else for the grid; it decides how getItemOffsets casts
     * source and host.
     */
    @JvmField
    val mode: Int
    @JvmField
    val source: Any
    @JvmField
    val host: KeyEvent.Callback

    constructor(source: GeneralGroupViewHolder, host: View) : super() {
        this.mode = 1
        this.source = source
        this.host = host
    }

    constructor(host: ShortCutsSettingActivity, source: GridLayoutManager) : super() {
        this.mode = 0
        this.host = host
        this.source = source
    }

    override fun getItemOffsets(rect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            0x1 -> {
                MethodRecorder.i(544)
                // Only the last adapter position keeps the rect unchanged. With 5 items, positions
                // 0 to 3 get a gap and position 4 gets none.
                if (parent.getChildAdapterPosition(child) != (source as GeneralGroupViewHolder).adapter.itemCount - 1) {
                    val view = host as View
                    // Under RTL the trailing side is the left one, so the gap moves there and the
                    // other side is zeroed.
                    if (ImageUtil.isRtl(view.resources)) {
                        rect.left = view.resources.getDimensionPixelSize(R.dimen.dp_150)
                        rect.right = 0
                    } else {
                        rect.right = view.resources.getDimensionPixelSize(R.dimen.dp_150)
                        rect.left = 0
                    }
                }
                MethodRecorder.o(544)
            }

            else -> {
                MethodRecorder.i(9844)
                val childAdapterPosition: Int = parent.getChildAdapterPosition(child)
                val gridLayoutManager = source as GridLayoutManager
                // Column index. For example, position 7 with spanCount 4 gives column 3, the last one,
                // so it gets no right gap.
                val spanSize: Int = childAdapterPosition % gridLayoutManager.spanCount
                val shortCutsSettingActivity = host as ShortCutsSettingActivity
                if (spanSize < gridLayoutManager.spanCount - 0x1) {
                    rect.right = shortCutsSettingActivity.resources.getDimensionPixelSize(R.dimen.dimen_58)
                }

                // Positions below spanCount form the first row and get no top gap. With spanCount
                // 4, position 4 starts row two and gets one.
                if (childAdapterPosition >= gridLayoutManager.spanCount) {
                    rect.top = shortCutsSettingActivity.resources.getDimensionPixelSize(R.dimen.dimen_11_3)
                }
                MethodRecorder.o(9844)
            }
        }
    }
}
