package app.edit.items

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing of the edit pickers' rows: horizontalSpace before the first item and after the last,
 * middleSpace between two items, mirrored when the layout is right to left.
 */
class EdgeSpacingDecoration(
    private val isRtl: Boolean,
    private val horizontalSpace: Int,
    private val middleSpace: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val start = if (position == 0) horizontalSpace else 0
        val end = if (position == state.itemCount - 1) horizontalSpace else middleSpace
        if (isRtl) outRect.set(end, 0, start, 0) else outRect.set(start, 0, end, 0)
    }
}
