/*
 * Adds spacing between items of one of two lists, chosen by mType from the constructor. Mode 0
 * spaces a ShortCutsSettingActivity grid, and mode 1 spaces a horizontal card list held by a
 * CardListHolder. Both modes read their gap sizes at layout time from dimension resources of the
 * stored activity or view.
 */
package com.mi.globalminusscreen.service.top.shortcuts

import android.graphics.Rect
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cards.CardListHolder
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import app.util.ImageUtil

/**
 * item间距
 */
class ShortCutsItemDecoration : RecyclerView.ItemDecoration {
    /**
     * 0 for the grid constructor and 1 for the CardListHolder constructor; getItemOffsets branches
     * on it.
     */
    @JvmField
    val mType: Int

    /**
     * Holds the activity in mode 0 and the item view in mode 1.
     */
    @JvmField
    val mActivity: KeyEvent.Callback

    /**
     * Holds the GridLayoutManager in mode 0 and the CardListHolder in mode 1.
     */
    @JvmField
    val mLayoutManager: Any

    constructor(
        activity: ShortCutsSettingActivity,
        gridLayoutManager: GridLayoutManager,
    ) : super() {
        mType = 0
        mActivity = activity
        mLayoutManager = gridLayoutManager
    }

    constructor(holder: CardListHolder, view: View) : super() {
        mType = 1
        mLayoutManager = holder
        mActivity = view
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mType) {
            0 -> {
                MethodRecorder.i(12245)
                val position = parent.getChildAdapterPosition(view)
                val layoutManager = mLayoutManager as GridLayoutManager
                val activity = mActivity as ShortCutsSettingActivity

                // Every column but the last gets a right margin and every row but the first a top
                // margin, assuming each item spans one column; with spanCount 4, position 3 gets
                // neither, while position 5 gets both.
                if ((position % layoutManager.spanCount) < (layoutManager.spanCount - 1)) {
                    outRect.right = activity.resources.getDimensionPixelSize(R.dimen.shortcut_column_margin)
                }

                if (position >= layoutManager.spanCount) {
                    outRect.top = activity.resources.getDimensionPixelSize(R.dimen.shortcut_row_spacing)
                }

                MethodRecorder.o(12245)
            }
            else -> {
                MethodRecorder.i(2146)
                // every item except the last one gets a gap on its trailing side
                if (parent.getChildAdapterPosition(view) != (mLayoutManager as CardListHolder).adapter.itemCount - 1) {
                    val itemView = mActivity as View
                    // In right-to-left layouts the gap moves to the left edge; in either direction
                    // the opposite side is set to 0.
                    if (ImageUtil.isRtl(itemView.resources)) {
                        outRect.left = itemView.resources.getDimensionPixelSize(R.dimen.dp_152)
                        outRect.right = 0
                    } else {
                        outRect.right = itemView.resources.getDimensionPixelSize(R.dimen.dp_152)
                        outRect.left = 0
                    }
                }
                MethodRecorder.o(2146)
            }
        }
    }
}
