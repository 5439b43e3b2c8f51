/*
 * Forwards a ProgressAnimator's start, progress and end callbacks to one PaneProgressController:
 * start corrects the range and shows the pane, each progress value moves or fades it, end settles
 * its visibility.
 */
package com.miui.launcher.overlay.server.pane;

public final class ProgressAnimationListener implements AnimationListener {

    public final PaneProgressController controller;

    public ProgressAnimationListener(PaneProgressController controller) {
        this.controller = controller;
    }

    @Override
    public final void onEnd() {
        controller.onProgressAnimationEnd();
    }

    @Override
    public final void onProgress(float progress) {
        controller.setProgress(progress);
    }

    @Override
    public final void onStart() {
        controller.onProgressAnimationStart();
    }
}
