package com.google.android.play.core.install.model;

/** Stand-in for Play Core's in-app update types (the callers also use the values 0 and 1). */
public final class AppUpdateType {
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    private AppUpdateType() {
    }
}
