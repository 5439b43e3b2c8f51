package io.branch.search.internal.offlinemode;

/**
 * Interface for listening for network state changes.
 */
public interface OfflineStateListener {

    /**
     * Called when the network reports a state change.
     *
     * @param state the new network state
     */
    void onStateChanged(NetworkState state);
}
