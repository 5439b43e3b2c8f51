/*
 * Builds and handles the list of app shortcuts shown in a shortcuts widget. getLaunchItems starts
 * from cloud configs (or a single assistant entry when there are none), pads the list to the
 * requested size with placeholders, then lets a suggestion consumer and getDockFallbackItems fill
 * the placeholder slots. The fallback draws on apps used in the past week followed by a fixed
 * default list, and addCandidates screens each of them. clickItem turns a tapped entry into a
 * settings screen, a download dialog, an app-store page or an app launch, throttled through
 * mLastClickTime. One process-wide instance, created by getInstance, holds the application context
 * that every lookup uses.
 */
package com.mi.globalminusscreen.service.top.shortcuts;

import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;


import app.resource.FilterChain;
import app.util4.Logger2;
import app.widget.RecorderUtils;
import app.common3.CommonUtils;
import app.search7.GlobalSearchHelper;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.R;
import com.mi.globalminusscreen.picker.repository.cache.ActionConsumer;
import com.mi.globalminusscreen.picker.repository.cache.PickerFilter;
import com.mi.globalminusscreen.service.top.shortcuts.model.FunctionLaunch;
import com.mi.globalminusscreen.service.top.shortcuts.request.ShortcutsCloudDataManager;
import com.mi.globalminusscreen.service.top.shortcuts.util.ShortCutsHelper;
import com.mi.globalminusscreen.ui.widget.GadgetClearView;
import com.mi.globalminusscreen.utils.QuickStartUtil;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.mi.globalminusscreen.utiltools.util.GsonUtil;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public final class ShortCutsManager {

    private static final String TAG_CLASS = "ShortCutsItem";

    /**
     * Time in milliseconds of the last accepted click, read and written only by clickItem to drop
     * taps that arrive within one second of the previous one; it starts at 0, so the first click
     * passes.
     */
    public long mLastClickTime;
    /**
     * Application context set once by getInstance; the package, usage-stats and resource lookups
     * below all go through it rather than through a caller's context.
     */
    public Context mContext;

    private ShortCutsManager() {
    }

    /**
     * 该处使用volatile+double check
     */
    public static volatile ShortCutsManager instance;

    /**
     * Returns the single shared manager, creating it on first use with double-checked locking: the
     * volatile field lets the unsynchronized first check see a fully initialised object. The
     * context argument only matters on the first call and later calls ignore it; only its
     * application context is stored, so passing an activity does not keep that activity alive.
     */
    public static ShortCutsManager getInstance(Context context) {
        MethodRecorder.i(14548);
        if (instance == null) {
            synchronized (ShortCutsManager.class) {
                if (instance == null) {
                    // Both fields are set on a local before it is published to instance, so no
                    // thread can observe a manager whose context is still null.
                    ShortCutsManager manager = new ShortCutsManager();
                    manager.mLastClickTime = 0;
                    manager.mContext = context.getApplicationContext();
                    instance = manager;
                }
            }
        }
        ShortCutsManager result = instance;
        MethodRecorder.o(14548);
        return result;
    }

    /**
     * Acts on a tapped shortcut: nothing happens for a null item, a cleanup action, or a tap
     * within one second of the last accepted one; otherwise the item is routed by action type and
     * install state in the branches below.
     */
    public final void clickItem(FunctionLaunch item) {
        MethodRecorder.i(14566);
        if (item == null || GadgetClearView.isCleanupAction(item.getActionName())) {
            Logger2.debug(TAG_CLASS, "clickItem gadget is clicked!");
            MethodRecorder.o(14566);
            return;
        }
        Logger2.debug(TAG_CLASS, "clickItem item = " + item);
        long curTime = System.currentTimeMillis();
        // abs makes the one-second gate work in both directions, so a clock moved backwards by
        // more than a second still lets clicks through. Example: last 5000, now 5600 gives 600, so
        // the tap is dropped and mLastClickTime stays 5000.
        if (Math.abs(curTime - mLastClickTime) > 1000) {
            mLastClickTime = curTime;
            Context context = mContext;
            // The "more" entry opens the settings screen; NEW_TASK is required because the context
            // is the application context, not an activity, and CLEAR_TASK starts that task fresh.
            if (TextUtils.equals(item.getActionType(), "more")) {
                Intent intent = new Intent(context, ShortCutsSettingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                AppUtils.startActivity(context, intent);
                PrefHelpers.putString("widget_operate", "widget_1");
            } else {
                String packageName = item.getPackageName();
                // Only an entry with a package that FunctionLaunch reports as not installed goes
                // to the install paths; an empty package or an installed app falls through to the
                // normal launch at the bottom.
                if (!TextUtils.isEmpty(packageName) && !item.isInstalled(context)) {
                    // For an entry flagged isXspace whose package AppUtils still finds installed,
                    // a download dialog is shown instead of the store page; any other uninstalled
                    // package opens the store.
                    if (item.isXspace() && AppUtils.isAppInstalled(context, packageName)) {
                        boolean isXspace = item.isXspace();
                        MethodRecorder.i(14567);
                        String dialogPackageName = item.getPackageName();
                        int drawableId = item.getDrawableId();
                        String title;
                        String content;
                        // Title and body depend on the drawable id: with no drawable the item name
                        // is used as-is, with a drawable the name is treated as a string resource
                        // key and resolved through CommonUtils, and in any other case both stay
                        // null.
                        if (drawableId <= 0 && !TextUtils.isEmpty(dialogPackageName)) {
                            title = String.format(context.getString(R.string.shortcuts_download_title), item.getName());
                            content = isXspace ? context.getString(R.string.shortcuts_download_content_dual) : context.getString(R.string.shortcuts_download_content);
                        } else if (drawableId > 0) {
                            title = String.format(context.getString(R.string.shortcuts_download_title),
                                    CommonUtils.getStringResource(context, item.getName()));
                            content = isXspace ? context.getString(R.string.shortcuts_download_content_dual_app) : context.getString(R.string.shortcuts_download_content_app);
                        } else {
                            title = null;
                            content = null;
                        }
                        String tips = isXspace ? context.getString(R.string.shortcuts_download_tips_dual) : context.getString(R.string.shortcuts_download_tips);
                        MethodRecorder.i(14697);
                        MethodRecorder.i(14696);
                        // The dialog is requested through an implicit action restricted to this
                        // app's own package by setPackage, with the texts and the install-button
                        // resource passed as extras for the receiver to display.
                        Intent intent = new Intent("com.mi.globalminusscreen.DOWNLOAD_DIALOG");
                        intent.putExtra("category", 2);
                        intent.putExtra("packageName", dialogPackageName);
                        intent.putExtra("title", title);
                        intent.putExtra("content", content);
                        intent.putExtra("tips", tips);
                        intent.putExtra("posBtnStringRes", R.string.shortcuts_download_install);
                        MethodRecorder.o(14696);
                        intent.putExtra("isDual", isXspace);
                        MethodRecorder.o(14697);
                        intent.setPackage("com.mi.globalminusscreen");
                        AppUtils.launchIntent(context, intent);
                        MethodRecorder.o(14567);
                    } else {
                        AppUtils.openAppStore(context, packageName);
                    }
                } else {
                    // Installed apps and entries without a package are started through
                    // QuickStartUtil, which receives the whole item.
                    QuickStartUtil.startAppByFunction(context, item);
                }
            }
        } else {
            Logger2.info(TAG_CLASS, "clickItem less than 1 second!!");
        }
        MethodRecorder.o(14566);
    }

    /**
     * Fixed fallback entries, each tagged "shortcuts_default" in the static block.
     * getDockFallbackItems appends these same objects, not copies, after the recent apps, so they
     * rank last, and a change made to one of them after it is returned also changes this shared
     * list.
     */
    public static final ArrayList<FunctionLaunch> defaultLaunches = new ArrayList<>();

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

        // Tagging once here means every use of the default list reports the same source without
        // setting it per call.
        for (FunctionLaunch f : defaultLaunches) {
            f.setTrackDetail("shortcuts_default");
        }
    }

    /**
     * 不处理的package
     */
    public static final List<String> excludedPackages = new ArrayList<String>() {{
        // Packages skipped by both usage-stats queries even when they have a launch intent; the
        // list is built by double-brace initialisation, which creates an anonymous ArrayList
        // subclass, and it stays mutable.
        add("com.miui.home");
        add("com.miui.miuilite");
        add("com.miui.hybrid");
        add("com.miui.mishare.connectivity");
        add("com.google.android.overlay.modules.documentsuiftmodernization");
        add("com.google.android.permissioncontroller");
        add("com.google.android.overlay.modules.permissioncontroller");
        add("com.google.android.overlay.systemui");
        add("com.android.wallpaperpicker");
        add("com.miui.miinput");
        add("android");
        add("com.android.cts.priv.ctsshim");
        add("com.google.android.webview");
        add("com.miui.guardprovider");
        add("com.miui.packageinstaller");
        add("com.google.android.packageinstaller");
    }};

    /**
     * 过滤条件
     */
    public static final LaunchAvailablePredicate invalidFilter = new LaunchAvailablePredicate();

    /**
     * 从候选中选出第一个可用的包名，没有则设为占位
     *
     * @param launch      快捷功能实体类
     * @param packages    用于过滤候选的包名列表
     * @param candidates  候选列表
     * @param trackDetail 打点来源
     */
    public static void resolvePackage(FunctionLaunch launch, ArrayList<String> packages, ArrayList<FunctionLaunch> candidates,
                                      String trackDetail){
        // The first candidate that passes PickerFilter(2) and whose package passes PickerFilter(3)
        // and the FilterPredicate built on packages becomes the launch's package; findFirst stops
        // the stream at that match. When candidates is empty or nothing survives, pkg stays null
        // and the launch becomes a placeholder.
        MethodRecorder.i(14553);
        MethodRecorder.i(14552);
        String pkg = null;
        if (candidates.isEmpty()) {
            MethodRecorder.o(14552);
        } else {
            pkg = (String) candidates.stream()
                    .filter(new PickerFilter(2))
                    .map(candidate -> ((FunctionLaunch) candidate).getPackageName())
                    .filter(new PickerFilter(3))
                    .filter(new FilterPredicate(packages, 0))
                    .findFirst()
                    .orElse(null);
            MethodRecorder.o(14552);
        }

        // An empty string is treated like null, so a surviving empty package also yields a
        // placeholder; trackDetail is set after this in both cases.
        if (!TextUtils.isEmpty(pkg)) {
            launch.setPackageName(pkg);
        } else {
            launch.setActionType("placeholder");
        }
        launch.setTrackDetail(trackDetail);
        MethodRecorder.o(14553);
    }

    /**
     * 获取Shortcuts 组件需要显示的内容
     *
     * @param needCount    数据个数
     * @param cloudConfigs 云端下发shortcuts配置
     */
    public final ArrayList<FunctionLaunch> getLaunchItems(int needCount, List<FunctionLaunch> cloudConfigs) {
        // The whole build runs under the manager's lock, so concurrent callers each get a complete
        // list. cloudConfigs is modified in place: entries matching invalidFilter are removed from
        // the caller's own list.
        synchronized (this) {
            MethodRecorder.i(14551);
            ArrayList<String> existedPackageNames = new ArrayList<>();
            ArrayList<FunctionLaunch> result = new ArrayList<>(needCount);
            if (cloudConfigs == null) {
                // Without cloud data, one assistant entry with a voice-command action is added,
                // but only when the user has not modified the shortcuts and AppUtils allows it;
                // otherwise result starts empty.
                if (!ShortCutsHelper.getInstance().isShortcutsModified() && AppUtils.shouldAddAssistant()) {
                    FunctionLaunch assistant = new FunctionLaunch("com.google.android.googlequicksearchbox");
                    assistant.setName("assistant");
                    assistant.setParentName("google");
                    assistant.setDrawableName("shortcut_ic_assistant");
                    assistant.setActionName("android.intent.action.VOICE_COMMAND");
                    assistant.setId("141");
                    assistant.setTrackDetail("shortcuts_default");
                    result.add(assistant);
                }
            } else {
                cloudConfigs.removeIf(invalidFilter);
                // ActionConsumer is given result and existedPackageNames; the latter is what is
                // later passed to the fallback as the names to exclude.
                cloudConfigs.forEach(new ActionConsumer(2, result, existedPackageNames));
            }
            // Fallback only runs when the list is short; a list already at or above needCount is
            // returned unchanged, with no placeholders added.
            if (result.size() < needCount) { // 长度不够，走兼底逻辑
                // Padding first gives every open slot a placeholder, so the loop further down can
                // fill slots by index. Example: needCount 8 with 3 cloud items adds 5 placeholders
                // at indices 3 to 7.
                while (result.size() < needCount) {
                    result.add(new FunctionLaunch("", "placeholder"));
                }
                // The merged suggestion set from ShortcutsCloudDataManager is applied only when
                // present and non-empty; its consumer gets this manager, both usage lists and
                // result.
                TreeSet<FunctionLaunch> mergedSet = ShortcutsCloudDataManager.getInstance().getMergedSet();
                ArrayList<FunctionLaunch> recentUsedApps = getRecentUsedApps();
                ArrayList<FunctionLaunch> recentUsedMostApps = getRecentUsedMostApps();
                if (mergedSet != null && !mergedSet.isEmpty()) {
                    mergedSet.forEach(new ShortcutsSuggestConsumer(this,
                            existedPackageNames, recentUsedApps, recentUsedMostApps, result));
                }
                // Asks the fallback for at most needCount minus the number of names gathered so
                // far, excluding those names. Example: needCount 8 with 3 names asks for up to 5
                // items.
                FilterChain calculatedResult = getDockFallbackItems(existedPackageNames, needCount - existedPackageNames.size());
                // An empty fallback leaves the placeholders in place and the padded list is
                // returned.
                if (calculatedResult.items.isEmpty()) {
                    MethodRecorder.o(14551);
                    return result;
                }
                // Walks the slots in order and replaces each null or placeholder with the next
                // fallback item taken from the front; it stops when the fallback runs out, leaving
                // any later placeholders. Example: placeholders at 5 and 7 with fallback [A, B]
                // give A at 5 and B at 7.
                for (int i = 0; i < needCount; i += 1) {
                    FunctionLaunch self = result.get(i);
                    if (self == null || self.isPlaceHolder()) {
                        result.set(i, (FunctionLaunch) calculatedResult.items.remove(0));
                        if (calculatedResult.items.isEmpty()) {
                            break;
                        }
                    }
                }
                MethodRecorder.o(14551);
                return result;
            }
            MethodRecorder.o(14551);
            return result;
        }
    }

    /**
     * 添加推荐候选项
     */
    public final void addCandidates(ArrayList<FunctionLaunch> result, ArrayList<FunctionLaunch> items,
                                    ArrayList<Object> drop, ArrayList<String> dockPackages,
                                    ArrayList<String> background,  int maxSize) {
        // Screens items in order and appends survivors to result until it holds maxSize entries.
        // Rejected entries, converted by GlobalSearchHelper.createFromLaunch, go into drop, which
        // is capped at 10; background lists packages already shown and dockPackages those on the
        // launcher dock, and dockPackages may be null.
        MethodRecorder.i(14556);
        int size = items.size();
        int i = 0;
        for (; i < size; i += 1) {
            FunctionLaunch item = items.get(i);
            // Null entries, entries matching invalidFilter and the "more" entry are skipped
            // without being added to drop.
            if (item == null || invalidFilter.test(item) || "more".equals(item.getActionType())){
                continue;
            }
            String packageName = item.getPackageName();
            String actionType = item.getActionType();
            // Entries missing a package or an action type are also skipped silently.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(actionType)) {
                continue;
            }
            Context context = mContext;
            // Native entries must pass five checks in turn: installed, has a launch intent, not
            // already shown, not on the dock, and not this app itself. Each failure except the
            // last records the item in drop.
            if (item.isNative()) {
                // 包是否存在
                MethodRecorder.i(14560);
                if (!AppUtils.isAppInstalled(context, packageName)) {
                    if (drop.size() < 10) {
                        drop.add(GlobalSearchHelper.createFromLaunch(item));
                    }
                    Logger2.debug(TAG_CLASS, packageName + " is not installed!");
                    MethodRecorder.o(14560);
                    continue;
                }
                MethodRecorder.o(14560);
                // native是否可跳转
                MethodRecorder.i(14561);
                if (!AppUtils.hasLaunchIntent(context, packageName)) {
                    if (drop.size() < 10) {
                        drop.add(GlobalSearchHelper.createFromLaunch(item));
                    }
                    Logger2.debug(TAG_CLASS, packageName + ") don't have launchIntent!");
                    MethodRecorder.o(14561);
                    continue;
                }
                MethodRecorder.o(14561);
                // 是否已在shortcuts中
                MethodRecorder.i(14557);
                boolean result1 = background.contains(packageName);
                if (!result1) {
                    MethodRecorder.i(14558);
                    // Two particular package names count as the same app here, so either one is
                    // treated as already shown when the other is in background.
                    result1 = ("com.xiaomi.mipicks".equalsIgnoreCase(packageName)
                            && background.contains("com.indus.appstore"))
                            || ("com.indus.appstore".equalsIgnoreCase(packageName)
                            && background.contains("com.xiaomi.mipicks"));
                    MethodRecorder.o(14558);
                }
                if (result1) {
                    if (drop.size() < 10) {
                        drop.add(GlobalSearchHelper.createFromLaunch(item));
                    }
                    Logger2.debug(TAG_CLASS, packageName + " is already in shortcuts!");
                    MethodRecorder.o(14557);
                    continue;
                }
                MethodRecorder.o(14557);
                // 是否在主屏dock上
                MethodRecorder.i(14559);
                boolean result2 = dockPackages != null && dockPackages.contains(packageName);
                if (result2) {
                    if (drop.size() < 10) {
                        drop.add(GlobalSearchHelper.createFromLaunch(item));
                    }
                    Logger2.debug(TAG_CLASS, packageName + " is in dock!");
                    MethodRecorder.o(14559);
                    continue;
                }
                MethodRecorder.o(14559);
                // 不要出现自己
                if (!(!"com.mi.globalminusscreen".equals(packageName))) {
                    continue;
                }
            }
            // Native entries reaching this point have passed the checks above; other entries only
            // need their action to be valid for the current context.
            if (item.isNative() || item.isActionValid(context)) { // native已检查，只检查相应的deeplink、action等
                // Duplicates are detected through the list's contains, that is FunctionLaunch
                // equality, and are logged instead of added.
                if (!result.contains(item)) {
                    result.add(item);
                } else {
                    LogAndPrefShortcuts.v(new StringBuilder("action(url = ").append(item.getUri())
                            .append(",deeplink = ").append(item.getDeeplink())
                            .append(",").append(packageName), " is exist!", TAG_CLASS);
                }
                // An equality check: the loop ends on the item that brings result to exactly
                // maxSize, leaving i at that item's index.
                if (result.size() == maxSize) {
                    break;
                }
            } else {
                // handleInvalidAction is only called while drop has room, so once 10 entries are
                // dropped further invalid actions are only logged.
                if (drop.size() < 10) {
                    AppUtils.handleInvalidAction(context, packageName);
                    drop.add(GlobalSearchHelper.createFromLaunch(item));
                }
                Logger2.debug(TAG_CLASS, "action(url = " + item.getUri() + "," + packageName + " is invalid!");
            }
        }
        // Moves past the item that triggered the break; when the loop ran to the end, i already
        // equals size and the second loop does nothing. Items never examined are then added to
        // drop without any checks, up to the cap of 10.
        i++;
        for (; i < size; i += 1) {
            if (drop.size() >= 10) {
                break;
            }
            FunctionLaunch item = items.get(i);
            if (item != null) {
                drop.add(GlobalSearchHelper.createFromLaunch(item));
            }
        }
        MethodRecorder.o(14556);
    }

    /**
     * 获取最近使用的应用
     */
    public final ArrayList<FunctionLaunch> getRecentUsedApps() {
        // Builds native launch entries for apps used within the last 604800000 ms, which is seven
        // days, most recently used first.
        final ArrayList<FunctionLaunch> recentUsedApps = RecorderUtils.newRecordedList(14562);
        final long end = System.currentTimeMillis();
        final long begin = end - 604800000L;
        Context context = mContext;
        List<UsageStats> list = PrefHelpers.queryUsageStats(context, begin, end);
        Logger2.debug(TAG_CLASS, "getRecentUsedApps list size: " + list.size());

        ArrayList<UsageStats> launchList = new ArrayList<>();
        long currentTimeMillis = System.currentTimeMillis();
        for (UsageStats usageStats : list) {
            // Each entry's last timestamp is checked again against a fresh current time, and
            // entries without a launch intent or listed in excludedPackages are dropped.
            if (usageStats != null && (currentTimeMillis - usageStats.getLastTimeStamp()
                    < 604800000L)) {
                if (!AppUtils.hasLaunchIntent(context, usageStats.getPackageName())) {
                    continue;
                }
                if (excludedPackages.contains(usageStats.getPackageName())) {
                    continue;
                }
                launchList.add(usageStats);
            }
        }
        Logger2.debug(TAG_CLASS, "getRecentUsedApps launchList size: " + launchList.size());
        MethodRecorder.i(14380);
        // Comparing b to a gives descending order, so the newest use comes first.
        Collections.sort(launchList, (a, b) -> Long.compare(b.getLastTimeUsed(), a.getLastTimeUsed()));
        MethodRecorder.o(14380);

        for (UsageStats stats : launchList) {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG_CLASS, stats.getPackageName() + "; getLastTimeUsed:"
                        + stats.getLastTimeUsed());
            }
            // This app's own package is left out here, after sorting, so it never appears among
            // the recent entries.
            if ("com.mi.globalminusscreen".equals(stats.getPackageName())) {
                continue;
            }
            FunctionLaunch item = new FunctionLaunch(stats.getPackageName());
            item.setActionType("native");
            item.setTrackDetail("shortcuts_recent");
            recentUsedApps.add(item);
        }
        Logger2.debug(TAG_CLASS, "recentUsedApps size = " + recentUsedApps.size());
        MethodRecorder.o(14562);
        return recentUsedApps;
    }

    /**
     * 获取最常使用的应用
     */
    public final ArrayList<FunctionLaunch> getRecentUsedMostApps() {
        // Ranks apps from the same seven-day usage window by launch count, highest first.
        final ArrayList<FunctionLaunch> recentUsedApps = RecorderUtils.newRecordedList(14563);
        final long end = System.currentTimeMillis();
        final long begin = end - 604800000L;
        Context context = mContext;

        List<UsageStats> list = PrefHelpers.queryUsageStats(context, begin, end);
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG_CLASS, "getRecentUsedMostApps list size: " + list.size());
        }
        Map<String, Integer> launchList = new HashMap<>();
        for (UsageStats usageStats : list) {
            if (usageStats != null) {
                if (!AppUtils.hasLaunchIntent(context, usageStats.getPackageName())) {
                    continue;
                }
                if (excludedPackages.contains(usageStats.getPackageName())) {
                    continue;
                }
                // 反射 UsageStats 获取 getAppLaunchCount，但没有就不展示
                try {
                    String packageName = usageStats.getPackageName();
                    if ("com.mi.globalminusscreen".equals(packageName)) {
                        continue;
                    }
                    // The count is read by reflection; getDeclaredMethod finds only a method
                    // declared on the runtime class itself, and any failure, such as a missing
                    // method, skips that entry, so on such a device no counts are collected.
                    Method getAppLaunchCount = usageStats.getClass()
                            .getDeclaredMethod("getAppLaunchCount");
                    Object appLaunchCount = getAppLaunchCount.invoke(usageStats);
                    // Only Integer results are counted; any other value leaves the package out.
                    if (appLaunchCount != null && appLaunchCount instanceof Integer) {
                        // A package can appear in several entries; MaxIntegerFunction keeps the
                        // larger count instead of the last one winning.
                        launchList.merge(packageName, (Integer) appLaunchCount, new MaxIntegerFunction());
                    }
                } catch (Exception ignore) {

                }
            }
        }
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG_CLASS, "recentUsedMostApps launchList size: "
                    + launchList.size());
        }

        // Sorts entries by count, highest first, and passes each in that order to
        // ShortcutItemConsumer, which is given recentUsedApps as its target; packages with equal
        // counts keep the unspecified order of the HashMap.
        launchList.entrySet().stream().sorted(Map.Entry.<String, Integer>comparingByValue().reversed())
                .forEach(new ShortcutItemConsumer(recentUsedApps, 0));
        if (Logger2.isDebugEnabled()) {
            Logger2.debug(TAG_CLASS, "recentUsedMostApps size = " + recentUsedApps.size());
        }
        MethodRecorder.o(14563);
        return recentUsedApps;
    }

    /**
     * 获取默认显示的应用
     */
    public final FilterChain getDockFallbackItems(ArrayList<String> availablePackageList, int maxSize) {
        // Produces up to maxSize fallback entries not already in availablePackageList, with
        // addCandidates rejecting anything on the launcher dock, already shown, uninstalled or not
        // launchable.
        MethodRecorder.i(14555);

        // 桌面dock上的应用
        ArrayList<String> launcherDock = ShortCutsHelper.getInstance().getDockPackages(mContext);
        Logger2.debug(TAG_CLASS, "launcherDock = " + launcherDock);

        ArrayList<FunctionLaunch> input = new ArrayList<>();
        ArrayList<FunctionLaunch> result = new ArrayList<>();
        ArrayList<Object> drop = new ArrayList<>();

        // Order sets priority: addCandidates keeps the first acceptable items, so recent apps fill
        // slots before any default entry does.
        input.addAll(getRecentUsedApps());
        input.addAll(defaultLaunches);
        addCandidates(result, input, drop, launcherDock, availablePackageList, maxSize);
        // drop is only used for this log line; its entries are discarded afterwards.
        Logger2.info(TAG_CLASS, "drop size = " + drop.size() + " result = " + GsonUtil.toJson(result));
        // The items are wrapped in a FilterChain, from which getLaunchItems takes entries by
        // removing them from the front.
        FilterChain r = new FilterChain();
        r.items = result;
        MethodRecorder.o(14555);
        return r;
    }
}
