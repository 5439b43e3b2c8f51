/*
 * Sets the spacing around each gallery grid cell, reading the column count and item total from the
 * owning AiGalleryViewholder.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpacingDecoration(val gallery: AiGalleryViewholder,val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        val position = layoutParams.viewLayoutPosition
        val gd = gallery
        val column = position % gd.spanCount

        // Left and right always add up to spacing. With spacing 8 and 4 columns, column 2 gets
        // left 4 and right 4, and column 3 gets left 6 and right 2.
        outRect.left = column * spacing / gd.spanCount
        outRect.right = spacing - outRect.left

        val totalSize = gallery.adapter?.data?.size ?: 0
        // Despite its name this is the row count, rounded up: 9 items in 4 columns gives 3 rows.
        val spanCount = totalSize / gd.spanCount + if (totalSize % gd.spanCount == 0) 0 else 1
        val row = position / gd.spanCount
        // The last row is tested first, so a grid with one row gets top spacing and no bottom
        // spacing.
        if (row == spanCount - 1) {//最后一行
            outRect.bottom = 0
            outRect.top = spacing
        } else if (row == 0) {//第一行
            outRect.bottom = spacing
            outRect.top = 0
        } else {
            outRect.top = spacing
            outRect.bottom = spacing
        }
    }
}
