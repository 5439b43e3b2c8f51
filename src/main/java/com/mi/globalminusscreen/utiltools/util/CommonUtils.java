/*
 * Static helpers for ad identity, hashing, MIME lookup, dates and app launching. getAdvertisingId
 * and isAdTrackingLimited read the two public static fields as a cache, and call
 * loadAdvertisingInfo to fill both fields when the cache is unset. The md5 helpers turn text or
 * bytes into a fixed-width hex digest. Most launch, store and package checks pass straight through
 * to AppUtils; some of them drop or convert its result.
 */
package com.mi.globalminusscreen.utiltools.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.miui.ixnefen.block.core.MethodRecorder;


import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public abstract class CommonUtils {
    /**
     * Null means the advertising info has not been loaded yet. It stays null after a failed load,
     * so the next isAdTrackingLimited call tries again.
     */
    public static Boolean adTrackingLimited;

    public static String advertisingId;

    /**
     * An empty or null cached id counts as not loaded. Every such call therefore repeats the Play
     * Services lookup, and returns null if that lookup keeps failing.
     */
    public static String getAdvertisingId(Context context) {
        MethodRecorder.i(9988);
        String str;
        if (!TextUtils.isEmpty(advertisingId)) {
            str = advertisingId;
            MethodRecorder.o(9988);
            return str;
        }
        loadAdvertisingInfo(context);
        str = advertisingId;
        MethodRecorder.o(9988);
        return str;
    }

    public static String md5(String input) {
        MethodRecorder.i(9986);
        String str = "";
        // Null or empty input returns "" without hashing, so the empty string never gets a digest.
        if (TextUtils.isEmpty(input)) {
            MethodRecorder.o(9986);
            return str;
        }
        try {
            str = md5Bytes(input.getBytes("UTF-8"));
            MethodRecorder.o(9986);
            return str;
        } catch (UnsupportedEncodingException e) {
            // Java requires every platform to support UTF-8, so this wrap only exists to satisfy
            // the checked exception.
            RuntimeException runtimeException = new RuntimeException(e);
            MethodRecorder.o(9986);
            throw runtimeException;
        }
    }

    public static String md5Bytes(byte[] bytes) {
        MethodRecorder.i(9987);
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(bytes);
            // BigInteger(1, …) reads the 16 digest bytes as a positive number, which would drop
            // leading zero nibbles. The %032X format pads back to 32 uppercase hex digits: a
            // digest starting 0x0F… prints as "0F…" rather than 31 characters. Locale.US keeps the
            // digits ASCII.
            String format = String.format(Locale.US, "%1$032X", new Object[]{new BigInteger(1, messageDigest.digest())});
            MethodRecorder.o(9987);
            return format;
        } catch (NoSuchAlgorithmException e) {
            RuntimeException runtimeException = new RuntimeException(e);
            MethodRecorder.o(9987);
            throw runtimeException;
        }
    }

    public static String getMimeType(String s) {
        MethodRecorder.i(9993);
        // The input must be non-null. Cutting at the last '/' first means a dot in a directory
        // name is never read as the extension: "dir.v2/file" becomes "file" with extension "",
        // while "a/b.tar.gz" gives "gz".
        int i = s.lastIndexOf('/');
        if (-1 != i) {
            s = s.substring(i + 1);
        }
        String fileExtensionFromUrl = "";
        int lastIndexOf = s.lastIndexOf('.');
        if (-1 != lastIndexOf) {
            fileExtensionFromUrl = s.substring(lastIndexOf + 1);
        }
        String urlConnection = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl);
        MethodRecorder.o(9993);
        return urlConnection;
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread. Any
     * exception, including that one, is logged and leaves both static fields as they were. The two
     * fields are written without synchronisation, so concurrent first calls may each load.
     */
    public static void loadAdvertisingInfo(Context context) {
        MethodRecorder.i(9990);
        try {
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingId = info.getId();
            adTrackingLimited = info.isLimitAdTrackingEnabled();
        } catch (Exception e) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.A(e, new StringBuilder("adinfo init error:"), "Utils");
        }
        MethodRecorder.o(9990);
    }

    public static boolean isAdTrackingLimited(Context context) {
        MethodRecorder.i(9989);
        if (adTrackingLimited != null) {
            boolean booleanValue = adTrackingLimited.booleanValue();
            MethodRecorder.o(9989);
            return booleanValue;
        }
        loadAdvertisingInfo(context);
        // Reached only when the cache was empty. If the load failed, adTrackingLimited is still
        // null, and the result falls back to false.
        boolean z = adTrackingLimited != null && adTrackingLimited.booleanValue();
        MethodRecorder.o(9989);
        return z;
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return AppUtils.startActivitySafely(context, intent);
    }

    /**
     * Same as startActivitySafely but the launch result is discarded.
     */
    public static void startActivity(Context context, Intent intent) {
        AppUtils.startActivitySafely(context, intent);
    }

    public static void safeStartActivity(Context context, Intent intent) {
        AppUtils.startActivitySafely(context, intent);
    }

    /** The download dialog of a shortcut whose app is missing. */
    public static void startDialogActivity(Context context, Intent intent) {
        // NEW_TASK lets a non-Activity context start the activity. EXCLUDE_FROM_RECENTS keeps it
        // out of the recent-tasks list.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        AppUtils.startActivitySafely(context, intent);
    }

    public static boolean openInStore(Context context, String packageName) {
        return AppUtils.openAppStore(context, packageName);
    }

    public static boolean openUrl(Context context, String url) {
        // Success means AppUtils.openUrl returned a non-null value.
        return AppUtils.openUrl(context, url) != null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return AppUtils.isAppInstalled(context, packageName);
    }

    public static boolean hasLaunchIntent(Context context, String packageName) {
        return AppUtils.hasLaunchIntent(context, packageName);
    }

    /** A shortcut of this package turned out not to launch: its cached state is read again. */
    public static void updateLaunchState(Context context, String packageName, boolean launchable) {
        // Only a failed launch triggers AppUtils.onPackageChanged; a true value does nothing.
        if (!launchable) {
            AppUtils.onPackageChanged(packageName);
        }
    }

    /** True for a shortcut entry that cannot be used here and is dropped. */
    public static boolean matchesFilter(String packageName, String name, String actionName) {
        return AppUtils.isLaunchAvailable(packageName, name, actionName);
    }

    /** True until the app is first updated over the version it was installed with. */
    public static boolean isNewInstall() {
        // Reads the application instance rather than a passed context. A lookup failure for the
        // app's own package is treated as a new install.
        Context context = com.mi.globalminusscreen.PAApplication.getInstance();
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    /** Days since the epoch, shifted by the zone's raw offset (daylight saving ignored). */
    public static long getTodayEpochDay() {
        // Example: at 23:00 UTC, one hour before day 19000 starts, a +8h zone adds 28,800,000 ms.
        // Integer division then gives 19000, the local date.
        return (System.currentTimeMillis() + java.util.TimeZone.getDefault().getRawOffset()) / 86400000L;
    }

    public static long getLocalDayCount() {
        return AppUtils.getLocalDayCount();
    }

    public static String toLabel(String label) {
        // Maps null to "" so callers can use the label without a null check.
        return label == null ? "" : label;
    }

    /** Personalized ad settings are offered where personalized ads are. */
    public static boolean supportsAdSettings() {
        return AppUtils.isSupportedRegion();
    }
}
