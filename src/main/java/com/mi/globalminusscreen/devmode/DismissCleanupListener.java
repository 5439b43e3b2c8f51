/*
 * Cleans up when a dialog is dismissed, with the work chosen by mode. Mode 0 removes an
 * EditTextWatcher from the EditText it was attached to. Any other mode treats the view as a
 * LottieAnimationView, stops its animation, and then invokes the target Action.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.ixnefen.block.core.MethodRecorder;

import action.Action;

import miuix.androidbasewidget.widget.EditText;

public final class DismissCleanupListener implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object target;
    public final View view;

    public DismissCleanupListener(View view, int mode, Object target) {
        this.mode = mode;
        this.view = view;
        this.target = target;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // The casts of view and target depend on the mode, so a mismatched pairing throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                MethodRecorder.i(3944);
                ((EditText) this.view).removeTextChangedListener((EditTextWatcher) this.target);
                MethodRecorder.o(3944);
                return;
            default:
                MethodRecorder.i(1703);
                LottieAnimationView lottieAnimationView = (LottieAnimationView) this.view;
                // The animation is cancelled only if it is running, but the Action is invoked in
                // either case.
                if (lottieAnimationView.isAnimating()) {
                    lottieAnimationView.cancelAnimation();
                }
                ((Action) this.target).invoke();
                MethodRecorder.o(1703);
                return;
        }
    }
}
