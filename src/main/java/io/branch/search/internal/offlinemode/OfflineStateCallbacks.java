package io.branch.search.internal.offlinemode;

/**
 * Told by an OfflineModeHandler when offline handling should begin and stop.
 */
public interface OfflineStateCallbacks {

    /**
     * Called when handling offline mode should begin.
     */
    void onStarted();

    /**
     * Called when handling offline mode should stop.
     */
    void onStopped();

}
