package com.miui.launcher.overlay.server.pane;

/**
 * Listener for state transitions of the sliding pane.
 */
public interface StateListener {

    /**
     * Window successfully transitioned to the target state.
     */
    void onStateSettled();

    /**
     * State transition has started.
     */
    void onStateStarted();

    void onStateChanged();
}
