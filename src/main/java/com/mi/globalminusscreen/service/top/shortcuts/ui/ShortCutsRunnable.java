/*
 * Packs a target and a float into one Runnable for later posting, and run casts the target by
 * type, so the type given to the constructor must match the target's class.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

public final class ShortCutsRunnable implements Runnable {
    public final int type;
    public final float alpha;
    public final Object target;

    public ShortCutsRunnable(Object obj, float f, int type) {
        this.type = type;
        this.target = obj;
        this.alpha = f;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                ((ShortCutsCardLinesView) this.target).invokeElementsShowCheck(this.alpha);
                return;
            // Every non-zero type lands here.
            default:
                ((miuix.appcompat.app.floatingactivity.helper.a_2) this.target).m.setAlpha(this.alpha);
                return;
        }
    }
}
