/*
 * Holds one string constant naming a system property key.
 */
package com.xiaomi.xout.util;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static final String SYS_REGION = "ro.miui.region";
}
