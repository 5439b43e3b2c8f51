/*
 * Keeps one native ad and an int position in a single shared instance, so one part of the code can
 * store them and another can read them later.
 */
package com.xiaomi.miglobaladsdk.internal.interstitial;

import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;

public class NativeAdHolder {
    /**
     * Starts at -1 until setPosition is called.
     */
    private int position = -1;
    private INativeAd nativeAd;

    private NativeAdHolder() {}

    public static abstract class InstanceHolder {
        static NativeAdHolder INSTANCE = new NativeAdHolder();
    }

    public INativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(INativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }


    public void setPosition(int position) {
        this.position = position;
    }

    public static NativeAdHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public int getPosition() {
        return position;
    }
}
