/*
 * Receives the result of a count-limit check and copies whether the checked widget package is a
 * system one onto a target object. callbackType picks the target: 0 means a MamlEditPresenter, and
 * any other value means a MamlEditFragment, which is then redrawn.
 */
package com.mi.globalminusscreen.maml;

import com.miui.ixnefen.block.core.MethodRecorder;

import checker.CountLimitCallback;
import checker.WidgetPackageChecker;

public final class CountLimitCompleteListener implements CountLimitCallback {
    public final int callbackType;
    public final Object target;

    public CountLimitCompleteListener(Object target, int callbackType) {
        this.callbackType = callbackType;
        this.target = target;
    }

    @Override
    public void onCountLimitComplete(WidgetPackageChecker widgetPackageChecker) {
        // If the target's type does not match its callbackType, the cast below throws
        // ClassCastException.
        switch (callbackType) {
            case 0:
                MethodRecorder.i(7900);
                // A null checker counts as not system, so the flag is set to false instead of
                // failing.
                boolean isSystem = widgetPackageChecker != null && widgetPackageChecker.isSystem();
                ((MamlEditPresenter) target).isSystemWidget = isSystem;
                MethodRecorder.o(7900);
                break;
            default:
                MethodRecorder.i(8024);
                boolean isSystemWidget = widgetPackageChecker != null && widgetPackageChecker.isSystem();
                MamlEditFragment mamlEditFragment = (MamlEditFragment)target;
                mamlEditFragment.isSystemWidget = isSystemWidget;
                // Only the fragment branch redraws, and it does so after storing the flag so that
                // updateView reads the new value.
                mamlEditFragment.updateView();
                MethodRecorder.o(8024);
                break;
        }
    }
}
