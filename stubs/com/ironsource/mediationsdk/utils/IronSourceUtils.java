// Stand-in for ironSource's IronSourceUtils: no SDK is present, so its version is empty.
package com.ironsource.mediationsdk.utils;

public class IronSourceUtils {
    public static String getSDKVersion() {
        return "";
    }
}
