package com.google.firebase.remoteconfig;

/** Stand-in for Remote Config's failure, with its code. */
public class FirebaseRemoteConfigException extends Exception {
    public static final int CODE_UNKNOWN = 0;
    public static final int CONFIG_UPDATE_STREAM_ERROR = 1;
    public static final int CONFIG_UPDATE_UNAVAILABLE = 3;

    private final int code;

    public FirebaseRemoteConfigException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
