/*
 * Cleans up when a dialog is dismissed, with the kind choosing what the stored view and listener
 * are. For kind 0 it detaches a DevModeTextWatcher from an EditText. Any other kind stops a Lottie
 * animation if it is still playing and then invokes a JsAction.
 */
package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;
import android.view.View;

import actions.JsAction;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.androidbasewidget.widget.EditText;

public final class DevDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Its runtime type must match the kind, a DevModeTextWatcher for 0 and a JsAction otherwise. A
     * mismatch fails with ClassCastException at dismiss time.
     */
    public final Object listener;
    public final int kind;
    public final View view;

    /**
     * The parameter order (view, kind, listener) differs from the field order, so callers must
     * pass the view first.
     */
    public DevDismissListener(View view, int kind, Object listener) {
        this.kind = kind;
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                // Removing the watcher here means text changes in the field no longer reach it
                // once the dialog is gone.
                MethodRecorder.i(967);
                ((EditText) view).removeTextChangedListener((DevModeTextWatcher) listener);
                MethodRecorder.o(967);
                break;
            default:
                MethodRecorder.i(3558);
                LottieAnimationView lottieAnimationView = (LottieAnimationView) view;
                // The animation is cancelled only while it runs; the JsAction runs in both cases.
                if (lottieAnimationView.isAnimating()) {
                    lottieAnimationView.cancelAnimation();
                }
                ((JsAction) listener).invoke();
                MethodRecorder.o(3558);
                break;
        }
    }
}
