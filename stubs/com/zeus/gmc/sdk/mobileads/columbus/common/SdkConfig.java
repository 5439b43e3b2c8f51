// Stand-in for the Columbus SDK's SdkConfig: the keys and switches AdGlobalSdk sets, and the session that
// initialize starts (its id, start time and how it was started).
package com.zeus.gmc.sdk.mobileads.columbus.common;

import android.content.Context;

import java.util.UUID;

public final class SdkConfig {
    public static boolean USE_STAGING = false;
    public static boolean DEBUG = false;
    public static String APP_KEY;
    public static String APP_SECRET;
    public static String MEDIATION_NAME;

    private static String sessionId;
    private static long startTime;
    private static int sessionStartType;

    private SdkConfig() {
    }

    /** startedByInit: the session begins with this initialize call (start type 1), else 0. */
    public static synchronized void initialize(Context context, String appKey, String appSecret,
            String mediationName, boolean startedByInit, boolean stagingServer) {
        APP_KEY = appKey;
        APP_SECRET = appSecret;
        MEDIATION_NAME = mediationName;
        USE_STAGING = stagingServer;
        sessionId = UUID.randomUUID().toString();
        startTime = System.currentTimeMillis();
        sessionStartType = startedByInit ? 1 : 0;
    }

    /** This SDK is the full one, with video and rich media. */
    public static boolean isLite() {
        return false;
    }

    public static synchronized String getSessionId() {
        return sessionId;
    }

    public static synchronized long getStartTime() {
        return startTime;
    }

    public static synchronized int getSessionStartType() {
        return sessionStartType;
    }
}
