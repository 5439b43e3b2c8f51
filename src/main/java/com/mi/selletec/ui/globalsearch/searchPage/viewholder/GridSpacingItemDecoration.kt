/*
 * Gives each cell of the gallery grid gaps by its column and row, with no gap on the grid's outer
 * edges. The column and row come from the layout position and the owner's spanCount. The number of
 * rows comes from the owner's current adapter data, so it follows whichever list is shown.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(
    private val owner: AiSearchGalleryViewHolder,
    private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // With 4 columns, position 6 is column 2, a middle column, so it gets spacing on both
        // sides.
        val column = position % owner.spanCount

        if (column == 0) { // 第一列
            outRect.left = 0
            outRect.right = spacing
        } else if (column == owner.spanCount - 1) { // 最后一列
            outRect.right = 0
            outRect.left = spacing
        } else { // 中间列
            outRect.left = spacing
            outRect.right = spacing
        }

        // 顶部和底部间距
        val totalCount = owner.adapter?.data?.size ?: 0
        // Ceiling division: 10 items in 4 columns gives (10 + 3) / 4 = 3 rows, so lastRow is 2 and
        // position 9 sits in row 2.
        val totalRows = (totalCount + owner.spanCount - 1) / owner.spanCount
        val lastRow = totalRows - 1
        val currentRow = position / owner.spanCount

        // The last-row check comes first, so a grid with one row gets top spacing and no bottom
        // spacing.
        if (currentRow == lastRow) {
            outRect.bottom = 0
            outRect.top = spacing
        } else if (currentRow == 0) {
            outRect.bottom = spacing
            outRect.top = 0
        } else {
            outRect.top = spacing
            outRect.bottom = spacing
        }
    }
}
