package com.bumptech.glide;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import app.list.ui.RagPermissionClickListener;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.widget.iteminfo.AppWidgetItemInfo;
import com.mi.selletec.ui.R;
import finder.config.SearchConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import miuix.appcompat.app.k_2;
import miuix.appcompat.app.m_2;
import app.tracking2.AiSearchTracker;
import sentry.SentryConfigState;

/** The app's shared preference, day/week and collection helpers. */
public final class PrefHelpers {

    private static final long DAY = 86400000L;

    /** The local search (RAG) permission dialog while it shows; RagPermissionClickListener dismisses it. */
    public static m_2 ragPermissionDialog;

    private PrefHelpers() {
    }

    private static SharedPreferences prefs() {
        Context context = PAApplication.getInstance2();
        if (context == null) {
            context = appContext;
        }
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    /** The context a content provider or crash handler handed over through setAppContext, before PAApplication is up. */
    public static Context appContext;

    /** Hands the preference store a context (BaseContentProvider.onCreate, CrashHandler before isReady() holds). */
    public static void setAppContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** Whether the preference store can be read yet: it needs the application context. */
    public static boolean isReady() {
        return PAApplication.getInstance2() != null;
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /** The preference store's keys (the MaMl caches list theirs and drop them). */
    public static KeyView getKeys() {
        return new KeyView();
    }

    public static final class KeyView {
        public Set<String> getAllKeys() {
            return new HashSet<>(prefs().getAll().keySet());
        }

        public void removeKey(String key) {
            remove(key);
        }

        public int getInt(String key) {
            return prefs().getInt(key, 0);
        }

        public float getFloat(String key, float defValue) {
            return prefs().getFloat(key, defValue);
        }

        public void putFloat(String key, float value) {
            prefs().edit().putFloat(key, value).apply();
        }
    }

    /**
     * The game channel's category shown on a game card (bound per item; trackGameTabClick is the click). No
     * event name for it is shown: a stand-in for the analytics event, records nothing.
     */
    public static void reportGameCategoryShown(String gameCategory) {
    }

    /**
     * The small free widget's click report (name, track page and source, id, type, position; ObriZaClickTask after
     * each launch). No event name for it is shown: a stand-in for the analytics event, records nothing.
     */
    public static void reportFreeWidgetClick(String widgetName, String trackPage, String trackSource, String widgetId, String widgetType,
            int position) {
    }

    /**
     * Tells a re-bound widget's provider its old id through the new id's options, the keys its providers
     * read (miuiIdChanged, miuiOldIds, miuiNewIds) and WidgetHostView clears once the move is complete.
     */
    public static void notifyWidgetIdChanged(int newId, AppWidgetItemInfo info) {
        AppWidgetManager manager = AppWidgetManager.getInstance(PAApplication.getInstance());
        Bundle options = manager.getAppWidgetOptions(newId);
        options.putBoolean("miuiIdChanged", true);
        options.putIntArray("miuiOldIds", new int[]{info.appWidgetId});
        options.putIntArray("miuiNewIds", new int[]{newId});
        manager.updateAppWidgetOptions(newId, options);
    }

    /** Whether the package is installed (AppUtils' cached test). */
    public static boolean isPackageInstalled(Context context, String packageName) {
        return com.mi.globalminusscreen.utiltools.util.AppUtils.isAppInstalled(context, packageName);
    }

    /**
     * The Quick Share (Nearby Share) page the quick-share toggle's settings click opens, or null when
     * nothing resolves it (AppLaunchToggle starts the same activity so).
     */
    public static Intent quickShareIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN).setComponent(new android.content.ComponentName(
                "com.google.android.gms", "com.google.android.gms.nearby.sharing.main.MainActivity"));
        return context.getPackageManager().resolveActivity(intent, 0) != null ? intent : null;
    }

    /** Asks the free widgets of the given type to refresh. */
    public static void refreshFreeWidgets(Context context, String type) {
        Intent intent = new Intent("com.mi.globalminusscreen.service.free.FREE_WIDGET_UPDATE");
        intent.putExtra("free_widget_type", type);
        intent.setPackage("com.mi.globalminusscreen");
        context.sendBroadcast(intent);
    }

