/*
 * Clips a view to a rounded rectangle whose corner radius depends on mType. Type 0 reads a
 * dimension resource through the adapter's activity. Any other type takes the r value of a
 * ResponsiveActionMenuView.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.fragment.app.FragmentActivity
import com.mi.selletec.ui.R
import miuix.appcompat.internal.view.menu.action.ResponsiveActionMenuView

// RoundOutlineProvider图片圆角设置
public class RoundOutlineProvider(private val mInter: Any, private val mType: Int) : ViewOutlineProvider() {
    // 设置圆角
    public override fun getOutline(view: View, outline: Outline) {
        // Type 0 needs a SearchZeroPageListAdapter whose context is a FragmentActivity. Any other type needs
        // a ResponsiveActionMenuView, or the cast throws.
        when (mType) {
            0 -> {
                val adapter = mInter as SearchZeroPageListAdapter
                val radius = (adapter.context as FragmentActivity).resources.getDimension(R.dimen.hot_news_card_corner)
                // Uses the measured size, so the outline follows the last measure pass even before
                // layout sets width and height.
                outline.setRoundRect(0, 0, view.measuredWidth, view.measuredHeight, radius)
            }
            else -> {
                val radius = (mInter as ResponsiveActionMenuView).r
                // Uses the laid-out size; before layout both are 0, which gives an empty outline.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }
}
