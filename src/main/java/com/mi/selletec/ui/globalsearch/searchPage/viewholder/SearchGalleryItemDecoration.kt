/*
 * Spaces the cells of a SearchGalleryViewHolder grid so that outer columns and rows get no offset
 * on their outside edge. Inner edges get spacing, so two neighbouring cells end up separated by
 * twice spacing. Column and row come from the layout position and from the holder's spanCount and
 * adapter size, read at layout time.
 */
package com.mi.selletec.ui.globalsearch.searchPage.viewholder

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SearchGalleryItemDecoration(
    val holder: SearchGalleryViewHolder,
    val spacing: Int
) : RecyclerView.ItemDecoration() {


    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val params = view.layoutParams as RecyclerView.LayoutParams
        val position = params.viewLayoutPosition
        // With spanCount 4, position 5 falls in column 1, a middle column, so both sides get
        // spacing.
        val column = position % holder.spanCount
        val half = spacing
        if (column == 0) {
            outRect.left = 0
            outRect.right = half
        } else if (column == holder.spanCount - 1) {
            outRect.right = 0
            outRect.left = half
        } else {
            outRect.left = half
            outRect.right = half
        }

        // A null adapter or null data counts as zero items.
        val size = holder.adapter?.data?.size ?: 0
        // Rounded-up integer division: 8 items over 4 columns gives 2 rows, so row 1 is the last.
        val totalRows = (size + holder.spanCount - 1) / holder.spanCount
        val row = position / holder.spanCount

        // The last-row test runs first, so a single-row grid (totalRows 1, row 0) gets top spacing
        // and no bottom offset.
        when {
            row == totalRows - 1 -> {
                outRect.bottom = 0
                outRect.top = half
            }
            row == 0 -> {
                outRect.bottom = half
                outRect.top = 0
            }
            else -> {
                outRect.top = half
                outRect.bottom = half
            }
        }
    }
}
