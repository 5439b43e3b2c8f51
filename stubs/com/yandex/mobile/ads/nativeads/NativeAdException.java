// Stand-in for the Yandex Mobile Ads SDK's error of binding a native ad to views.
package com.yandex.mobile.ads.nativeads;

public class NativeAdException extends Exception {
    public NativeAdException(String message) {
        super(message);
    }
}
