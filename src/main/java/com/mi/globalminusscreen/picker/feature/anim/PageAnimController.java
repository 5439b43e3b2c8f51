/*
 * Holds a SolraTo animator together with a context and a state; setProgress passes its value on as
 * the animator's blur ratio and does nothing while no animator is assigned.
 */
package com.mi.globalminusscreen.picker.feature.anim;

import android.content.Context;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.window.effect.SolraTo;

public final class PageAnimController {
    public SolraTo animator;
    public Context context;
    public int state;

    public final void setProgress(float f) {
        MethodRecorder.i(5937);
        SolraTo solraTo = this.animator;
        if (solraTo != null) {
            solraTo.setBlurRatio(f);
        }
        MethodRecorder.o(5937);
    }
}
