// Stand-in for Mintegral's MBConfiguration: no SDK is present, so its version is empty.
package com.mbridge.msdk.out;

public final class MBConfiguration {
    public static final String SDK_VERSION = "";
}
