/*
 * Holds a screen height, a context and an optional ActivityEffect listener, and forwards animation
 * progress to it: dispatchProgress passes the value unchanged to setRatio and does nothing when no
 * listener is set.
 */
package com.mi.globalminusscreen.picker.feature.anim;

import android.content.Context;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.solrato.ActivityEffect;

public final class PageAnimationController {
    public int screenHeight;
    public ActivityEffect listener;
    public Context context;
    
    public final void dispatchProgress(float f10) {
        MethodRecorder.i(8134);
        ActivityEffect activityEffect = this.listener;
        if (activityEffect != null) {
            activityEffect.setRatio(f10);
        }
        MethodRecorder.o(8134);
    }
}
