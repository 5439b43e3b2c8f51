/*
 * Runnable that applies a stored alpha to a stored target, choosing the path by variant. Variant 0
 * passes the alpha to a ShortCutsCardLinesView's element-show check, and any other variant sets it
 * through the helper-type target's p field.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

public final class AlphaRunnable implements Runnable {

    public final int variant;
    public final Object target;
    public final float alpha;

    public AlphaRunnable(
            Object object,
            float alpha,
            int variant) {
        this.variant = variant;
        this.target = object;
        this.alpha = alpha;
    }


    @Override // java.lang.Runnable
    public final void run() {
        // The target must be of the type its variant expects, or the cast throws
        // ClassCastException when run.
        switch (this.variant) {
            case 0:
                ((ShortCutsCardLinesView) this.target).invokeElementsShowCheck(this.alpha);
                return;
            default:
                ((miuix.appcompat.app.floatingactivity.helper.a_2) this.target).p.setAlpha(this.alpha);
                return;
        }
    }
}
