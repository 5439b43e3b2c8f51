package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

/**
 * Stand-in for the load error of the Columbus ad SDK (the rest of the SDK stands in
 * src/main/java), written from its callers: a code and a message, the SDK's own errors as
 * constants, and errors made from a server's code and message. The tree gives none of the codes;
 * they here only tell the errors apart, and none is 0 (a filled request) or -1 (a fill state not
 * yet set).
 */
public class NativeAdError {

    public static final NativeAdError INTERNAL_ERROR = new NativeAdError(1, "Internal error");
    public static final NativeAdError NETWORK_ERROR = new NativeAdError(2, "Network error");
    public static final NativeAdError SERVER_ERROR = new NativeAdError(3, "Server error");
    public static final NativeAdError NO_FILL = new NativeAdError(4, "No fill");
    public static final NativeAdError TIMEOUT_ERROR = new NativeAdError(5, "Timeout");
    public static final NativeAdError LOADING = new NativeAdError(6, "Ad is loading");
    public static final NativeAdError LOADED = new NativeAdError(7, "Ad is loaded");
    public static final NativeAdError LOAD_TOO_FREQUENTLY = new NativeAdError(8, "Load too frequently");
    public static final NativeAdError USERS_CLOSE = new NativeAdError(9, "Ads closed by the user");
    public static final NativeAdError GOOGLE_LIMIT = new NativeAdError(10, "Ad tracking limited");
    public static final NativeAdError TALKBACK_LIMIT = new NativeAdError(11, "TalkBack is on");
    public static final NativeAdError LITE_LIMIT = new NativeAdError(12, "Not loaded in lite mode");
    public static final NativeAdError ADINFO_IS_INVALID = new NativeAdError(13, "Ad info is invalid");
    public static final NativeAdError GET_ADSENSE_SUCCESS = new NativeAdError(14, "Adsense found");
    public static final NativeAdError GET_ADSENSE_NO_CONFIG = new NativeAdError(15, "No adsense config");
    public static final NativeAdError GET_ADSENSE_NO_TAG_ID = new NativeAdError(16, "No adsense for the tag id");
    public static final NativeAdError GET_ADSENSE_TAG_ID_NULL = new NativeAdError(17, "Adsense tag id is empty");

    private final int errorCode;
    private final String errorMessage;
    /** Whether the code and message came from the ad server rather than from the SDK. */
    private final boolean fromServer;

    public NativeAdError(int errorCode, String errorMessage) {
        this(errorCode, errorMessage, false);
    }

    public NativeAdError(int errorCode, String errorMessage, boolean fromServer) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.fromServer = fromServer;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
