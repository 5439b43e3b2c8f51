// Stand-in for the OneTrack analytics SDK's application context holder, written from its callers.
package com.xiaomi.onetrack.app;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.PackageManager;

public final class AppContext {

    private AppContext() {
    }

    /** The running application. */
    public static Context getContext() {
        return ActivityThread.currentApplication();
    }

    public static Context getInstance() {
        return getContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    /** The application's versionName, or "" when its package info cannot be read. */
    public static String getAppVersion() {
        Context context = getContext();
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
