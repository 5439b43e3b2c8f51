/*
 * Applies one of three spacing schemes to RecyclerView items, chosen by mode; param1 and param2
 * change type with it: Context and NewsListFragment for 0, GridLayoutManager and
 * ShortCutsSettingActivity for 1, NestedListViewHolder and View otherwise. Each branch casts its
 * params, so a mismatch throws during layout.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.camera.core.impl.utils.CommonUtils
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder
import com.mi.globalminusscreen.service.top.shortcuts.ShortCutsSettingActivity
import picker.viewholder.NestedListViewHolder

class MultiModeItemDecoration(
    val mode: Int,
    val param1: Any?,
    val param2: Any?
) : RecyclerView.ItemDecoration() {

    constructor(
        activity: ShortCutsSettingActivity,
        manager: GridLayoutManager
    ) : this(1, manager, activity)

    override fun getItemOffsets(outRect: Rect, child: View, parent: RecyclerView, state: RecyclerView.State) {
        when (mode) {
            0 -> processSimpleOffsets(outRect, child, parent)
            1 -> processGridOffsets(outRect, child, parent)
            else -> processNestedOffsets(outRect, child, parent)
        }
    }

    private fun processSimpleOffsets(outRect: Rect, child: View, parent: RecyclerView) {
        val position = parent.getChildAdapterPosition(child)
        val context = param1 as Context
        val itemWidth = CommonUtils.dipToPixels(104f, context)
        // Leftover width in one third of the parent: at density 3 with a 1080px parent, 104dp is
        // 312px and margin is 48px, so positions 0, 1 and 2 get left offsets 39, 24 and 9px.
        val margin = (parent.width / 3 - itemWidth)
        if (position < 3 && (param2 as NewsListFragment).gameCategory != "recent") {
            when (position) {
                0 -> outRect.left = margin - CommonUtils.dipToPixels(3f, context)
                1 -> outRect.left = margin / 2
                2 -> outRect.left = CommonUtils.dipToPixels(3f, context)
            }
        } else {
            // Later items, and every item when gameCategory is "recent", get 16dp on both sides.
            outRect.left = CommonUtils.dipToPixels(16f, context)
            outRect.right = CommonUtils.dipToPixels(16f, context)
        }
    }

    private fun processGridOffsets(outRect: Rect, child: View, parent: RecyclerView) {
        MethodRecorder.i(14373)
        val position = parent.getChildAdapterPosition(child)
        val layoutManager = param1 as GridLayoutManager
        val spanCount = layoutManager.spanCount
        val column = position % spanCount
        val activity = param2 as ShortCutsSettingActivity

        // With spanCount 4, position 7 is column 3 and gets no right spacing, but gets top spacing
        // since it is past the first row.
        if (column < spanCount - 1) {
            outRect.right = activity.resources.getDimensionPixelSize(R.dimen.card_horizontal_spacing)
        }

        if (position >= layoutManager.spanCount) {
            outRect.top = activity.resources.getDimensionPixelSize(R.dimen.card_recommend_space_height)
        }
        MethodRecorder.o(14373)
    }

    private fun processNestedOffsets(outRect: Rect, child: View, parent: RecyclerView) {
        MethodRecorder.i(7982)
        // The last adapter item gets no offset; others get trailing spacing, on the left in RTL
        // and the right in LTR, with the other side zeroed.
        if (parent.getChildAdapterPosition(child) != (param1 as NestedListViewHolder).adapter.itemCount - 1) {
            val view = param2 as View
            if (view.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                outRect.left = view.resources.getDimensionPixelSize(R.dimen.dimens_10dp)
                outRect.right = 0
            } else {
                outRect.right = view.resources.getDimensionPixelSize(R.dimen.dimens_10dp)
                outRect.left = 0
            }
        }
        MethodRecorder.o(7982)
    }
}
