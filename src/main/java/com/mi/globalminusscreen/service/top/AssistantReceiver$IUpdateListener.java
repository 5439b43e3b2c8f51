package com.mi.globalminusscreen.service.top;

/**
 * A single no-argument callback, so listeners get no detail about what was updated.
 */
public interface AssistantReceiver$IUpdateListener {
    void onUpdate();
}
