/*
 * Describes each page indicator to accessibility services as a clickable button whose spoken text
 * says whether it marks the pager's current page.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import com.mi.globalminusscreen.R

/**
 * Indicator descriptions
 */
class PickerDetailActivityIndicatorDelegate(private val index: Int, private val detailActivity: PickerDetailActivity) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = "android.widget.Button"
        info.isClickable = true
        // The index is zero-based but the spoken number is one-based, so indicator 0 is read as
        // position 1; the current-page check is redone each time node info is built.
        val itemDesc: String = if (detailActivity.mViewPager2.currentItem == index) {
            detailActivity.getString(R.string.picker_center_indicator_current, index + 1)
        } else {
            detailActivity.getString(R.string.picker_center_indicator_others, index + 1)
        }
        info.contentDescription = itemDesc
    }
}
