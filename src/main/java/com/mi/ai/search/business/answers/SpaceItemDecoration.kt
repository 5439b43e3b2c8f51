/*
 * Gives each item a horizontal gap of spacing on its trailing side, and gives edgeSpacing to the
 * outer side of the first and last items. In right-to-left layout, left and right swap.
 */
package com.mi.ai.search.business.answers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.altefen.util.AlteFenUtils

class SpaceItemDecoration(
    private val spacing: Int, private val edgeSpacing: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        // itemCount holds the last index, so with 4 items only position 3 gets edgeSpacing on its
        // trailing side. A single item gets edgeSpacing on both sides.
        val itemCount = (parent.adapter?.itemCount ?: 0) - 1

        val isRtl = AlteFenUtils.isRtlLayout()
        if (isRtl) {
            outRect.left = if (position == itemCount) edgeSpacing else spacing
            outRect.right = if (position == 0) edgeSpacing else 0
        } else {
            outRect.right = if (position == itemCount) edgeSpacing else spacing
            outRect.left = if (position == 0) edgeSpacing else 0
        }
    }
}
