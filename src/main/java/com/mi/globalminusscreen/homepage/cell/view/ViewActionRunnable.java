/*
 * Runs one of two actions on a view. Action 0 sends accessibility event 128 when the view is
 * attached; any other action requests a layout pass and a redraw.
 */
package com.mi.globalminusscreen.homepage.cell.view;

import android.view.View;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class ViewActionRunnable implements Runnable {
    public final int action;
    public final View view;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                View view = this.view;
                MethodRecorder.i(17579);
                // A null view, or one not attached to a window, gets no event.
                if (view != null && view.isAttachedToWindow()) {
                    view.sendAccessibilityEvent(128);
                }
                MethodRecorder.o(17579);
                return;
            default:
                // This branch has no null check, so it needs a non-null view.
                View view2 = this.view;
                // Any action other than 0 lands here.
                view2.requestLayout();
                view2.invalidate();
                return;
        }
    }

    public ViewActionRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }
}
