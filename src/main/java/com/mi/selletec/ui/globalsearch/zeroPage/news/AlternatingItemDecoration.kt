/*
 * Sets per-item offsets for a two-column list, alternating which side gets the horizontal gap by
 * position parity, with the mirrored flag swapping the sides.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.camera.core.impl.utils.CommonUtils
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Two-column spacing: 4dp between neighbouring items and 12dp below each item.
 */
class AlternatingItemDecoration(val context: Context, val mirrored: Boolean) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        // Uses the layout position rather than the adapter position, so parity follows where the
        // view is actually laid out.
        val position = layoutParams.viewLayoutPosition

        // Example: position 5 unmirrored gives 5 % 2 = 1, so left 4dp and bottom 12dp; position 4
        // gets right 4dp, so an adjacent even/odd pair sums to 8dp.
        when (position % 2) {
            0 -> if (mirrored) {
                outRect.set(CommonUtils.dipToPixels(4f, context), 0, 0, CommonUtils.dipToPixels(12f, context))
            } else {
                outRect.set(0, 0, CommonUtils.dipToPixels(4f, context), CommonUtils.dipToPixels(12f, context))
            }

            1 -> if (mirrored) {
                outRect.set(0, 0, CommonUtils.dipToPixels(4f, context), CommonUtils.dipToPixels(12f, context))
            } else {
                outRect.set(CommonUtils.dipToPixels(4f, context), 0, 0, CommonUtils.dipToPixels(12f, context))
            }
        }
    }
}
