// Stand-in for InMobi's InMobiSdk: no SDK is present, so its version is empty.
package com.inmobi.sdk;

public class InMobiSdk {
    public static String getVersion() {
        return "";
    }
}
