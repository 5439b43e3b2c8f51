/*
 * Centers the first and last mode labels on screen by giving them an edge margin of half the
 * leftover width. Neighbouring items get 12 dp gaps, every item gets 22 dp of top margin, and the
 * sides swap in RTL layouts. The edge offset is computed once, in dp, from child 0's width and
 * cached in edgeOffset.
 */
package com.mi.ai.search.business.imageSearch

import android.content.res.Resources
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.altefen.util.AlteFenUtils

class ModeItemDecoration : RecyclerView.ItemDecoration() {
    private var edgeOffset = 0 // 边缘边距，根据item宽度动态计算

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val itemPosition = parent.getChildAdapterPosition(view)

        // 只需要在第一次使用时计算一次边缘偏移
        if (itemPosition != 0 && edgeOffset == 0) {
            val density = view.context.resources.displayMetrics.density
            val itemWidth = parent.getChildAt(0).width / density
            val parentWidth = view.context.resources.displayMetrics.widthPixels / density
            edgeOffset = ((parentWidth - itemWidth) / 2).toInt()
            // 第一个item可能已在偏移计算前布局，重新应用装饰使其获得居中边距
            parent.post { parent.invalidateItemDecorations() }
        }

        val itemCount = parent.adapter!!.itemCount
        val rtlLayout = AlteFenUtils.isRtlLayout()


        val startOffset = if (itemPosition == 0) dpToPx(edgeOffset) else dpToPx(12)
        val endOffset = if (itemPosition == itemCount - 1) dpToPx(edgeOffset) else dpToPx(12)
        // Spacing is applied through the view's margins rather than outRect, which the base class
        // call at the end leaves at zero.
        val params: ViewGroup.MarginLayoutParams = view.layoutParams as RecyclerView.LayoutParams
        params.setMargins(
            if (!rtlLayout) startOffset else endOffset,
            dpToPx(22),
            if (!rtlLayout) endOffset else startOffset,
            0
        )
        view.layoutParams = params
        super.getItemOffsets(outRect, view, parent, state)
    }

    companion object {
        @JvmStatic
        fun dpToPx(dp: Int): Int {
            val density = Resources.getSystem().displayMetrics.density
            // Uses the system density and rounds half up; for example, at density 3, 12 dp gives
            // 36.5, which becomes 36 px.
            return (dp * density + 0.5f).toInt()
        }
    }
}
