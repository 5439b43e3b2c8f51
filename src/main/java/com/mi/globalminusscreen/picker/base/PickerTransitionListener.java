package com.mi.globalminusscreen.picker.base;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.animation.listener.TransitionListener;

public final class PickerTransitionListener extends TransitionListener {

    // selects which completion handler runs
    public final int type;
    public final PickerActivity activity;

    public PickerTransitionListener(final PickerActivity activity, final int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Object toTag) {
        // Type 0 ends a drag's drop animation; any other type hides content, but only when the target
        // tag is "end".
        switch (type) {
            case 0: {
                MethodRecorder.i(16279);
                String themePackage = PickerActivity.THEME_APP_PACKAGE;
                activity.onShowAnimationEnd();
                MethodRecorder.o(16279);
                return;
            }
            default:
                MethodRecorder.i(16296);
                // Calling equals on the literal means a null tag is ignored.
                if ("end".equals(toTag)) {
                    activity.showContent(false);
                }
                MethodRecorder.o(16296);
                return;
        }
    }
}
