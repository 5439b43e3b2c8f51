// Stand-in for the PubMatic OpenWrap SDK's error (no ads are served here).
package com.pubmatic.sdk.common;

public class POBError {
    private final int errorCode;
    private final String errorMessage;

    public POBError(int errorCode, String errorMessage) {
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
