// Stand-in for Vungle's BuildConfig: no SDK is present, so its version name is empty.
package com.vungle.ads;

public final class BuildConfig {
    public static final String VERSION_NAME = "";
}