    /** Deletes the app's own data (files, caches, preferences, databases), as "pm clear" does; native libraries stay. */
    public static void clearAppData(Context context) {
        File[] children = context.getDataDir().listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (!"lib".equals(child.getName())) {
                deleteRecursively(child);
            }
        }
    }

    /**
     * Whether the local search (RAG) permission dialog shows: the switch is on (2) and the user has
     * neither agreed nor refused yet (the two flags RagPermissionClickListener writes).
     */
    public static boolean shouldShowRagPermissionDialog() {
        return SearchConfig.getLocalRagSwitch() == 2 && !SearchConfig.isLocalRagPermitted()
                && !((SharedPreferences) SearchConfig.getPrefs().delegate).getBoolean("local_rag_permission_negative", false);
    }

    /**
     * Asks for the local search (RAG) permission. Agree and refuse store the answer and pass it to
     * the callback (RagPermissionClickListener); the dialog can't be cancelled around them.
     */
    public static void requestRagPermission(Context context, Function1<? super Boolean, Unit> callback) {
        k_2 builder = new k_2(context);
        builder.v(R.string.ai_local_rag_dialog_title);
        builder.i(R.string.ai_local_rag_dialog_content);
        builder.r(R.string.ai_local_rag_dialog_agree, new RagPermissionClickListener(callback, 0));
        builder.l(R.string.ai_local_rag_dialog_refuse, new RagPermissionClickListener(callback, 1));
        builder.d(false);
        ragPermissionDialog = builder.z();
    }

    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /** True when the collection is null or empty. */
    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** True when the collection holds at least one element. */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /** Usage stats of all apps between begin and end; empty when none can be read. */
    public static List<UsageStats> queryUsageStats(Context context, long begin, long end) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        List<UsageStats> list = manager == null ? null : manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, begin, end);
        return list == null ? new ArrayList<>() : list;
    }

    /** Start of the day that holds the time. */
    public static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Start of today. */
    public static long startOfToday() {
        return startOfDay(System.currentTimeMillis());
    }

    /** The time dayOffset days from now (0 today, -1 yesterday). */
    public static long timeDaysFromNow(int dayOffset) {
        return System.currentTimeMillis() + dayOffset * DAY;
    }

    /** Start of the week that holds the day dayOffset days from today. */
    public static long startOfWeekFromToday(int dayOffset) {
        return startOfWeek(timeDaysFromNow(dayOffset));
    }

    /** Index of the time's day in its week, 0 for the week's first day. */
    public static int dayIndexInWeek(long time) {
        return (int) Math.round((startOfDay(time) - startOfWeek(time)) / (double) DAY);
    }

    /** Index of today in this week, 0 for the week's first day. */
    public static int todayIndexInWeek() {
        return dayIndexInWeek(System.currentTimeMillis());
    }

    /** Start of the first day of the week that holds the time. */
    public static long startOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay(time));
        int back = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -back);
        return calendar.getTimeInMillis();
    }

    /** Start of the last day of the week that holds the time. */
    public static long startOfLastDayOfWeek(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfWeek(time));
        calendar.add(Calendar.DAY_OF_MONTH, 6);
        return calendar.getTimeInMillis();
    }

    /**
     * Reports the AI answer page's timed span (its page stops, or a dialogue ends): the time since
     * SentryConfigState.startTimeMillis, set when the entry answer starts or the page resumes in
     * the answer state, with the output channel, the source and whether the home page shows. A
     * start of 0 (nothing timed since the page was created) reports nothing.
     */
    public static void reportAiAnswerSpan(String outputChannel, String fromSource, String homeShown) {
        long start = SentryConfigState.startTimeMillis;
        if (start == 0L) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("output_channel", outputChannel);
        params.put("from", fromSource);
        params.put("home_show", homeShown);
        params.put("duration", String.valueOf(System.currentTimeMillis() - start));
        AiSearchTracker.trackEvent("ai_answer_duration", params);
    }
}
