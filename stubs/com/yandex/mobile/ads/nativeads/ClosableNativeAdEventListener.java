// Stand-in for the Yandex Mobile Ads SDK's native ad events with the user's close (no ads are served here).
package com.yandex.mobile.ads.nativeads;

public interface ClosableNativeAdEventListener extends NativeAdEventListener {
    void closeNativeAd();
}
