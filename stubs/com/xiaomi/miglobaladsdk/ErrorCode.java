// Stand-in for the ad SDK's network error kinds (outside ad SDK), written from its two network helpers and the bid postback that reads it: a kind, and the message a failure adds to it.
package com.xiaomi.miglobaladsdk;

public final class ErrorCode {
    public static final ErrorCode NETWORK_URL_ERROR = new ErrorCode("NETWORK_URL_ERROR", null);
    public static final ErrorCode NETWORK_RESPONSE_ERROR = new ErrorCode("NETWORK_RESPONSE_ERROR", null);
    public static final ErrorCode NETWORK_TIMEOUT_ERROR = new ErrorCode("NETWORK_TIMEOUT_ERROR", null);
    public static final ErrorCode NETWORK_ENCODING_ERROR = new ErrorCode("NETWORK_ENCODING_ERROR", null);
    public static final ErrorCode NETWORK_PROTOCOL_ERROR = new ErrorCode("NETWORK_PROTOCOL_ERROR", null);
    public static final ErrorCode NETWORK_REDIRECT_ERROR = new ErrorCode("NETWORK_REDIRECT_ERROR", null);
    public static final ErrorCode NETWORK_OTHER_ERROR = new ErrorCode("NETWORK_OTHER_ERROR", null);

    private final String name;
    private final String message;

    private ErrorCode(String name, String message) {
        this.name = name;
        this.message = message;
    }

    /** The same kind, carrying the failure's own message. */
    public ErrorCode withMessage(String message) {
        return new ErrorCode(name, message);
    }

    /** The kind's name, which the bid postback reports as its error code. */
    public String getCode() {
        return name;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message == null ? name : name + ": " + message;
    }
}
