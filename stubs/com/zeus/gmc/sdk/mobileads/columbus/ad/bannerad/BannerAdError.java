package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

/**
 * Stand-in for the banner load error of the Columbus ad SDK (the rest of the SDK stands in
 * src/main/java), written from its callers: a code and a message, the SDK's own errors as
 * constants, and errors made from a server's code and message. As in the NativeAdError stand-in,
 * the codes only tell the errors apart (the same number for the same error there).
 */
public class BannerAdError {

    public static final BannerAdError INTERNAL_ERROR = new BannerAdError(1, "Internal error");
    public static final BannerAdError NETWORK_ERROR = new BannerAdError(2, "Network error");
    public static final BannerAdError SERVER_ERROR = new BannerAdError(3, "Server error");
    public static final BannerAdError NO_FILL = new BannerAdError(4, "No fill");
    public static final BannerAdError TIMEOUT_ERROR = new BannerAdError(5, "Timeout");
    public static final BannerAdError LOADING = new BannerAdError(6, "Ad is loading");
    public static final BannerAdError USERS_CLOSE = new BannerAdError(9, "Ads closed by the user");
    public static final BannerAdError GOOGLE_LIMIT = new BannerAdError(10, "Ad tracking limited");
    public static final BannerAdError TALKBACK_LIMIT = new BannerAdError(11, "TalkBack is on");
    public static final BannerAdError ADINFO_IS_INVALID = new BannerAdError(13, "Ad info is invalid");
    public static final BannerAdError BANNER_ADVIEW_DESROYED = new BannerAdError(18, "Banner view is destroyed");
    public static final BannerAdError DOWNLOAD_ERROR = new BannerAdError(19, "Download error");
    public static final BannerAdError LACK_URL = new BannerAdError(20, "Url is missing");
    public static final BannerAdError NO_PLACEID = new BannerAdError(21, "Placement id is missing");

    private final int errorCode;
    private final String errorMessage;

    public BannerAdError(int errorCode, String errorMessage) {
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
