// Stand-in for Amazon Publisher Services' Aps entry class: no SDK is present, so its version is empty.
package com.amazon.aps.ads;

public class Aps {
    public static String getSdkVersion() {
        return "";
    }
}
