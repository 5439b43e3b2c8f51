package com.xiaomi.miglobaladsdk;

/**
 * Stand-in for the ad SDK's init listener that is also told of a failed initialisation, with its
 * message (MiAdManager.handleInitFailed).
 */
public interface NewSdkInitializationListener extends SdkInitializationListener {

    void onInitializationFailed(String message);
}
