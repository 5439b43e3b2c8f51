// Stand-in for the Google Mobile Ads SDK's error of a failed ad load, with its response info (no ads are served here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The code of a request that got no ad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final ResponseInfo responseInfo;

    public LoadAdError(int code, String message, String domain, ResponseInfo responseInfo) {
        super(code, message, domain);
        this.responseInfo = responseInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }
}
