/*
 * Spaces the items of a RecyclerView in a row: the first item gets edgeSpacing on its leading
 * side, the last gets it on its trailing side, and the gaps between items are itemSpacing.
 */
package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.camera.core.impl.utils.executor.isRtlLayout
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(val edgeSpacing: Int, val itemSpacing: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val position = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0

        // The two branches mirror each other's left and right offsets
        if (isRtlLayout()) {
            outRect.left = if (position == itemCount - 1) edgeSpacing else itemSpacing
            outRect.right = if (position == 0) edgeSpacing else 0
        } else {
            // In left-to-right with 3 items, edgeSpacing 16 and itemSpacing 8, left/right come out
            // as 16/8, 0/8 and 0/16; a lone item gets 16 on both sides.
            outRect.right = if (position == itemCount - 1) edgeSpacing else itemSpacing
            outRect.left = if (position == 0) edgeSpacing else 0
        }
    }
}
