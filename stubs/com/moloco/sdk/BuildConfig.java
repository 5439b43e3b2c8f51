// Stand-in for Moloco's BuildConfig: no SDK is present, so its version name is empty.
package com.moloco.sdk;

public final class BuildConfig {
    public static final String SDK_VERSION_NAME = "";
}
