package com.mi.globalminusscreen.service.top;

/**
 * Listeners are told of a network change with no arguments, so they must read the new state
 * themselves.
 */
public interface AssistantReceiver$INetworkListener {

    void onNetworkChanged();
}
