/*
 * Runnable that applies a stored alpha value to a stored target when run, with mode choosing which
 * type the target is cast to.
 */
package com.mi.globalminusscreen.service.top.shortcuts.ui;

/**
 * 延迟任务 for 快捷方式
 */
public final class AlphaUpdateTask implements Runnable
{
    public final int mode;
    public final Object target;
    public final float alpha;

    public AlphaUpdateTask(Object target, float alpha, int mode)
    {
        this.mode = mode;
        this.target = target;
        this.alpha = alpha;
    }

    @Override
    public final void run()
    {
        // Mode 0 expects a ShortCutsCardLinesView, and every other mode casts to the helper type,
        // so a target of the wrong type throws ClassCastException only when the task runs.
        switch (this.mode) {
            case 0:
                ((ShortCutsCardLinesView) target).invokeElementsShowCheck(alpha);
                return;
            default:
                miuix.appcompat.app.floatingactivity.helper.a_2 target =
                        ((miuix.appcompat.app.floatingactivity.helper.a_2) this.target);
                target.q.setAlpha(alpha);
        }
    }
}
