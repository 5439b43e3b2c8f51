package io.branch.search.internal.offlinemode;

/**
 * Told by an OfflineStartable when to prepare offline mode and when to go back online.
 */
public interface OfflineSessionListener {

    /**
     * Called when we are ready to start offline mode.
     */
    void onPrepare();

    /**
     * Called when we need to go back to online mode.
     */
    void onRelease();
}
