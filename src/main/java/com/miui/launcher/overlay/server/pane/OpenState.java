/*
 * Fully open pane state with progress 1, the target StateManager gives each controller; becoming
 * the applied state shows the window and makes it touchable.
 */
package com.miui.launcher.overlay.server.pane;

import android.util.Log;

public final class OpenState extends PaneState {
    @Override
    public final void onEnabled(SlidingWindow window) {
        Log.i("OpenState","onStateEnabled");
        window.setVisible(true);
        window.updateTouchable(true);
    }

    @Override
    public final void onDisabled() {
        Log.i("OpenState","onStateDisabled");
    }

    @Override
    public final void onTransitionEnd(SlidingWindow window) {
        Log.i("OpenState","onStateTransitionEnd");
    }

    @Override
    public final float getProgress() {
        return 1.0f;
    }
}
