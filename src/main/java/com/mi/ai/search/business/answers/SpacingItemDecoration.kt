/*
 * Adds horizontal spacing around RecyclerView items based on each item's adapter position, the
 * item count and the layout direction. In variant 0, the first item's leading side and the last
 * item's trailing side get edgeSpacing, and every other item's trailing side gets itemSpacing. Any
 * other variant swaps the two values. RTL mirrors left and right, and top and bottom offsets are
 * never set.
 */
package com.mi.ai.search.business.answers

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.altefen.util.AlteFenUtils
import app.util3.AppUtils

/**
 * layoutVariant 0 selects the edge-at-ends layout, and every other value selects the swapped one.
 */
class SpacingItemDecoration(
    private val itemSpacing: Int,
    private val edgeSpacing: Int,
    private val layoutVariant: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        with(outRect) {
            when (layoutVariant) {
                0 -> {
                    // For example, with three items, itemSpacing 8 and edgeSpacing 16 in LTR, the
                    // (left, right) offsets are (16, 8), (0, 8) and (0, 16).
                    val position  = parent.getChildAdapterPosition(view)
                    val itemCount = parent.adapter?.itemCount?:0
                    val isRtl = AlteFenUtils.isRtlLayout()

                    if (isRtl) {
                        // 判断条件是否需要反转（例如需要根据布局方向调整）
                        left = when (position) {
                            // When there is a single item, position 0 is also itemCount - 1, so
                            // that item gets edgeSpacing on both sides.
                            itemCount - 1 -> edgeSpacing //最后一个
                            else -> itemSpacing
                        }
                        right = when (position) {
                            0 -> edgeSpacing // 第一项
                            else -> 0
                        }
                    } else {
                        // 非 RTL 布局
                        right = when (position) {
                            itemCount - 1 -> edgeSpacing //最后一个
                            else -> itemSpacing //,其余右边距使用 itemSpacing
                        }
                        left = when (position) {
                            0 -> edgeSpacing // 第一项
                            else -> 0
                        }
                    }
                }

                else -> {
                    val position  = parent.getChildAdapterPosition(view)
                    val itemCount = parent.adapter?.itemCount?:0
                    // Layout direction here comes from AppUtils, not the AlteFenUtils call that
                    // variant 0 uses.
                    val isRtl = AppUtils.isRtlLayout()
                    if (isRtl) {
                        // 判断条件是否需要反转（例如需要根据布局方向调整）
                        left = when (position) {
                            // The roles are reversed here: both ends get itemSpacing and the gaps
                            // between items get edgeSpacing.
                            itemCount - 1 -> itemSpacing //最后一个
                            else -> edgeSpacing
                        }
                        right = when (position) {
                            0 -> itemSpacing // 第一项
                            else -> 0
                        }
                    } else {
                        // 非 RTL 布局
                        right = when (position) {
                            itemCount - 1 -> itemSpacing //最后一个
                            else -> edgeSpacing
                        }
                        left = when (position) {
                            0 -> itemSpacing // 第一项
                            else -> 0
                        }
                    }
                }
            }

        }
    }
}
