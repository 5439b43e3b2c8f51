package com.mi.globalminusscreen;

/**
 * The build constants that MainWidgetCenterActivity reads: the application id is the manifest's
 * package.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.mi.globalminusscreen";
}
