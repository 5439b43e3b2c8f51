/*
 * Shared string constants for MIUI package names, URI schemes and prefixes, system property keys
 * and class names, plus a helper that joins strings. The private constructor means the class is
 * only used through its static members.
 */
package com.zeus.gmc.sdk.mobileads.columbus.internal.util;

public class MiuiConstants {
    public static final String MIUI_HYBRID_PACKAGE = "com.miui.hybrid";
    public static final String HTTPS_SCHEME = "https";
    public static final String HTTP_SCHEME = "http";
    public static final String AD_SWITCH_URI = "content://com.miui.systemAdSolution.adSwitch/adSwitch/";
    public static final String MIPICKS_PACKAGE = "com.xiaomi.mipicks";
    public static final String MIPICKS_PACKAGE_ALT = "com.xiaomi.mipicks";
    /**
     * Both market URIs end in "?" so that query parameters can be appended directly.
     */
    public static final String MARKET_DETAILS_MIMI_URI = "mimarket://details/detailmimi?";
    public static final String MARKET_DETAILS_URI = "mimarket://details?";
    public static final String MARKET_SCHEME = "mimarket";
    public static final String MI_PREFIX = "mi";
    public static final String GLOBAL_BROWSER_PACKAGE = "com.mi.globalbrowser";
    public static final String MIUI_VERSION_PROP = "miuiVersion";
    public static final String MIUI_BUILD_CLASS = "miui.os.Build";
    public static final String MIUI_AD_SETTINGS_CLASS = "android.provider.MiuiSettings$Ad";
    public static final String MIUI_INIT_CLASS = "miui.os.MiuiInit";
    public static final String MARKET_VERSION_KEY = "mimarketVersion";

    /**
     * These are the names of Android system properties, not their values.
     */
    public static final String REGION_PROP = "ro.miui.region";
    public static final String CUSTOMIZED_REGION_PROP = "ro.miui.customized.region";
    public static final String COTA_CARRIER_PROP = "persist.sys.cota.carrier";

    public static final String EMPTY_STRING = "";

    private MiuiConstants() {}

    /**
     * Appends the arguments in order. No arguments give an empty string, and a null element is
     * appended as the text "null".
     */
    public static String concatAll(String... strArr) {
        StringBuilder sb = new StringBuilder();
        for (String append : strArr) {
            sb.append(append);
        }
        return sb.toString();
    }
}
