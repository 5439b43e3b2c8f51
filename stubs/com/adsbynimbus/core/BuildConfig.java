// Stand-in for the Nimbus SDK's BuildConfig: no SDK is present, so its version name is empty.
package com.adsbynimbus.core;

public final class BuildConfig {
    public static final String VERSION_NAME = "";
}
