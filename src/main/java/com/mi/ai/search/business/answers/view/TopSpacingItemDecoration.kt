/*
 * Adds a fixed top gap above every RecyclerView item except adapter position 0, so the gap appears
 * only between items and never above the first one.
 */
package com.mi.ai.search.business.answers.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TopSpacingItemDecoration(private val topSpacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == 0) {
            outRect.top = 0
        } else {
            outRect.top = topSpacing
        }
    }
}
