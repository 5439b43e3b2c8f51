/*
 * Sets the vertical gaps around each answer row in a RecyclerView, passing 0, 12 or 14 through
 * MergedUtils.dpToPx. Every row gets 14 above and below, except that the row shown first gets 0 on
 * top and the row shown last gets 12 below. When a LinearLayoutManager lays out in reverse, the
 * adapter's last position is the one shown first, so the two edge rules swap.
 */
package com.mi.ai.search.business.answers.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi.ai.search.business.answers.AlteFenActivity
import com.mi.globalminusscreen.request.core.RequestHelper
import app.kotlin.reflect.MergedUtils

/**
 * @ClassName AnswersItemDecoration
 * @Description answers item decoration
 */
class AnswersItemDecoration(private val activity: AlteFenActivity) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // NO_POSITION, for example for a view that is being removed, becomes null, so outRect is
        // left as passed in. The same happens when the adapter is null.
        val position = parent.getChildAdapterPosition(view).takeIf { it != RecyclerView.NO_POSITION }
        if (position != null) {
            parent.adapter?.itemCount?.let { itemCount ->
                val layoutManager = parent.layoutManager
                
                // Check if layout is reversed
                val isReverse = when (layoutManager) {
                    is LinearLayoutManager -> layoutManager.reverseLayout
                    else -> false
                }
                
                // Example with itemCount 3 and no reversal: position 0 gets top 0 and bottom 14,
                // position 1 gets 14 and 14, and position 2 gets 14 and 12. A single item gets top
                // 0 and bottom 12 in both branches.
                if (!isReverse) {
                    outRect.top = if (position == 0) MergedUtils.dpToPx(0f, activity)
                                  else MergedUtils.dpToPx(14f, activity)
                    outRect.bottom = if (position == itemCount - 1) MergedUtils.dpToPx(12f, activity)
                                     else MergedUtils.dpToPx(14f, activity)
                } else {
                    // A reversed layout puts position itemCount - 1 at the top of the screen and
                    // position 0 at the bottom. The zero top gap and the 12 bottom gap therefore
                    // follow the screen edges, not the adapter order.
                    outRect.top = if (position == itemCount - 1) MergedUtils.dpToPx(0f, activity)
                                  else MergedUtils.dpToPx(14f, activity)
                    outRect.bottom = if (position == 0) MergedUtils.dpToPx(12f, activity)
                                     else MergedUtils.dpToPx(14f, activity)
                }
            }
        }
    }
}
