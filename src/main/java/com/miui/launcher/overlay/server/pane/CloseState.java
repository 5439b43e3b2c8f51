package com.miui.launcher.overlay.server.pane;

import android.util.Log;

/**
 * The closed end of the pane. The mirror of OpenState: once it applies, the window stops taking
 * touches; hiding the pane is left to PaneProgressController when progress reaches 0.
 */
public final class CloseState extends PaneState {
    @Override
    public final void onEnabled(SlidingWindow window) {
        Log.i("CloseState","onStateEnabled");
        window.updateTouchable(false);
    }

    @Override
    public final void onDisabled() {
        Log.i("CloseState","onStateDisabled");
    }

    @Override
    public final void onTransitionEnd(SlidingWindow window) {
        Log.i("CloseState","onStateTransitionEnd");
    }

    @Override
    public final float getProgress() {
        // Progress 0 is the fully closed end of the pane's range.
        return 0.0f;
    }
}
