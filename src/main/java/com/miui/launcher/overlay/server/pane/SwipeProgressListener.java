/*
 * Animation listener that only copies each progress value into its SwipeStateController's progress
 * field.
 */
package com.miui.launcher.overlay.server.pane;

public final class SwipeProgressListener implements AnimationListener {

    public final SwipeStateController controller;

    public SwipeProgressListener(SwipeStateController controller) {
        this.controller = controller;
    }

    @Override
    public final void onProgress(float progress) {
        controller.progress = progress;
    }
}
