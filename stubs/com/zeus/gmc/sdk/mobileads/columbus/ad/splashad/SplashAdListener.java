// Stand-in for the Columbus ad SDK's splash (app-open) ad listener: the callbacks SplashAdRenderer makes and the
// xiaomi-sdk app-open adapter implements.
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

public interface SplashAdListener {
    void onAdLoaded();

    void onAdError(SplashAdError error);

    void onLoggingImpression();

    void onAdClicked();

    void onAdTick(long millisUntilFinished);

    void onAdFinish();
}
