package com.google.firebase.remoteconfig.internal;

/** Stand-in for Remote Config's fetch handler: the default minimum fetch interval (12 hours). */
public class ConfigFetchHandler {
    public static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12L * 60L * 60L;
}
