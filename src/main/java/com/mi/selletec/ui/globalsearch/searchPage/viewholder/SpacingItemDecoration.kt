/*
 * Computes grid cell offsets from the owning holder's column count and current item count, leaving
 * the outer edges flush.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val holder: GalleryViewHolder, private val itemSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val position = layoutParams.viewLayoutPosition

        // 列数
        val spanCount = holder.spanCount
        // 行号
        val row = position / spanCount
        // 列号
        val column = position % spanCount

        // 水平方向间距
        val space = itemSpacing

        // Edge columns get space only on their inner side and middle columns on both sides. With 4
        // columns, columns 1 and 2 are separated by 2 × space.
        if (column == 0) {
            outRect.left = 0
            outRect.right = space
        } else if (column == spanCount - 1) {
            outRect.left = space
            outRect.right = 0
        } else {
            outRect.left = space
            outRect.right = space
        }

        // Rounded-up integer division: 8 items give 2 rows, 9 give 3.
        val rowCount = ((holder.mAdapter?.data?.size ?: 0) + spanCount - 1) / spanCount

        val verticalSpace = space
        // The last row is checked first, so a single row (rowCount 1, row 0) gets top space and no
        // bottom space.
        if (row == rowCount - 1) {
            outRect.bottom = 0
            outRect.top = verticalSpace
        } else if (row == 0) {
            outRect.bottom = verticalSpace
            outRect.top = 0
        } else {
            outRect.bottom = verticalSpace
            outRect.top = verticalSpace
        }
    }
}
