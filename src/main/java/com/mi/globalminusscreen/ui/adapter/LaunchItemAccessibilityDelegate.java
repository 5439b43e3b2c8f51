/*
 * Accessibility delegate that lets the default node setup run, then clears the node's class name
 * and sets its content description from the stored FunctionLaunch.
 */
package com.mi.globalminusscreen.ui.adapter;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class LaunchItemAccessibilityDelegate extends View.AccessibilityDelegate {
    /**
     * This value only selects which recorder id pair is used, because both branches build the node
     * the same way.
     */
    public final int type;
    public final FunctionLaunch launch;

    public LaunchItemAccessibilityDelegate(int i, FunctionLaunch functionLaunch) {
        super();
        this.type = i;
        this.launch = functionLaunch;
    }

    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        switch (this.type) {
            case 0:
                MethodRecorder.i(13981);
                // The default setup runs first so that it does not overwrite the class name and
                // description set below.
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setClassName(null);
                accessibilityNodeInfo.setContentDescription(this.launch.getContentDescription());
                MethodRecorder.o(13981);
                return;
            default:
                MethodRecorder.i(14011);
                super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
                accessibilityNodeInfo.setClassName(null);
                accessibilityNodeInfo.setContentDescription(this.launch.getContentDescription());
                MethodRecorder.o(14011);
                return;
        }
    }
}
