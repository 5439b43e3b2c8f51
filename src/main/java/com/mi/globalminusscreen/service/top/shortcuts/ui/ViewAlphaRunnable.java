/*
 * Applies a stored alpha value to a target whose type depends on mode, so one Runnable class
 * serves two unrelated callers.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

public final class ViewAlphaRunnable implements Runnable {
    public final int mode;

    public final float alpha;

    public final Object target;

    public ViewAlphaRunnable(Object target, float alpha, int mode) {
        this.mode = mode;
        this.target = target;
        this.alpha = alpha;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 needs a ShortCutsCardLinesView target and any other mode casts to a different
        // type, so a target that does not match its mode throws ClassCastException when run.
        switch (this.mode) {
            case 0:
                ((ShortCutsCardLinesView) this.target).invokeElementsShowCheck(this.alpha);
                return;
            default:
                ((miuix.appcompat.app.floatingactivity.helper.a_2) this.target).t.setAlpha(this.alpha);
                return;
        }
    }
}
