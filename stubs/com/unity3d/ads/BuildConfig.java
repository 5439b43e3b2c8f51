// Stand-in for Unity Ads' BuildConfig: no SDK is present, so its version name is empty.
package com.unity3d.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "";
}
