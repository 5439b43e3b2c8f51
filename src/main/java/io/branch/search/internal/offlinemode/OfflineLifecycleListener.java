package io.branch.search.internal.offlinemode;

/**
 * A listener for notifying a handler for when to begin or end.
 */
public interface OfflineLifecycleListener {

    /**
     * Called to inform a handler that a session or equivalent has started.
     */
    void onBegin();

    /**
     * Called to inform a handler that a session or equivalent has ended.
     */
    void onEnd();

}
