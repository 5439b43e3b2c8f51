package com.miui.launcher.overlay.server.pane;

/**
 * An internal list of scrolling states.
 */
enum SwipeDetector$ScrollState {
    IDLE,
    DRAGGING,
    SETTLING
}
