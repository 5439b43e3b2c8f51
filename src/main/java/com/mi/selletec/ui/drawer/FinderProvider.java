/*
 * Answers cross-process call() requests by method name with Bundles built from remote config and
 * stored UI preferences. The query, insert, update, delete and getType overrides return only null
 * or 0, so call is the working entry point. get_finder_remote_config combines a device check, a
 * comma-separated version blacklist and remote switches. get_finder_guide_show weighs a last-shown
 * time and a show count against remote limits. init_global_search_config picks pull-down gesture
 * settings on a home upgrade, and unknown methods go to the ContentProvider default.
 */
package com.mi.selletec.ui.drawer;

import app.util4.Logger2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.camera.core.c_2;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.util6.FloatingWindowUtils;

import finder.config.FinderRemoteConfig;
import finder.config.SearchConfig;

import app.icon2.AdEventAdapter;

import app.common3.SystemUtil2;

public class FinderProvider extends ContentProvider {
    @Override
    public final Bundle call(String method, String arg, Bundle extras) {
        // Stays "unknown" if getCallingPackage throws, so the log line below is still written.
        String callingPackage = "unknown";
        try {
            callingPackage = getCallingPackage();
        } catch (Exception e) { }
        Logger2.d("FinderProvider", "call : method = " + method + ", arg = " + arg + ", extras = " + extras + ", callingPackage = " + callingPackage);
        switch (method) {
            case "get_finder_remote_config": {
                Bundle bundle = new Bundle();
                boolean version;
                // This device check short-circuits to false before any preference is read.
                if (c_2.t() == -1 && SearchConfig.isPepDevice()) {
                    Logger2.d("FinderProvider", "finder return: pep");
                    version = false;
                } else {
                    String blackVersion = ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                            .getString("remote_miuihome_black_version_0x10002", null);
                    // A null or empty list means no blacklist. Otherwise the list is split on
                    // commas and matched by whole-token equality with the decimal string of
                    // 10022400. A token with surrounding spaces would therefore not match.
                    if (blackVersion == null || blackVersion.length() <= 0
                            || !Arrays.asList(blackVersion.split(",")).contains(String.valueOf(10022400L))) {
                        version = FinderRemoteConfig.isSearchHomeSupported();
                        Logger2.i("FinderProvider", "isFinderSupport(): support:" + version + "; blackVersion:" + blackVersion);
                    } else {
                        Logger2.i("FinderProvider", "isFinderSupport(): blackList: return".concat(blackVersion));
                        version = false;
                    }
                }
                boolean fromHomeShelf = false;
                // True only when the caller sends home_shelf_support and it is true; a missing key
                // counts as false.
                if (extras != null && extras.containsKey("home_shelf_support")) {
                    if (extras.getBoolean("home_shelf_support")) {
                        fromHomeShelf = true;
                    }
                }
                bundle.putBoolean("version_enable", version);
                bundle.putBoolean("shelf_enable", ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                        .getBoolean("remote_miuihome_search_support_0x10004", false));
                // Needs the alive-service switch plus either version support or the caller's shelf
                // flag. Example: version false, home_shelf_support true and the switch on gives
                // true.
                bundle.putBoolean("service_enable", ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                        .getBoolean("remote_miuihome_alive_service_0x10003", false) && (version || fromHomeShelf));
                Logger2.i("FinderProvider", "method: " + method);
                return bundle;
            }
            case "get_finder_guide_show": {
                Bundle bundle = new Bundle();
                boolean isShowGuide = false;
                // The guide is considered only when the remote switch equals 2 and
                // branch_privacy_record is false; in every other case show_guide is false.
                if (FinderRemoteConfig.getRemoteFinderSwitch() == 2L) {
                    if (!AdEventAdapter.getInstance().getBooleanConfig("branch_privacy_record", false, true)) {
                        // The interval is stored in days and multiplied by 86400000 ms. When no
                        // show time is stored, the default -1 makes the difference exceed any
                        // interval. Example with a 1-day interval: last shown 20 hours ago gives
                        // 72,000,000 < 86,400,000, so this is false.
                        boolean intervalPassed = System.currentTimeMillis()
                                - ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getLong("branch_guide_show_time_0x10002", -1L)
                                > ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                                .getLong("remote_branch_guide_time_interval_0x10008", 1L) * 86400000L;
                        // The count is compared strictly, so with the default limit of 3, counts 0
                        // to 2 pass and 3 fails.
                        boolean underCountLimit = ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                                .getLong("branch_guide_show_times_0x10003", 0L)
                                < ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                                .getLong("remote_branch_guide_count_limit_0x10007", 3L);
                        // True while less than the reset cycle (default 7 days) has passed since
                        // the last show. With no stored time it is false.
                        boolean withinResetCycle = System.currentTimeMillis()
                                - ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate).getLong("branch_guide_show_time_0x10002", -1L)
                                < ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                                .getLong("remote_branch_guide_reset_cycle_0x10009", 7L) * 86400000L;
                        // Count limit reached and reset cycle elapsed: start counting again
                        if (!underCountLimit && !withinResetCycle) {
                            Logger2.d("FinderConfig", "setBranchGuideShowCount():0");
                            // The zero is persisted and the local flag set true, so this same call
                            // can already show the guide. Example: count 3, limit 3, last shown 8
                            // days ago with a 7-day cycle resets here, and 8 days > 1 day gives
                            // show_guide true. The shown code only reads the show time and count;
                            // it never increments or records them.
                            FloatingWindowUtils.getUiConfig().putLong("branch_guide_show_times_0x10003", 0L);
                            underCountLimit = true;
                        }
                        isShowGuide = intervalPassed && underCountLimit;
                        // The full config dump is logged only when c_2.G() returns true.
                        if (c_2.G()) {
                            Logger2.d("MLOG",
                                    "[Remote Interval]" + ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                                    .getLong("remote_branch_guide_time_interval_0x10008", 1L) + "[Remote Count]"
                                    + ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                                    .getLong("remote_branch_guide_count_limit_0x10007", 3L) + "[Remote Cycle]"
                                    + ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                                    .getLong("remote_branch_guide_reset_cycle_0x10009", 7L) + "[Current Count]"
                                    + ((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                                    .getLong("branch_guide_show_times_0x10003", 0L)
                                    + "[Last Time]" + new SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINESE)
                                    .format(new Date(((SharedPreferences) FloatingWindowUtils.getUiConfig().delegate)
                                    .getLong("branch_guide_show_time_0x10002", -1L))) + "[Check and show guide]" + isShowGuide);
                        }
                    }
                } else {
                    isShowGuide = false;
                }
                bundle.putBoolean("show_guide", isShowGuide);
                Logger2.i("FinderProvider", "method: " + method);
                return bundle;
            }
            case "update_global_search_config": {
                if (extras != null) {
                    extras.getString("package_name");
                }
                if (extras != null) {
                    extras.getBoolean("support_pull_down");
                }
                if (extras != null) {
                    extras.getBoolean("display_swipe_down_item");
                }
                return null;
            }
            case "init_global_search_config": {
                Bundle bundle = null;
                // Returns null unless the caller sets home_upgrade to true.
                if (extras != null && extras.getBoolean("home_upgrade")) {
                    bundle = new Bundle();
                    boolean isFirstSetting = extras.getBoolean("first_set");
                    boolean isAppearSettings = extras.getBoolean("display_swipe_down_item");
                    Logger2.d("GlobalSearchManager", "initSlideUpDownGestureSetting: isFirstSetGlobalSetting = "
                            + isFirstSetting + ", showPullDownInSettings = " + isAppearSettings);

                    // On a first setting, the result asks for the swipe-down dialog and the
                    // settings entry, sets call_first_set_swipe_down_setting to 0, and picks the
                    // gesture.
                    if (isFirstSetting) {
                        String miuiRsa = SystemUtil2.getSystemProperty("ro.com.miui.rsa.feature", "");
                        // Example: property "tier3" selects notification_bar. An empty property
                        // with high_end_device true also does. Any other non-empty value, such as
                        // "tier2", selects pull_down_global_search whatever high_end_device says.
                        boolean isTier3 = ("tier3".equals(miuiRsa) || (TextUtils.isEmpty(miuiRsa) && extras.getBoolean("high_end_device")));
    
                        bundle.putInt("call_set_swipe_down_dialog", 1);
                        if (isTier3) {
                            bundle.putString("set_launcher_pull_down_gesture", "notification_bar");
                        } else {
                            bundle.putString("set_launcher_pull_down_gesture", "pull_down_global_search");
                        }
                        bundle.putInt("call_set_swipe_down_in_settings", 1);
                        bundle.putInt("call_first_set_swipe_down_setting", 0);
                    } else if (!isAppearSettings) {
                        bundle.putInt("call_set_swipe_down_in_settings", 1);
                    }
                    Logger2.d("GlobalSearchManager", "initSlideUpDownGestureSetting: result = " + bundle);
                }
                return bundle;
            }
            default:
                Logger2.i("FinderProvider", "uncatch method: " + method);
                // Names not handled above are left to the base ContentProvider.call.
                return super.call(method, arg, extras);
        }
    }

    @Override
    public final boolean onCreate() {
        return false;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }


    @Override
    public final Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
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
}
