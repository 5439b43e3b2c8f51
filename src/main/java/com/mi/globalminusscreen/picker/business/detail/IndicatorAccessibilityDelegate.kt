/*
 * Makes a pager indicator dot read as a clickable button whose description gives its page number
 * and whether the activity's ViewPager2 currently shows that page.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo

import com.mi.globalminusscreen.R

class IndicatorAccessibilityDelegate(private val index: Int, private val activity: PickerDetailActivity) : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = "android.widget.Button"
        info.isClickable = true
        // index is zero-based and the spoken number is one-based, so index 0 is announced as page
        // 1.
        val position = index + 1
        val contentDescription = activity.run {
            if (mViewPager2.currentItem == index) {
                getString(R.string.gadget_detail_picker_selected_tips, position)
            } else {
                getString(R.string.gadget_detail_picker_not_selected_tips, position)
            }
        }
        info.contentDescription = contentDescription
    }


}
