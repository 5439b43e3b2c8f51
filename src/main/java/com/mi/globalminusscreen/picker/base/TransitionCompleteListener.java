/*
 * Animation listener that acts when a transition completes, according to the mode given at
 * construction. Mode 0 calls handleTransitionComplete on the activity for any tag, while every
 * other mode hides content only when the tag is "end".
 */
package com.mi.globalminusscreen.picker.base;

import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.animation.listener.TransitionListener;

public final class TransitionCompleteListener extends TransitionListener {
    public final int mode;
    public final PickerActivity activity;

    public TransitionCompleteListener(PickerActivity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Object tag) {
        PickerActivity activity = this.activity;
        switch (mode) {
            case 0: {
                MethodRecorder.i(13931);
                String unused = PickerActivity.THEME_APP_PACKAGE;
                activity.handleTransitionComplete();
                MethodRecorder.o(13931);
                break;
            }
            default: {
                MethodRecorder.i(13932);
                // Comparing from the literal side means a null tag simply fails the test instead
                // of throwing.
                if ("end".equals(tag)) {
                    activity.showContent(false);
                }
                MethodRecorder.o(13932);
                break;
            }

        }
    }
}
