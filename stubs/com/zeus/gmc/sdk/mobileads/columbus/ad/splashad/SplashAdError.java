// Stand-in for the Columbus ad SDK's splash ad error, in the form of its NativeAdError stand-in: a code and a
// message; an error both share keeps NativeAdError's number, the splash-only one gets the next free number.
package com.zeus.gmc.sdk.mobileads.columbus.ad.splashad;

public class SplashAdError {

    public static final SplashAdError TIMEOUT_ERROR = new SplashAdError(5, "Timeout");
    public static final SplashAdError VIEW_ERROR = new SplashAdError(24, "Ad view could not be shown");

    private final int errorCode;
    private final String errorMessage;

    public SplashAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
