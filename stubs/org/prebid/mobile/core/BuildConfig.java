// Stand-in for Prebid Mobile's BuildConfig: no SDK is present, so its version is empty.
package org.prebid.mobile.core;

public final class BuildConfig {
    public static final String VERSION = "";
}
