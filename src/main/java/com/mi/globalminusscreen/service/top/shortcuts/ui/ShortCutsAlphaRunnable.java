/*
 * Applies a stored alpha when run, choosing the target type by mode: mode 0 hands it to a
 * ShortCutsCardLinesView's element show check, any other mode to another object.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

public final class ShortCutsAlphaRunnable implements Runnable {
    public final int mode;
    public final Object target;
    public final float alpha;

    public ShortCutsAlphaRunnable(Object target, float alpha, int mode) {
        this.mode = mode;
        this.target = target;
        this.alpha = alpha;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ((ShortCutsCardLinesView) this.target).invokeElementsShowCheck(this.alpha);
                return;
            // Every nonzero mode lands here, so the target must match this cast or run throws
            // ClassCastException.
            default:
                ((miuix.appcompat.app.floatingactivity.helper.a_2) this.target).q.setAlpha(this.alpha);
                return;
        }
    }
}
