/*
 * Mutable holder for an error code and message; the code is 0 and the message null until setError
 * is called.
 */
package com.xiaomi.miglobaladsdk.internal.report;

public class AdReportError {

    private int errorCode;
    private String errorInfo;

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Sets both fields together, so code and message always come from the same call.
     */
    public void setError(int errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    @Override
    public String toString() {
        return "AdReportError{" +
                "mErrorCode='" + errorCode + '\'' +
                ", mErrorInfo='" + errorInfo + '\'' +
                '}';
    }
}
