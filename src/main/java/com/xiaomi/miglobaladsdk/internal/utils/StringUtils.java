/*
 * Maps null to an empty string and returns any other value unchanged.
 */
package com.xiaomi.miglobaladsdk.internal.utils;

public final class StringUtils {
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
