package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

/**
 * Stand-in for the native ad interface of the Columbus ad SDK (the rest of the SDK stands in
 * src/main/java), written from its one implementer, NativeAd: load, the tag of the loaded ad, and
 * destroy.
 */
public interface INativeAd {

    void loadAd();

    String getAdTagId();

    void destroy();
}
