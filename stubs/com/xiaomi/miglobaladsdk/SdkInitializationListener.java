package com.xiaomi.miglobaladsdk;

/**
 * Stand-in for the ad SDK's init listener (the rest of the SDK stands in src/main/java), written
 * from its callers: MiAdManager tells it when initialisation has finished.
 */
public interface SdkInitializationListener {

    void onInitializationFinished();
}
