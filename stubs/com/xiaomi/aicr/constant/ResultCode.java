package com.xiaomi.aicr.constant;

/**
 * Stand-in for the cognition SDK's result codes (the rest of the SDK stands in src/main/java),
 * written from its callers: success, which the engine's status is compared with, and the two
 * failures CognitionManager reports itself.
 */
public enum ResultCode {
    RESULT_OK(0, "ok"),
    RESULT_UNKNOWN_ERROR(-1, "unknown error"),
    RESULT_SERVICE_CONNECT_FAILED(-2, "service connect failed");

    private final int code;
    private final String msg;

    ResultCode(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
