/*
 * Runs one of three cleanups when a dialog is dismissed, chosen by kind: detach a TaskRunnable
 * text watcher from an EditText, or stop a Lottie animation and then either clear Lottie's
 * composition cache or invoke an ExtrasProducer. The real types of targetView and payload depend
 * on kind, so a mismatched pair throws ClassCastException only at dismiss time.
 */
package com.mi.globalminusscreen.devmode;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.miui.ixnefen.block.core.MethodRecorder;

import miuix.androidbasewidget.widget.EditText;

import producer.ExtrasProducer;

public final class CacheClearDismissListener implements DialogInterface.OnDismissListener {
    public final View targetView;
    /**
     * TaskRunnable for kind 0, Context for kind 1, ExtrasProducer for any other kind.
     */
    public final Object payload;
    /**
     * Only 0 and 1 are matched explicitly; every other value, negatives included, takes the
     * default branch.
     */
    public final int kind;

    public CacheClearDismissListener(View targetView, int kind, Object payload) {
        this.kind = kind;
        this.targetView = targetView;
        this.payload = payload;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0 -> {
                MethodRecorder.i(6652);
                ((EditText) targetView).removeTextChangedListener((TaskRunnable) payload);
                MethodRecorder.o(6652);
            }
            case 1 -> {
                LottieAnimationView lottieAnimationView = (LottieAnimationView) targetView;
                // Cancelling only while animating leaves an idle view untouched.
                if (lottieAnimationView.isAnimating()) {
                    lottieAnimationView.cancelAnimation();
                }
                // Lottie's in-memory, task and network caches.
                LottieCompositionFactory.clearCache((Context) payload);
            }
            // Here targetView must be a LottieAnimationView, as in kind 1.
            default -> {
                MethodRecorder.i(789);
                LottieAnimationView lottieAnimationView = (LottieAnimationView) targetView;
                if (lottieAnimationView.isAnimating()) {
                    lottieAnimationView.cancelAnimation();
                }
                ((ExtrasProducer) payload).invoke();
                MethodRecorder.o(789);
            }
        }
    }
}
