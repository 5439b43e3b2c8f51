package io.branch.search.internal.network;

import org.json.JSONObject;

/**
 * Interface for receiving network change updates.
 */
public interface NetworkChangeListener {

    /**
     * Called when network change notification is received.
     *
     * @param isBnEndpointConnected True if network is bn endpoint connected, false else.
     * @param diagnostics           the network diagnostics associated with this notification
     */
    void onNetworkChanged(boolean isBnEndpointConnected, JSONObject diagnostics);
}
