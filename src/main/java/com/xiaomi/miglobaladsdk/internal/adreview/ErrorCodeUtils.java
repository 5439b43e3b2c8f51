package com.xiaomi.miglobaladsdk.internal.adreview;

/**
 * Classifies error codes
 */
public abstract class ErrorCodeUtils {

    /**
     * Whether the code is one of the recoverable error codes
     */
    public static boolean isRecoverableCode(int errorCode) {
        // Codes not listed return false. None of these codes is also in the blocked set.
        switch (errorCode) {
            case 10003:
            case 70004:
            case 70005:
            case 70007:
            case 70012:
                return true;

            default:
                return false;
        }
    }

    /**
     * Whether the code is one of the blocking error codes
     */
    public static boolean isBlockedCode(int code) {
        // Only these three codes count as blocked.
        return 70000 == code
                || 70003 == code
                || 70006 == code;
    }
}
