package com.mi.globalminusscreen.devmode;

import android.content.DialogInterface;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.miui.ixnefen.block.core.MethodRecorder;

import kotlin.jvm.functions.Function0;

import miuix.androidbasewidget.widget.EditText;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final Object payload;
    public final View view;

    /**
     * payload's type depends on kind. Kind 0 needs a MultiTextWatcher and an EditText view; any
     * other kind needs a Function0 and a LottieAnimationView.
     */
    public DialogDismissListener(View customView, int kind, Object textWatcher) {
        this.kind = kind;
        this.view = customView;
        this.payload = textWatcher;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                // The watcher is detached on dismiss so it stops reacting to this view's text once
                // the dialog is gone.
                MethodRecorder.i(5429);
                ((EditText) this.view).removeTextChangedListener((MultiTextWatcher) this.payload);
                MethodRecorder.o(5429);
                return;
            default:
                MethodRecorder.i(8949);
                LottieAnimationView lottieAnimationView = (LottieAnimationView) this.view;
                // The animation is paused only while it runs. The callback runs afterwards in either
                // case.
                if (lottieAnimationView.isAnimating()) {
                    lottieAnimationView.pauseAnimation();
                }
                ((Function0) this.payload).invoke();
                MethodRecorder.o(8949);
                return;
        }
    }
}
