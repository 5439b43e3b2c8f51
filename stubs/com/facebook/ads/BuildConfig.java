// Stand-in for Audience Network's BuildConfig: no SDK is present, so its version name is empty.
package com.facebook.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "";
}
