// Stand-in for ironSource's IronSourceAES: the stand-in SDK sends its server data unencrypted, so the data is handed back as it is.
package com.ironsource.mediationsdk.utils;

public class IronSourceAES {
    public static String decode(String key, String data) {
        return data;
    }

    public static String decryptAndDecompress(String data) {
        return data;
    }
}
