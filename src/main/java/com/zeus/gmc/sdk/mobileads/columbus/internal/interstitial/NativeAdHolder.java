/*
 * Process-wide slot that hands a NativeAd to the interstitial screen: setNativeAd stores it and
 * LocalAdViewModel.parseIntent reads it. The instance is created when SingletonHolder is first
 * loaded.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.interstitial;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

public class NativeAdHolder {
    private NativeAd nativeAd;

    private NativeAdHolder() {

    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public static NativeAdHolder getInstance() {
        return NativeAdHolder.SingletonHolder.instance;
    }

    public static class SingletonHolder {
        static NativeAdHolder instance = new NativeAdHolder();

        private SingletonHolder() {
        }
    }
}
