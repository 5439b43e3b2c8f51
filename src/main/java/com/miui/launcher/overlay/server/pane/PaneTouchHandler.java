package com.miui.launcher.overlay.server.pane;

/**
 * A touch handler of SlidingPaneLayout: a SwipeStateController of the window (its
 * PaneSwipeDetector, running transition and next-state rule) that may sit out a gesture.
 */
public class PaneTouchHandler extends SwipeStateController {
    /** Set on touch down when this handler does not take the gesture. */
    public boolean ignoreTouch;

    public PaneTouchHandler(SlidingWindow host) {
        super(host);
    }
}
