// Stand-in for the Yandex Mobile Ads SDK's texts of a native ad (no ads are served here).
package com.yandex.mobile.ads.nativeads;

public interface NativeAdAssets {
    String getTitle();

    String getBody();

    String getCallToAction();
}
