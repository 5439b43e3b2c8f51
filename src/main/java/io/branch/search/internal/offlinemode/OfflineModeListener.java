package io.branch.search.internal.offlinemode;

/**
 * Interface for listening for the transitions between offline mode and online mode.
 */
public interface OfflineModeListener {

    /**
     * Called when online mode begins.
     */
    void onOnlineModeEntered();

    /**
     * Called when online mode ends.
     */
    void onOnlineModeExited();
}
