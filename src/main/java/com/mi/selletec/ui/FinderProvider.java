/*
 * Answers cross-process queries through call(); the query, getType, insert, delete and update
 * methods return only null or 0. "get_finder_remote_config" returns two flags: finder support,
 * taken from a cached system property, a version blacklist and stored remote settings, and service
 * liveness from a stored flag. "get_finder_guide_show" returns whether the guide may be shown,
 * based on the remote guide mode, a privacy flag and stored show time, count and limits. Any other
 * method name goes to ContentProvider's default call.
 */
package com.mi.selletec.ui;

import remoteconfig.RemoteConfig;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import analytics.Analytics;

import util.AppLog;

import prefs.Logger;

import privacy.PrivacyPreferences;

import sysprops.SystemPropertyReader;

/**
 * This class exposes finder related features through content provider,
 * mainly used in cross-process communication. For example,
 * it can be used to obtain remote configuration items.
 */
public class FinderProvider extends ContentProvider {


    @Override
    public final boolean onCreate() {
        return false;
    }


    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        AppLog.d("FinderProvider",
                "call : method = " + method + ", arg = " + arg + ", extras = " + extras + ", callingPackage = " +
                        callingPackageName());
        switch (method) {
            case "get_finder_remote_config":
                return getFinderRemoteConfig(method);
            case "get_finder_guide_show":
                return getFinderGuideShow(method);
            default:
                AppLog.i("FinderProvider", "uncatch method: " + method);
                return super.call(method, arg, extras);
        }
    }

    private String callingPackageName() {
        try {
            // Any exception from the lookup yields "unknown". The name is used only in the log
            // line, so a failed lookup never breaks the call.
            return getCallingPackage();
        } catch (Exception e) {
            return "unknown";
        }
    }

    //get guide show status
    private Bundle getFinderGuideShow(String method) {
        Bundle bundle = new Bundle();
        boolean showGuideValue = false;
        long mode = RemoteConfig.getGuideMode();
        // Only guide mode 2 evaluates the guide rules; every other mode returns show_guide as
        // false.
        if (mode == 2L) {
            //the guide is not shown while the privacy record flag is set

            if (PrivacyPreferences.getInstance().getBoolean("branch_privacy_record", false, true)) {
                showGuideValue = false;
            } else {
                // The stored interval in days is converted using 86400000 ms per day. A missing
                // last show time defaults to -1, which makes the elapsed time larger than any
                // interval, so the check passes.
                boolean isIntervalSatisfied =
                        ((System.currentTimeMillis() - Logger.getInstance().preferences.getLong(
                                "branch_guide_show_time_0x10002", -1L)) > (Logger.getInstance().preferences.getLong(
                                "remote_branch_guide_time_interval_0x10008", 1L) * 86400000L));
                boolean isCountSatisfied =
                        (Logger.getInstance().preferences.getLong("branch_guide_show_times_0x10003", 0L)
                                < Logger.getInstance().preferences.getLong("remote_branch_guide_count_limit_0x10007",
                                3L));
                // The cycle check is true while the last show falls within the reset cycle, which
                // defaults to 7 days.
                boolean isCycleSatisfied =
                        ((System.currentTimeMillis() - Logger.getInstance().preferences.getLong(
                                "branch_guide_show_time_0x10002", -1L)) < (Logger.getInstance().preferences.getLong(
                                "remote_branch_guide_reset_cycle_0x10009", 7L) * 86400000L));

                // Example: 3 shows with a limit of 3, last shown 8 days ago, with a 7-day cycle.
                // Both checks fail, so the stored count is reset to 0 and the count check passes.
                // Since 8 days is more than the 1-day interval, the guide is shown.
                if (!isCountSatisfied && !isCycleSatisfied) {
                    AppLog.d("FinderConfig", "setBranchGuideShowCount():" + 0);
                    Logger.getInstance().putLong("branch_guide_show_times_0x10003", 0L);
                    isCountSatisfied = true;
                }

                // Both the interval and the count (possibly just reset) must pass.
                showGuideValue = isIntervalSatisfied && isCountSatisfied;
                if (Analytics.isDebug()) {
                    AppLog.d("MLOG",
                            "[Remote Interval]"
                                    + Logger.getInstance().preferences.getLong("remote_branch_guide_time_interval_0x10008",
                                    1L)
                                    + "[Remote Count]"
                                    + Logger.getInstance().preferences.getLong("remote_branch_guide_count_limit_0x10007",
                                    3L)
                                    + "[Remote Cycle]"
                                    + Logger.getInstance().preferences.getLong("remote_branch_guide_reset_cycle_0x10009",
                                    7L)
                                    + "[Current Count]"
                                    + Logger.getInstance().preferences.getLong("branch_guide_show_times_0x10003", 0L)
                                    + "[Last Time]"
                                    + new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINESE)
                                    .format(new Date(Logger.getInstance().preferences.getLong("branch_guide_show_time_0x10002", -1L)))
                                    + "[Check and show guide]"
                                    + showGuideValue);
                }
            }
        }
        bundle.putBoolean("show_guide", showGuideValue);
        AppLog.i("FinderProvider", "method: " + method);
        return bundle;
    }

    /**
     * Reads the finder remote configuration flags.
     *
     * @param method Called method name
     * @return config
     */

    private Bundle getFinderRemoteConfig(String method) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("version_enable", isFinderSupport());
        bundle.putBoolean("service_enable", isServiceAlive());
        AppLog.i("FinderProvider", "method: " + method);
        return bundle;
    }

    private boolean isFinderSupport() {

        // Read and cache the RSA feature system property
        if (SystemPropertyReader.rsaFeature == null) {
            String rsaFeature = SystemPropertyReader.get("ro.com.miui.rsa.feature", "unknown");
            SystemPropertyReader.rsaFeature = rsaFeature;
            if (rsaFeature == null || rsaFeature.isEmpty()) {
                SystemPropertyReader.rsaFeature = "unknown";
            }
        }

        // An exact match of the cached property against "tier3" turns off support before any
        // stored settings are read.
        if ("tier3".equals(SystemPropertyReader.rsaFeature)) {
            AppLog.d("FinderProvider", "finder return: pep");
            return false;
        }

        String blackVersion =
                Logger.getInstance().preferences.getString("remote_miuihome_black_version_0x10002", null);
        long currentRelease = 10010701L;
        // The blacklist is a comma-separated list matched by exact entry. "10010700,10010701"
        // blocks this release, but an entry with a leading space would not match.
        if (blackVersion != null && blackVersion.length() > 0
                && Arrays.asList(blackVersion.split(",")).contains(String.valueOf(currentRelease))) {
            AppLog.i("FinderProvider", "isFinderSupport(): blackList: return" + blackVersion);
            return false;
        } else {
            // If the version is not blacklisted, support depends only on the stored flag, which
            // defaults to false.
            boolean isSupport =
                    Logger.getInstance().preferences.getBoolean("remote_miuihome_support_0x10001", false);
            AppLog.i("FinderProvider",
                    "isFinderSupport(): " + "support:" + isSupport
                            + "; blackVersion:" + blackVersion);
            return isSupport;
        }
    }

    private boolean isServiceAlive() {
        // Defaults to false when no value has been stored.
        return Logger.getInstance().preferences.getBoolean("remote_miuihome_alive_service_0x10003", false);
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sort) {
        // No data is served through query; the provider is used only through call().
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
