/*
 * Abandons a swipe-driven transition: drops the controller's ProgressAnimator reference and
 * returns its detector to idle, with direction 0 and no drag from settling. It then asks the
 * StateManager for the target state through goToState with flag 0, the unanimated path.
 */
package com.miui.launcher.overlay.server.pane;

public final class ResetStateRunnable implements Runnable {
    public final SwipeStateController controller;
    public final PaneState targetState;

    public ResetStateRunnable(SwipeStateController controller, PaneState targetState) {
        this.controller = controller;
        this.targetState = targetState;
    }

    @Override
    public final void run() {
        SwipeStateController controller = this.controller;
        controller.transition = null;
        PaneSwipeDetector swipeDetector = controller.swipeDetector;
        swipeDetector.setScrollState(SwipeDetector.ScrollState.IDLE);
        swipeDetector.direction = 0;
        swipeDetector.canDragFromSettling = false;

        controller.host.stateController.goToState(targetState, 0, null);
    }
}
