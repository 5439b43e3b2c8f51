package com.zeus.gmc.sdk.mobileads.columbus.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Columbus ad SDK's global holder (the rest of the SDK stands in src/main/java),
 * written from its callers: the application context that AdGlobalSdk.initialize stores, and the
 * main-thread handler the ad classes post their callbacks to.
 */
public final class GlobalHolder {
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    private static volatile Context applicationContext;

    private GlobalHolder() {
    }

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static Handler getUIHandler() {
        return UI_HANDLER;
    }
}
