/*
 * Builds the list of app shortcuts for a widget and handles taps on them. buildShortcuts puts
 * recently used apps, taken from usage stats for the past seven days, ahead of a fixed default
 * list. It then drops any candidate that LaunchFilter matches, that is not installed or has no
 * launch intent, that is already in the caller's dockApps or in the launcher's dock (read through
 * a content provider), or that repeats. It stops once maxSize entries are kept. clickItem ignores
 * taps within one second of the last accepted one, using the shared lastClickTime. It opens the
 * settings screen for "more" items, a dual-install dialog or the store for missing packages, and
 * otherwise launches the app.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.bumptech.glide.PrefHelpers;
import android.app.usage.UsageStats;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.ui.widget.GadgetClearView;
import app.util4.DeviceUtils2;
import androidx.camera.camera2.internal.MultiComparator;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.utils.LogUtils;
import com.mi.globalminusscreen.utils.QuickStartUtil;
import com.mi.globalminusscreen.utiltools.util.CommonUtils;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

public final class ShortCutsItem {
    private static final String TAG = "ShortCutsItem";
    /**
     * Shared predicate: a true result means the item is excluded from buildShortcuts.
     */
    public static final LaunchFilter filter = new LaunchFilter();
    /**
     * Exact package names that getRecentUsedApps leaves out, compared with List.contains; the
     * default list below is not checked against it.
     */
    public static final List<String> excludedPackages = new ArrayList<String>() {
        {
            add("com.android.systemui");
            add("com.android.settings:remote");
            add("com.miui.home");
            add("com.mi.android.globallauncher");
            add("com.booking"); // booking.com
            add("ru.yandex.taxi");
            add("com.mi.android.globalminusscreen");
        }
    };
    /**
     * Fallback candidates, appended after the recent apps so they fill any remaining slots in this
     * order.
     */
    public static ArrayList<FunctionLaunch> defaultLaunches = new ArrayList<>();

    static {
        defaultLaunches.add(new FunctionLaunch("com.whatsapp"));
        defaultLaunches.add(new FunctionLaunch("com.facebook.katana"));
        defaultLaunches.add(new FunctionLaunch("com.instagram.android"));
        defaultLaunches.add(new FunctionLaunch("com.android.thememanager"));
        defaultLaunches.add(new FunctionLaunch("com.xiaomi.midrop"));
        defaultLaunches.add(new FunctionLaunch("com.mipay.wallet.in"));
        defaultLaunches.add(new FunctionLaunch("com.xiaomi.calendar"));
        defaultLaunches.add(new FunctionLaunch("com.google.android.gm"));
        defaultLaunches.add(new FunctionLaunch("com.miui.player"));
        defaultLaunches.add(new FunctionLaunch("com.miui.videoplayer"));
        defaultLaunches.add(new FunctionLaunch("com.miui.calculator"));
        defaultLaunches.add(new FunctionLaunch("com.miui.gallery"));
        defaultLaunches.add(new FunctionLaunch("com.miui.screenrecorder"));
        defaultLaunches.add(new FunctionLaunch("com.android.camera"));
        defaultLaunches.add(new FunctionLaunch("com.mi.android.globalFileexplorer"));
        defaultLaunches.add(new FunctionLaunch("com.mi.global.bbs"));
        defaultLaunches.add(new FunctionLaunch("com.miui.notes"));
        defaultLaunches.add(new FunctionLaunch("com.miui.weather2"));
        defaultLaunches.add(new FunctionLaunch("com.android.chrome"));
        defaultLaunches.add(new FunctionLaunch("com.netflix.mediaclient"));

        // Tags each default entry so taps on it can be told apart from recent-app entries, which
        // are tagged "shortcuts_recent".
        for (FunctionLaunch launch : defaultLaunches) {
            launch.setTrackDetail("shortcuts_default");
        }
    }

    /**
     * volatile so the double-checked lazy creation below never publishes a half-built instance to
     * another thread.
     */
    public static volatile ShortCutsItem instance;
    public Context context;
    public long lastClickTime = 0; // 假设一开始可以点击  
    /** Set by AppReceiver on every package change; nothing in the tree reads it. */
    public boolean dirty;

    /**
     * Keeps only the application context, so the singleton does not keep a caller's Activity
     * alive.
     */
    public ShortCutsItem(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only the context of the first call is used; contexts passed on later calls are ignored once
     * the instance exists.
     */
    public static ShortCutsItem getInstance(Context context) {
        if (instance == null) {
            synchronized (ShortCutsItem.class) {
                if (instance == null) {
                    instance = new ShortCutsItem(context);
                }
            }
        }
        return instance;
    }

    public final void clickItem(FunctionLaunch item) {
        // Null items and cleanup-gadget actions return before the debounce, so they never move
        // lastClickTime.
        if (item == null || GadgetClearView.isCleanupAction(item.getActionName())) {
            LogUtils.d(TAG, "clickItem gadget is clicked!");
            return;
        }
        LogUtils.d(TAG, "clickItem item = " + item);
        // 如果点击的是more按钮，则打开settings界面  
        // 打开快捷设置界面  
        // 防止1s内被连续点击  
        long currentTime = System.currentTimeMillis();
        // Math.abs also blocks taps that look earlier because the clock moved back. Example: last
        // accepted at 10,000 ms, a tap at 10,800 gives 800 ≤ 1000 and is ignored, while a tap at
        // 11,001 is accepted and becomes the new reference time.
        if (Math.abs(currentTime - lastClickTime) <= 1000L) {
            android.util.Log.i(TAG, "clickItem less than 1 second!!");
            return;
        }
        // Set before the branch on action type, so "more", install and launch taps all share the
        // same one-second window.
        lastClickTime = currentTime;

        if (TextUtils.equals(item.getActionType(), "more")) {
            Intent intent = new Intent(context, ShortCutsSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            CommonUtils.startActivitySafely(context, intent);
            PrefHelpers.putString("widget_operate", "widget_1"); // "组件名_操作类型"  

            return;
        }

        // 执行app的跳转    
        String packageName = item.getPackageName();
        // Only items with a package name that is not installed take the install path; action-only
        // items with an empty package always fall through to QuickStartUtil.
        boolean requestInstallThird = !TextUtils.isEmpty(packageName) && !item.isInstalled(context);

        if (requestInstallThird) {
            // A dual-space item whose package already exists on the device gets the install
            // dialog; any other missing package goes straight to the store page.
            if (item.isXspace()) {
                if (CommonUtils.isAppInstalled(context, packageName)) {
                    boolean isDualMode = item.isXspace();
                    String dialogPackageName = item.getPackageName();
                    int drawableId = item.getDrawableId();
                    String name = null;
                    String posBtnText;
                    // Items without a drawable use their display name as text, while items with a
                    // drawable treat getName() as a string resource key and resolve it first.
                    if (drawableId <= 0 && !TextUtils.isEmpty(dialogPackageName)) {
                        name = String.format(context.getString(R.string.shortcuts_download_title), item.getName());
                        posBtnText = isDualMode ? context.getString(R.string.shortcuts_download_content_dual) : context.getString(R.string.shortcuts_download_content);
                    } else if (drawableId > 0) {
                        name = String.format(context.getString(R.string.shortcuts_download_title), app.common3.CommonUtils.getStringResource(context, item.getName()));
                        posBtnText = isDualMode ? context.getString(R.string.shortcuts_download_content_dual_app) : context.getString(R.string.shortcuts_download_content_app);
                    } else {
                        posBtnText = null;
                    }
                    String titleText = name;
                    String tipsText = isDualMode ? context.getString(R.string.shortcuts_download_tips_dual)
                            : context.getString(R.string.shortcuts_download_tips);
                    String text = posBtnText;
                    int posBtnStringRes = R.string.shortcuts_download_install;

                    int category = 2;

                    // The dialog is an explicit broadcast-style action limited to this app's
                    // package, with all texts passed as extras rather than resource ids, apart
                    // from the positive button.
                    Intent dlgIntent = new Intent("com.mi.globalminusscreen.DOWNLOAD_DIALOG");
                    dlgIntent.putExtra("category", category);
                    dlgIntent.putExtra("packageName", dialogPackageName);
                    dlgIntent.putExtra("title", titleText);
                    dlgIntent.putExtra("content", text);
                    dlgIntent.putExtra("tips", tipsText);
                    dlgIntent.putExtra("posBtnStringRes", posBtnStringRes);
                    dlgIntent.putExtra("isDual", isDualMode);
                    dlgIntent.setPackage("com.mi.globalminusscreen");

                    CommonUtils.startDialogActivity(context, dlgIntent);
                } else {
                    CommonUtils.openInStore(context, packageName);
                }
            } else {
                CommonUtils.openInStore(context, packageName);
            }
            return;
        }

        // 原生app跳转  
        QuickStartUtil.startAppByFunction(context, item);
    }

    /**
     * Preconditions: dockApps must be non-null, because shortcutsContain calls contains on it
     * directly; the launcher dock may be null. Returns a new ShortcutResult whose items hold at
     * most maxSize entries, in candidate order.
     */
    public final ShortcutResult buildShortcuts(int maxSize, ArrayList<String> dockApps) {
        ShortcutResult shortcutResult = new ShortcutResult();
        ArrayList<String> launcherDock = getLauncherDock();
        LogUtils.d(TAG, "launcherDock = " + launcherDock);

        ArrayList<DroppedItem> dropFunctionLaunches = new ArrayList<>();
        ArrayList<FunctionLaunch> recentUsedApps;
        ArrayList<FunctionLaunch> results = new ArrayList<>();
        ArrayList<FunctionLaunch> launcherApps = new ArrayList<>();

        recentUsedApps = getRecentUsedApps();
        // Recent apps come first, so a package that is both recent and a default keeps its recent
        // entry, and the later default copy is caught by the duplicate check if
        // FunctionLaunch.equals treats them as equal.
        launcherApps.addAll(recentUsedApps);
        launcherApps.addAll(defaultLaunches);
        int iLen = launcherApps.size();
        int i;
        for (i = 0; i < iLen; i++) {
            FunctionLaunch item = launcherApps.get(i);

            if (item == null) {
                continue;
            }

            // "more" entries are never collected here, whatever the filter says.
            if (!filter.test(item) && !"more".equals(item.getActionType())) {
                boolean skipCurrent = false;
                String packageName = item.getPackageName(); // package or action string  
                String actionType = item.getActionType();

                if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(actionType)) {
                    continue; // Bad input  
                }

                // Native items go through four checks in turn (installed, has a launch intent, not
                // already in dockApps, not in the launcher dock), and the first one that fails
                // skips the item. The last check also skips this app itself.
                if (item.isNative()) {
                    boolean isInstalled = CommonUtils.isAppInstalled(context, packageName);
                    skipCurrent = false;
                    if (!isInstalled) {
                        // At most 10 drops are recorded; beyond that, skipped items are only
                        // logged.
                        if (dropFunctionLaunches.size() < 10) {
                            DroppedItem dropped = new DroppedItem();
                            item.getPackageName();
                            dropFunctionLaunches.add(dropped);
                        }
                        LogAndPrefShortcuts.v(packageName, " is not installed!", TAG);
                        skipCurrent = true;
                    }
                    if (skipCurrent) {
                        continue;
                    }
                    boolean isAppNameMatch = CommonUtils.hasLaunchIntent(context, packageName);
                    skipCurrent = false;
                    if (!isAppNameMatch) {
                        if (dropFunctionLaunches.size() < 10) {
                            DroppedItem dropped = new DroppedItem();
                            item.getPackageName();
                            dropFunctionLaunches.add(dropped);
                        }
                        LogAndPrefShortcuts.v(packageName, ") don't have launchIntent!", TAG);
                        skipCurrent = true;
                    }
                    if (skipCurrent) {
                        continue;
                    }

                    skipCurrent = shortcutsContain(dockApps, packageName);
                    if (skipCurrent) {
                        if (dropFunctionLaunches.size() < 10) {
                            DroppedItem reason = new DroppedItem();
                            item.getPackageName();
                            dropFunctionLaunches.add(reason);
                        }
                        LogAndPrefShortcuts.v(packageName, " is already in shortcuts!", TAG);
                    }
                    if (skipCurrent) {
                        continue;
                    }
                    skipCurrent = false;
                    // A null launcherDock, returned when the dock cannot be read, disables this
                    // check rather than dropping items.
                    if (launcherDock != null && launcherDock.contains(packageName)) {
                        if (dropFunctionLaunches.size() < 10) {
                            DroppedItem reason = new DroppedItem();
                            item.getPackageName();
                            dropFunctionLaunches.add(reason);
                        }
                        LogAndPrefShortcuts.v(packageName, " is in dock!", TAG);
                        skipCurrent = true;
                    }

                    if (skipCurrent) {
                        continue;
                    }

                    if ("com.mi.globalminusscreen".equals(packageName)) {
                        continue;
                    }
                }

                // Non-native items skip the install and dock checks and are judged only by whether
                // their action can still be handled.
                if (!item.isNative()) {
                    // Check if action is valid, if not check next one  
                    if (!item.isActionValid(context)) {
                        if (dropFunctionLaunches.size() < 10) {
                            // The launch state is marked false only while fewer than 10 drops are
                            // recorded, so later invalid actions are skipped without updating it.
                            CommonUtils.updateLaunchState(context, packageName, false);
                            DroppedItem reason = new DroppedItem();
                            item.getPackageName();
                            dropFunctionLaunches.add(reason);
                        }
                        LogUtils.d(TAG, "action(url = " + item.getUri() + "," + packageName + " is invalid!");
                        continue;
                    }
                }
                // Duplicate detection relies on FunctionLaunch.equals.
                if (!results.contains(item)) {
                    results.add(item);
                } else {
                    LogAndPrefShortcuts.v(new StringBuilder("action(url = ").append(item.getUri())
                            .append(",deeplink = ").append(item.getDeeplink()).append(",").append(packageName),
                            " is exist!", TAG);
                }
                // Checked only right after an add, so a maxSize of 0 or less never ends the loop
                // early and every surviving candidate is kept.
                if (results.size() == maxSize) {
                    break;
                }
            }
        }

        // items after the last accepted one are recorded as dropped
        for (int i2 = i + 1; i2 < iLen && dropFunctionLaunches.size() < 10; i2++) {
            FunctionLaunch item2 = launcherApps.get(i2);
            if (item2 != null) {
                DroppedItem reason2 = new DroppedItem();
                item2.getPackageName();
                dropFunctionLaunches.add(reason2);
            }
        }

        Log.i("ShortCutsItem", "drop size = " + dropFunctionLaunches.size() + " result = " + GsonUtil.toJson(results));

        shortcutResult.items = results;

        return shortcutResult;
    }

    /**
     * Returns the package names at the launcher's top-level container -101, with each folder there
     * expanded to the packages inside it. Returns null when there is no context, no provider
     * client, no matching rows, a folder with no rows, or an exception. Entries can be null when a
     * row has no iconPackage value.
     */
    private ArrayList<String> getLauncherDock() {
        ShortCutsHelper.getInstance();
        Context context = this.context;
        if (context == null) {
            return null;
        }
        ArrayList<String> dockPackages = null;
        ContentProviderClient client = null;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            Uri uri = DeviceUtils2.favoritesUri;
            client = contentResolver.acquireContentProviderClient(uri);
            if (client == null) {
                return null;
            }
            String[] projection = new String[]{"iconPackage", "_id", "itemType"};
            // An empty sort string is passed as the sort order.
            cursor = client.query(uri, projection, "container = ?",
                    new String[]{Integer.toString(-101)}, "");
            if (cursor != null && cursor.getCount() > 0) {
                ArrayList<String> packages = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // item type "2" is a folder: collect the packages inside it
                    if (TextUtils.equals("2", cursor.getString(cursor.getColumnIndex("itemType")))) {
                        String folderId = cursor.getString(cursor.getColumnIndex("_id"));
                        // The folder's own _id is used as the container value, which selects the
                        // rows inside that folder.
                        Cursor folderCursor = client.query(DeviceUtils2.favoritesUri,
                                projection, "container = ?", new String[]{folderId}, "");
                        try {
                            if (folderCursor != null && folderCursor.getCount() > 0) {
                                while (folderCursor.moveToNext()) {
                                    packages.add(folderCursor.getString(folderCursor.getColumnIndex("iconPackage")));
                                }
                                // This continue runs the finally block first, so the folder cursor
                                // is closed before the next dock row is read.
                                continue;
                            }
                        } finally {
                            app.utils.CommonUtils.closeCursor(folderCursor);
                        }
                        // a folder without readable items leaves the dock unknown
                        return null;
                    }
                    packages.add(cursor.getString(cursor.getColumnIndex("iconPackage")));
                }
                // Assigned only after every row is read, so an exception part-way through leaves
                // the result null instead of partial.
                dockPackages = packages;
            }
        } catch (Exception e) {
            Log.e("ShortCutsHelper", "getLauncherDock", e);
        } finally {
            // The outer cursor and the client are closed on every exit, including the early null
            // returns inside the try.
            app.utils.CommonUtils.closeCursor(cursor);
            app.utils.CommonUtils.closeClient(client);
        }
        return dockPackages;
    }

    /**
     * Turns packages used in the last seven days into native FunctionLaunch entries tagged
     * "shortcuts_recent". Only packages with a launch intent that are not in excludedPackages are
     * kept, in the order MultiComparator(7) sorts them.
     */
    private ArrayList<FunctionLaunch> getRecentUsedApps() {

        ArrayList<FunctionLaunch> recentUsedApps = new ArrayList<>();
        long currentTime = System.currentTimeMillis();
        // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which fits in int, so the seven-day window is
        // computed without overflow before widening to long.
        long start = currentTime - 1000 * 60 * 60 * 24 * 7;
        List<UsageStats> list = PrefHelpers.queryUsageStats(context, start, currentTime);
        LogUtils.d(TAG, "getRecentUsedApps list size: " + list.size());
        List<UsageStats> appList = new ArrayList<>();
        long filterTime = System.currentTimeMillis();
        for (UsageStats usageStats : list) {
            if (usageStats == null) {
                continue;
            }
            // Remove those apps which are used before 7 days
            if ((filterTime - usageStats.getLastTimeStamp()) >= (1000 * 60 * 60 * 24 * 7)) {
                continue;
            }
            // The launch-intent lookup runs before the cheaper exclusion check.
            if (CommonUtils.hasLaunchIntent(context, usageStats.getPackageName())) {
                if (excludedPackages.contains(usageStats.getPackageName())) {
                    continue;
                }
                appList.add(usageStats);
            }
        }
        LogUtils.d(TAG, "getRecentUsedApps launchList size: " + appList.size());
        Collections.sort(appList, new MultiComparator(7));

        for (UsageStats stats : appList) {
            if (LogUtils.debugEnabled) {
                LogUtils.d(TAG, stats.getPackageName() + "; getLastTimeUsed:" + stats.getLastTimeUsed());
            }
            FunctionLaunch item = new FunctionLaunch(stats.getPackageName());
            item.setActionType("native");
            item.setTrackDetail("shortcuts_recent");
            recentUsedApps.add(item);
        }

        LogUtils.d(TAG, "recentUsedApps size = " + recentUsedApps.size());
        return recentUsedApps;
    }

    /**
     * Treats the two app-store packages as one. Example: packageName "com.xiaomi.mipicks" with
     * "com.indus.appstore" in dockApps returns true. The pair is matched ignoring case, but every
     * dockApps lookup is an exact contains.
     */
    private boolean shortcutsContain(ArrayList<String> dockApps, String packageName) {
        if (dockApps.contains(packageName)) {
            return true;
        }
        if ("com.xiaomi.mipicks".equalsIgnoreCase(packageName)) {
            return dockApps.contains("com.indus.appstore");
        }
        if ("com.indus.appstore".equalsIgnoreCase(packageName)) {
            return dockApps.contains("com.xiaomi.mipicks");
        }
        return false;
    }

    /**
     * Holds no fields; buildShortcuts uses instances only to count dropped items against the limit
     * of 10.
     */
    public static final class DroppedItem {
    }

    public static final class ShortcutResult {
        /**
         * Set to the list that buildShortcuts builds anew on each call.
         */
        public ArrayList<FunctionLaunch> items;
    }

    public static final class LaunchFilter implements Predicate<FunctionLaunch> {
        @Override
        public final boolean test(FunctionLaunch item) {
            // Exclusion is decided from the package name, display name and action name together.
            return CommonUtils.matchesFilter(item.getPackageName(), item.getName(), item.getActionName());
        }
    }
}
