/*
 * Gives a ViewPager2 page-indicator dot the role of a clickable button for accessibility services,
 * with a spoken description that says whether the dot's page is the one shown now.
 */
package com.mi.globalminusscreen.picker.business.detail

import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

class PickerDetailIndicatorAccessibilityDelegate(
    private val index: Int,
    private val activity: PickerDetailActivity
) : View.AccessibilityDelegate() {

    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
        MethodRecorder.i(2803)
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.className = Button::class.java.name
        info.isClickable = true
        // The index is zero-based but the description uses a one-based number, so the dot at index
        // 0 is read as dot 1.
        val indexLong = index + 1
        // The selected or unselected text is chosen from the pager's current item at the moment
        // the node info is built.
        val description: String =
            if (activity.mViewPager2.currentItem == index) {
                activity.getString(R.string.detail_indicator_dot_selected_des,indexLong)
            } else {
                activity.getString(R.string.detail_indicator_dot_unSelect_des, indexLong)
            }
        info.contentDescription = description
        MethodRecorder.o(2803)
    }

}
