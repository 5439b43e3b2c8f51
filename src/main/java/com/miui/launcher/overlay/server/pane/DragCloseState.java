/*
 * Pane state whose lifecycle callbacks only log and whose progress is 0; resolveNextState treats
 * it like the closed state when a drag begins.
 */
package com.miui.launcher.overlay.server.pane;

import android.util.Log;

public final class DragCloseState extends PaneState {
    @Override
    public final void onEnabled(SlidingWindow window) {
        Log.i("DragCloseState","onStateEnabled");
    }

    @Override
    public final void onDisabled() {
        Log.i("DragCloseState","onStateDisabled");
    }

    @Override
    public final void onTransitionEnd(SlidingWindow window) {
        Log.i("DragCloseState","onStateTransitionEnd");
    }

    @Override
    public final float getProgress() {
        return 0.0f;
    }
}
