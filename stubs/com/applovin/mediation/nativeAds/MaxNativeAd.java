// Stand-in for the AppLovin MAX SDK's native ad assets (no ads are served here).
package com.applovin.mediation.nativeAds;

import android.net.Uri;

public abstract class MaxNativeAd {

    /** An image asset. */
    public abstract static class MaxNativeAdImage {
        public abstract Uri getUri();
    }

    public abstract MaxNativeAdImage getIcon();

    public abstract String getTitle();

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract float getMediaContentAspectRatio();
}
