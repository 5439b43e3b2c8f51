// Stand-in for the ad SDK's banner ad callback (outside ad SDK), written from its callers: the native ad listener BannerAdManager hands on, plus the banner's size on load and its close.
package com.xiaomi.miglobaladsdk.bannerad;

import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;

public interface BannerAdCallback extends NativeAdManager.NativeAdManagerListener {
    void adLoaded(int width, int height);

    void adClosed();
}
