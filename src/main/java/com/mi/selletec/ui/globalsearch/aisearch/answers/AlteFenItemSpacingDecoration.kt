/*
 * Spaces horizontal RecyclerView items: each item gets spacing on its trailing side, the two outer
 * ends get edgeSpacing, and the sides swap for right-to-left layouts.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.util3.AppUtils

class AlteFenItemSpacingDecoration(private val spacing: Int, private val edgeSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        // With 3 items in RTL, position 0 gets left=spacing and right=edgeSpacing, and position 2
        // gets left=edgeSpacing and right=0.
        if (AppUtils.isRtlLayout()) {
            outRect.left = if (position == itemCount - 1) edgeSpacing else spacing
            outRect.right = if (position == 0) edgeSpacing else 0
        } else {
            outRect.right = if (position == itemCount - 1) edgeSpacing else spacing
            outRect.left = if (position == 0) edgeSpacing else 0
        }
    }
}
