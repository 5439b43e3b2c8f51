// Stand-in for Chartboost's entry class: no SDK is present, so its version is empty.
package com.chartboost.sdk;

public class Chartboost {
    public static String getSDKVersion() {
        return "";
    }
}
