package com.miui.launcher.overlay.server.pane;

/**
 * A listener of a pane's progress animation: told when it starts, at each progress step (0 to 1)
 * and when it ends. Each call does nothing unless the listener overrides it.
 */
public interface AnimationListener {

    default void onStart() {
    }

    default void onProgress(float progress) {
    }

    default void onEnd() {
    }
}
