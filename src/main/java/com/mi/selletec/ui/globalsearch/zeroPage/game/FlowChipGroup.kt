/*
 * Lays out chips in wrapping rows and keeps a single checked chip by its view id, restyling chips
 * through their categoryName text. Each added child gets a click listener that routes to
 * setChildChecked, which restyles the visible children, updates checkedId and then notifies
 * onCheckedStateChangeListener. onViewRemoved clears the selection and notifies when the checked
 * chip leaves. onMeasure sums row sizes including margins, so children need MarginLayoutParams.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.game

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.camera.core.impl.utils.CommonUtils.Companion.scaleIntByDensity
import com.mi.selletec.ui.R
import com.mi.selletec.ui.globalsearch.zeroPage.views.flowlayout.FlowLayout
import kotlin.math.max

/**
 * 实现"单选模式 (Single)"的流式 Chip 布局。
 */
class FlowChipGroup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FlowLayout(context, attrs, defStyleAttr) {

    var maxLines = Integer.MAX_VALUE
    var horizontalSpacing = 12.scaleIntByDensity()
    var verticalSpacing = 12.scaleIntByDensity()

    /**
     * Holds the id of the single checked child, or View.NO_ID when none. setChildChecked and
     * onViewRemoved change it; the category sheet (ClickDispatcher kind 25) resets it.
     */
    var checkedId = View.NO_ID
    /**
     * Receives checkedId after a click, a setChildChecked call or the removal of the checked chip;
     * the value may be View.NO_ID.
     */
    var onCheckedStateChangeListener: ((Int) -> Unit)? = null

    init {
        // 设置 FlowLayout 行为
        clipToPadding = false
        setLimit(false)
    }

    /**
     * 关键：监听子 View 的点击，实现单选逻辑
     */
    override fun onViewAdded(child: View?) {
        super.onViewAdded(child)
        // Setting the selection listener replaces any click listener the chip had before it was
        // added.
        child?.let { setupChildSelectionHandling(it) }
    }

    /**
     * 检查 layoutParams 是否可管理
     */
    override fun checkLayoutParams(p: ViewGroup.LayoutParams?): Boolean {
        // onMeasure casts each visible child's params to MarginLayoutParams, so only those are
        // accepted as they are.
        return p is MarginLayoutParams
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun onViewRemoved(child: View?) {
        super.onViewRemoved(child)
        // Removing the checked chip resets the selection to View.NO_ID and notifies. When
        // checkedId is already View.NO_ID, removing a chip that has no id also notifies.
        if (child?.id == checkedId) {
            checkedId = View.NO_ID
            onCheckedStateChangeListener?.invoke(checkedId)
        }
    }

    // 简单的流式布局测量逻辑
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = MeasureSpec.getMode(heightMeasureSpec)

        // 子 View 的宽度最多占父容器宽度的一半
        val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(
                if (sizeWidth > 0) sizeWidth / 2 else Integer.MAX_VALUE, MeasureSpec.AT_MOST
        )

        var lineWidth = 0
        var lineHeight = 0
        var totalHeight = 0
        var totalWidth = 0

        val parentAvailableWidth = sizeWidth - paddingLeft - paddingRight

        val childCount = childCount
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue

            // The spec passed as the width limits each chip to half of the given width with
            // AT_MOST, while the height spec is the parent's own.
            measureChild(child, childHeightMeasureSpec, heightMeasureSpec)
            val params = child.layoutParams as MarginLayoutParams
            val childWidth = child.measuredWidth + params.leftMargin + params.rightMargin
            val childHeight = child.measuredHeight + params.topMargin + params.bottomMargin

            val lineWidthWithChild = lineWidth + childWidth

            // A chip that would overflow the padded width starts a new row. For example, with a
            // width of 300 and chips of 120, 120 and 100, the first row is 240 wide and the third
            // chip opens a row at 100.
            if (lineWidthWithChild > parentAvailableWidth) {
                // 换行
                totalWidth = max(totalWidth, lineWidth)
                totalHeight += lineHeight

                lineWidth = childWidth
                lineHeight = childHeight
            } else {
                lineWidth = lineWidthWithChild
                lineHeight = max(lineHeight, childHeight)
            }

            // The open row is folded in at the last index, so the example above measures 240 wide,
            // with the height of both rows.
            if (i == childCount - 1) {
                totalWidth = max(lineWidth, totalWidth)
                totalHeight += lineHeight
            }
        }

        // EXACTLY keeps the given size, while AT_MOST and UNSPECIFIED use the content size plus
        // padding without clamping it.
        val finalWidth = if (modeWidth == MeasureSpec.EXACTLY) {
            sizeWidth
        } else {
            totalWidth + paddingLeft + paddingRight
        }

        val finalHeight = if (modeHeight == MeasureSpec.EXACTLY) {
            sizeHeight
        } else {
            totalHeight + paddingTop + paddingBottom
        }

        setMeasuredDimension(finalWidth, finalHeight)
    }
    /**
     * 为子 View 设置点击，切换选中状态
     */
    private fun setupChildSelectionHandling(child: View) {
        child.setOnClickListener {
            // A click checks the chip unless it is already checked; in that case the false path
            // keeps it checked and notifies the same id again. Chips without an id compare as
            // View.NO_ID, so when nothing is checked a click only styles that chip as selected.
            setChildChecked(it, checkedId != it.id)
        }
    }

    /**
     * 设置子 View 的选中状态
     */
    fun setChildChecked(child: View, checked: Boolean) {
        val id = child.id
        if (checked) {
            // Mode.Single: 取消其他所有子 View 的选中
            for (i in 0 until childCount) {
                val otherChild = getChildAt(i)
                if (otherChild.visibility != GONE) {
                    // Every non-GONE chip whose id matches is styled as selected, so chips that
                    // share an id all appear selected; GONE chips keep their old style.
                    updateTabStyle(otherChild, otherChild.id == id)
                }
            }
            checkedId = id
        } else {
            // 如果取消选中了当前选中的
            if (id == checkedId) {
                // 单选模式下不允许取消当前选中项，强制保持选中
                updateTabStyle(child, true)
                checkedId = id
            } else {
                // 如果之前就没选中这个，取消它不影响大局
                updateTabStyle(child, false)
                // Unchecking a chip other than the current one styles it as unselected and sets
                // checkedId to View.NO_ID.
                checkedId = View.NO_ID
            }
        }
        // Notifies on every call, even when checkedId did not change.
        onCheckedStateChangeListener?.invoke(checkedId)
    }

    /**
     * 更新 Chip 样式（选中/未选中）
     */
    fun updateTabStyle(itemView: View, isSelected: Boolean) {
        // Each chip must contain a TextView with the id categoryName; a selected chip gets the
        // medium font and the selected color.
        val categoryName = itemView.findViewById<TextView>(R.id.categoryName)
        if (isSelected) {
            categoryName.setTextColor(context.getColor(R.color.game_category_dialog_tab_item_selected_color))
            categoryName.typeface = resources.getFont(R.font.common_font_mi_sans_medium)
        } else {
            categoryName.setTextColor(context.getColor(R.color.game_category_dialog_tab_item_unselected_color))
            categoryName.typeface = resources.getFont(R.font.common_font_mi_sans_light)
        }
    }
}
