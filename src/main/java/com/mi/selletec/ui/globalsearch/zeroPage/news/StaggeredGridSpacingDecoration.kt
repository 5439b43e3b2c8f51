/*
 * Adds spacing between the columns of a two-column staggered grid and below every item.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredGridSpacingDecoration(
    private val sideSpacing: Int,
    private val bottomSpacing: Int,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val layoutParams = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams
        // Span 0 is spaced only on its right and span 1 only on its left, so the gap between
        // columns is 2 × sideSpacing and the outer edges get none. Any other span, and any view
        // without staggered params, is spaced on both sides.
        val spanIndex = layoutParams?.spanIndex ?: -1

        when (spanIndex) {
            0 -> outRect.set(0, 0, sideSpacing, bottomSpacing)
            1 -> outRect.set(sideSpacing, 0, 0, bottomSpacing)
            else -> outRect.set(sideSpacing, 0, sideSpacing, bottomSpacing)
        }
    }
}
