/*
 * Null checks that only log. A null reference produces a debug message and never an exception, so
 * callers keep running after a failed check.
 */
package com.xiaomi.miglobaladsdk.internal.adapter;

import app.util4.Logger2;

import java.util.IllegalFormatException;

public abstract class Preconditions {

    public static void checkNotNull(Object reference) {
        checkNotNullInternal(reference, "Object can not be null.", "");
    }

    private static boolean checkNotNullInternal(Object reference, String errorMessage, Object... errorMessageArgs) {
        if (reference == null) {
            Logger2.debug("Preconditions", formatMessage(errorMessage, errorMessageArgs));
            return false;
        }
        return true;
    }

    /**
     * Formats the message with the arguments, and returns a template that String.format rejects
     * unformatted. The fixed null message has no format specifiers, so its extra empty argument is
     * ignored.
     */
    private static String formatMessage(String errorMessage, Object... errorMessageArgs) {
        String template = String.valueOf(errorMessage);

        String result;
        try {
            result = String.format(template, errorMessageArgs);
        } catch (IllegalFormatException ex) {
            Logger2.debug("Preconditions", "preconditions had a format exception: " + ex.getMessage());
            result = template;
        }
        return result;
    }

}
