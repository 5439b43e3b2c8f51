/*
 * Gives a launch item's view an accessibility description taken from the item itself; both modes
 * do the same work and differ only in the recorder id.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class ItemAccessibilityDelegate extends View.AccessibilityDelegate {
    public final int mode;
    public final FunctionLaunch launch;

    public ItemAccessibilityDelegate(int mode, FunctionLaunch functionLaunch) {
        this.mode = mode;
        this.launch = functionLaunch;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        switch (this.mode) {
            case 0:
                MethodRecorder.i(7902);
                // Super fills in the node's defaults first, so the two setters after it override
                // them.
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Clearing the class name stops the node from exposing the view's widget type,
                // leaving the launch's content description as what it reports.
                accessibilityNodeInfo.setClassName(null);
                accessibilityNodeInfo.setContentDescription(this.launch.getContentDescription());
                MethodRecorder.o(7902);
                return;
            default:
                MethodRecorder.i(7905);
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setClassName(null);
                accessibilityNodeInfo.setContentDescription(this.launch.getContentDescription());
                MethodRecorder.o(7905);
                return;
        }
    }
}
