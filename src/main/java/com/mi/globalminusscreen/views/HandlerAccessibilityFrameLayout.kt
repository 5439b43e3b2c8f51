/*
 * A FrameLayout that adds a long-click action with a label from a string resource to its
 * accessibility node, so accessibility services list that action under this text.
 */
package com.mi.globalminusscreen.views

import android.content.Context
import android.util.AttributeSet
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.FrameLayout
import com.mi.globalminusscreen.R
import com.miui.ixnefen.block.core.MethodRecorder

class HandlerAccessibilityFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) :
    FrameLayout(context, attrs, defStyleAttr) {
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        MethodRecorder.i(5393)
        super.onInitializeAccessibilityNodeInfo(info)
        // super fills in the standard node data first; a null info adds nothing.
        info?.addAction(
            AccessibilityNodeInfo.AccessibilityAction(
                AccessibilityNodeInfo.ACTION_LONG_CLICK,
                context.getString(R.string.repository_item_not_enough_to_scroll)
            )
        )
        MethodRecorder.o(5393)
    }
}
