/*
 * Holds process-wide SDK metadata in static fields: a version parsed once at class load, a fixed
 * list of package prefixes, a random session id, and provider type and time. init sets the log tag
 * and submits a background task to the shared cached executor. setProviderInfo stores its
 * arguments only while initialized is false, and the getters read the static values.
 */
package com.xiaomi.miglobaladsdk.internal.config2;

import android.content.Context;
import android.text.TextUtils;

import androidx.emoji2.text.MultiBackgroundTask;

import com.xiaomi.miglobaladsdk.internal.process.Version;
import com.xiaomi.utils.ThreadHelper;

import app.util4.Logger2;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public abstract class SdkInfo {
    static final Version version;
    public static final List adPackagePrefixes;
    private static final String sessionId;
    private static int providerType = 0;
    private static long providerTime = 0L;
    public static boolean enabled;
    public static boolean initialized = false;

    public static void init(Context context) {
        if (context != null) {
            int level = Logger2.level;
            String packageName = context.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                String packageNameSeparator = ".";
                if (!TextUtils.isEmpty(packageNameSeparator)
                        && packageName.contains(packageNameSeparator)) {
                    packageName = packageName.substring(packageName.lastIndexOf(packageNameSeparator) + 1);
                }
            }
        }

        Logger2.tag = "MEDIATION";
        ThreadHelper.CACHED_EXECUTOR.execute(new MultiBackgroundTask(3));
    }

    public static void setProviderInfo(long time, int type) {
        // Once initialized is true, later calls only log and leave the earlier provider values in
        // place.
        if (initialized) {
            Logger2.info("INIT", "provider set time");
        } else {
            providerType = type;
            providerTime = time;
        }
    }

    public static int getProviderType() {
        return providerType;
    }

    public static long getProviderTime() {
        return providerTime;
    }

    public static String getSessionId() {
        return sessionId;
    }

    static {
        String major;
        String minor;
        String revision;
        String build = "0";
        String[] split = "5.13.0.1".split("\\.");
        Version parsed;
        try {
            major = split[0];
            minor = split[1];
            revision = split[2];
            if (split.length == 4) {
                build = split[3];
            }

            parsed = new Version(Integer.parseInt(major), Integer.parseInt(minor), Integer.parseInt(revision), Integer.parseInt(build));
        } catch (Exception e) {
            parsed = new Version(5, 11, 0, 0);
        }
        version = parsed;

        adPackagePrefixes = Arrays.asList("com.google.android.gms.ads", "com.facebook.ads", "com.miui.zeus.columbus.ad", "com.xiaomi.miglobaladsdk", "com.xiaomi.ad.mediationconfig", "com.xiaomi.analytics");
        // Generated once per class load, so every getSessionId call in the process returns the
        // same id.
        sessionId = UUID.randomUUID().toString();
    }
}
