package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

/**
 * Stand-in for the interstitial load error of the Columbus ad SDK (the rest of the SDK stands in
 * src/main/java), written from its callers: a code and a message, the SDK's own errors as
 * constants, and errors made from a server's code and message. As in the NativeAdError stand-in,
 * the codes only tell the errors apart (the same number for the same error there).
 */
public class InterstitialAdError {

    public static final InterstitialAdError INTERNAL_ERROR = new InterstitialAdError(1, "Internal error");
    public static final InterstitialAdError NETWORK_ERROR = new InterstitialAdError(2, "Network error");
    public static final InterstitialAdError SERVER_ERROR = new InterstitialAdError(3, "Server error");
    public static final InterstitialAdError NO_FILL = new InterstitialAdError(4, "No fill");
    public static final InterstitialAdError TIMEOUT_ERROR = new InterstitialAdError(5, "Timeout");
    public static final InterstitialAdError USERS_CLOSE = new InterstitialAdError(9, "Ads closed by the user");
    public static final InterstitialAdError GOOGLE_LIMIT = new InterstitialAdError(10, "Ad tracking limited");
    public static final InterstitialAdError TALKBACK_LIMIT = new InterstitialAdError(11, "TalkBack is on");
    public static final InterstitialAdError ADINFO_IS_INVALID = new InterstitialAdError(13, "Ad info is invalid");
    public static final InterstitialAdError NETWORK_TIMEOUT = new InterstitialAdError(22, "Network timeout");
    public static final InterstitialAdError UNSUPPORTED_TYPE = new InterstitialAdError(23, "Unsupported ad type");

    private final int errorCode;
    private final String errorMessage;

    public InterstitialAdError(int errorCode, String errorMessage) {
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
