/*
 * Gives a launch grid view its accessibility text, taken from the launch the view shows. Both type
 * values run the same steps and differ only in the ids handed to MethodRecorder. The adapter
 * passes 0 for gadget views and 1 for plain icons.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class LaunchAccessibilityDelegate extends View.AccessibilityDelegate {

    public final int type;
    public final FunctionLaunch launch;

    public LaunchAccessibilityDelegate(int i, FunctionLaunch functionLaunch) {
        this.type = i;
        this.launch = functionLaunch;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        switch (this.type) {
            case 0:
                MethodRecorder.i(11033);
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                // Clearing the class name drops the view's widget type from the node, and the
                // content description set next comes from the launch, not from the view.
                accessibilityNodeInfo.setClassName(null);
                accessibilityNodeInfo.setContentDescription(this.launch.getContentDescription());
                MethodRecorder.o(11033);
                return;
            default:
                MethodRecorder.i(11034);
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setClassName(null);
                accessibilityNodeInfo.setContentDescription(this.launch.getContentDescription());
                MethodRecorder.o(11034);
                return;
        }
    }
}
