/*
 * Null checks that log instead of throwing: a null argument only produces a debug message, and the
 * caller continues running.
 */
package com.xiaomi.miglobaladsdk.internal.common;

import java.util.IllegalFormatException;

import app.util4.Logger2;

public final class Preconditions {
    public static void checkNotNull(Object obj) {
        checkCondition(obj, "Object can not be null.", "");
    }


    /**
     * Returns true for any non-null object; for null it formats the message and logs it.
     * checkNotNull passes one empty-string argument, which String.format ignores because the
     * message has no placeholder.
     */
    private static boolean checkCondition(Object obj, String str, Object... objArr) {
        if (obj != null) {
            return true;
        }
        Logger2.debug("Preconditions", formatMessage(str, objArr));
        return false;
    }

    /**
     * String.valueOf turns a null template into "null", and a malformed template is logged and
     * returned unformatted rather than thrown.
     */
    private static String formatMessage(String str, Object... objArr) {
        String valueOf = String.valueOf(str);
        try {
            return String.format(valueOf, objArr);
        } catch (IllegalFormatException e) {
            Logger2.debug("Preconditions", "preconditions had a format exception: " + e.getMessage());
            return valueOf;
        }
    }
}
