// Stand-in for the Pangle SDK's BuildConfig: no SDK is present, so its version name is empty.
package com.bytedance.sdk.openadsdk;

public final class BuildConfig {
    public static final String VERSION_NAME = "";
}
