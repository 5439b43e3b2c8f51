// Stand-in for the Yandex Mobile Ads SDK's events of a shown native ad (no ads are served here).
package com.yandex.mobile.ads.nativeads;

import com.yandex.mobile.ads.common.ImpressionData;

public interface NativeAdEventListener {
    void onAdClicked();

    void onLeftApplication();

    void onImpression(ImpressionData impressionData);

    void onReturnedToApplication();
}
