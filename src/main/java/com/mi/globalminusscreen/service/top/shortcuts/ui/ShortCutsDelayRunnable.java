/*
 * Defers an alpha change: kind 0 passes alpha to a card lines view's show check, and any other
 * kind sets alpha on the helper's s field.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

public final class ShortCutsDelayRunnable implements Runnable {
    public final int kind;
    /**
     * The cast happens only in run, so target's type must match kind or run throws
     * ClassCastException.
     */
    public final Object target;
    public final float alpha;

    public ShortCutsDelayRunnable(Object target, float alpha, int kind) {
        this.kind = kind;
        this.target = target;
        this.alpha = alpha;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((ShortCutsCardLinesView) this.target).invokeElementsShowCheck(this.alpha);
                return;
            default:
                ((miuix.appcompat.app.floatingactivity.helper.a_2) this.target).s.setAlpha(this.alpha);
                return;
        }
    }
}
