/*
 * Adds equal horizontal spacing, and no vertical spacing, around each item of a RecyclerView.
 * Variant 0 uses 4 dp per side and every other variant uses 6 dp.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news

import androidx.camera.core.impl.utils.CommonUtils
import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GameItemDecoration(val context: Context, val variant: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The adapter position is never consulted, so the first and last items get the same
        // offsets as the rest.
        when (variant) {
            0 -> {
                outRect.set(
                    CommonUtils.dipToPixels(4f, context), 0,
                    CommonUtils.dipToPixels(4f, context), 0
                )
            }
            else -> {
                outRect.set(
                    CommonUtils.dipToPixels(6f, context), 0,
                    CommonUtils.dipToPixels(6f, context), 0
                )
            }
        }
    }
}
