/*
 * Runnable that applies an alpha value to a target, with the action code deciding how the target
 * is cast and what is called on it.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

public final class ShortCutsFloatTask implements Runnable {
    public final int action;
    public final Object target;
    public final float alpha;

    /**
     * The target must match the action: a ShortCutsCardLinesView for 0, and an a_2 for any other
     * code, otherwise the cast in run fails.
     */
    public ShortCutsFloatTask(Object obj, float f, int i) {
        this.action = i;
        this.target = obj;
        this.alpha = f;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                ((ShortCutsCardLinesView) this.target).invokeElementsShowCheck(this.alpha);
                return;
            default:
                ((miuix.appcompat.app.floatingactivity.helper.a_2) this.target).t.setAlpha(this.alpha);
                return;
        }
    }
}
