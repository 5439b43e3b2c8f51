/*
 * Scrolls a horizontal scroller to its start edge once after its first layout, and again smoothly
 * whenever the layout direction changes. Both paths post the scroll so that it runs after the
 * layout pass. Callers reset hasScrolledToStart to arm the one-shot scroll again;
 * autoScrollToStartOnFirstLayout turns both paths off.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.game

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import kotlin.math.max

/**
 * 在首次布局及布局方向变化时自动滚动到起始位置的 HorizontalScrollView
 */
class StartAlignedHorizontalScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : HorizontalScrollView(context, attrs, defStyleAttr) {

    @JvmField
    var hasScrolledToStart = false
    var autoScrollToStartOnFirstLayout = true
    @JvmField
    var smoothScrollOnInit = true

    fun scrollToStart(smooth: Boolean) {
        val scrollRange = computeHorizontalScrollRange() - computeHorizontalScrollExtent()
        // In RTL the start is the far end of the scroll range: content 900 px wide in a 360 px
        // viewport gives 540. In LTR the start is 0.
        val targetScroll = if (layoutDirection == LAYOUT_DIRECTION_RTL) {
            max(0, scrollRange)  // RTL从右向左，从起始位置开始
        } else {
            0                    // LTR从左开始加载
        }

        if (smooth) {
            smoothScrollTo(targetScroll, scrollY)
        } else {
            scrollTo(targetScroll, scrollY)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        if (autoScrollToStartOnFirstLayout && !hasScrolledToStart) {
            post {
                scrollToStart(smoothScrollOnInit)
                hasScrolledToStart = true
            }
        }
    }

    override fun onRtlPropertiesChanged(layoutDirection: Int) {
        super.onRtlPropertiesChanged(layoutDirection)
        if (autoScrollToStartOnFirstLayout) {
            post { scrollToStart(true) }
        }
    }
}
