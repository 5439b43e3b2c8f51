/*
 * Rebuilds the app and shortcut search data as a Runnable. run opens a LoadSession that binds the
 * pass to the controller's current loader task. It then calls loadAllApps and then
 * loadDeepShortcuts, either directly or through LoaderAction when a StartupTracer is registered.
 * After that it posts each extra SearchHolder to the main handler and marks the controller loaded.
 * Shortcuts must come after apps, because loadDeepShortcuts keeps only packages that containsApp
 * finds in the freshly filled list. Once stopped is true, the next checkNotStopped throws
 * CancellationException, which skips the remaining steps, closes the session and is swallowed in
 * run.
 */
package app.finder;

import app.util4.Logger2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.os.Process;
import android.os.Trace;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.constraintlayout.core.widgets.analyzer.SelleTecLoadModel;
import app.ads.Strings;
import app.bridge.MultiTypeHolder;
import app.cache2.AppCache;
import app.finder.executors.SelleTecExecutors;
import app.keys.ComponentUserKey;
import app.keys.PackageUserKey;
import app.privacy.hide.TorneDorCache;
import app.privacy.hide.TorneDorHelper;
import app.privacy.hide.LaunchableAppChecker;
import app.search.impl.BaseMatchItem;
import app.search.impl.WidgetMatchItem;
import app.search2.DispatchRunnable;
import app.startup.StartupTracer;
import com.mi.selletec.nativemodel.shortcut.ShortcutQueryHelper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;

public final class AppLoaderTask implements Runnable {
    /**
     * loadAllApps clears and refills this cache in place, and loadDeepShortcuts reads it through
     * containsApp.
     */
    public final AppInfoCache appCache;
    /**
     * May be null or hold null slots; each non-null holder is dispatched to the main thread after
     * the load steps.
     */
    public final SearchHolder[] extraTasks;
    public final LauncherApps launcherApps;
    public final PackageManager packageManager;
    /**
     * Its target is treated as an ArrayList of shortcut entries, which loadDeepShortcuts clears
     * and refills.
     */
    public final MultiTypeHolder shortcutCache;
    public final SelleTecState state;
    /**
     * Read under this object's monitor by run and checkNotStopped. Once it is true, a task that
     * has not started returns at once, and a running one stops at its next check.
     */
    public boolean stopped;
    public final UserManager userManager;

    public AppLoaderTask(SelleTecState selleTecState, AppInfoCache appInfoCache, MultiTypeHolder connector, SearchHolder[] searchHolderArr) {
        this.state = selleTecState;
        this.appCache = appInfoCache;
        this.shortcutCache = connector;
        this.packageManager = selleTecState.context.getPackageManager();
        this.extraTasks = searchHolderArr;
        Context context = selleTecState.context;
        this.userManager = context.getSystemService(UserManager.class);
        this.launcherApps = context.getSystemService(LauncherApps.class);
    }

    public final void loadAllApps() {
        AppInfoCache appInfoCache = this.appCache;
        // Both lists are emptied up front, so every call rebuilds the apps list from scratch
        // instead of merging with the previous contents.
        appInfoCache.apps.clear();
        appInfoCache.deepShortcuts.clear();
        long currentTimeMillis = System.currentTimeMillis();
        int i = 0;
        // Every user profile is walked, and each entry carries the UserHandle of the profile it
        // was found in.
        for (UserHandle userHandle : this.userManager.getUserProfiles()) {
            long currentTimeMillis2 = System.currentTimeMillis();
            // A null package name asks for the launcher activities of all packages in this
            // profile.
            List<LauncherActivityInfo> activityList = this.launcherApps.getActivityList(null, userHandle);
            Logger2.i("SelleTec:LoaderTask", "mLauncherApps.getActivityList:  User:[" + userHandle + "] cost: " + (System.currentTimeMillis() - currentTimeMillis2));

            Logger2.i("SelleTec:LoaderTask", "\n --------------------------------------------------------");
            Logger2.i("SelleTec:LoaderTask", "loadAllApps user:[" + userHandle + "] : all install app's count== " + activityList.size());
            for (LauncherActivityInfo launcherActivityInfo : activityList) {
                if (launcherActivityInfo != null) {
                    ApplicationInfo applicationInfo = launcherActivityInfo.getApplicationInfo();
                    // Activities whose application has icon id 0 are skipped and are not counted
                    // in i.
                    if (applicationInfo.icon != 0) {
                        CharSequence label = launcherActivityInfo.getLabel();
                        String packageName = applicationInfo.packageName;
                        // Apps that TorneDorHelper reports as privacy apps are skipped and not
                        // counted.
                        if (!TorneDorHelper.isPrivacyApp(this.state.context, packageName)) {
                            Context context = this.state.context;
                            ConcurrentHashMap.KeySetView keySetView = TorneDorCache.privacyApps;
                            // Disabled apps are remembered and left out of the list
                            boolean disabled = false;
                            try {
                                PackageManager packageManager = context.getPackageManager();
                                // If the lookup throws, disabled stays false and the app is kept.
                                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 1);
                                disabled = packageInfo != null && packageManager.getApplicationEnabledSetting(packageName) == 2;
                            } catch (Exception e) {
                            }
                            if (disabled) {
                                TorneDorCache.privacyApps.add(packageName);
                                // continue also skips the i++ below, so disabled apps are not
                                // counted.
                                continue;
                            }
                            ComponentName componentName = launcherActivityInfo.getComponentName();
                            ComponentUserKey componentUserKey = new ComponentUserKey(componentName, userHandle);
                            CharSequence loadDescription = applicationInfo.loadDescription(this.packageManager);
                            Intent intent = new Intent("android.intent.action.MAIN");
                            intent.addCategory("android.intent.category.LAUNCHER");
                            intent.setPackage(packageName);
                            intent.setComponent(componentName);
                            intent.setFlags(337641472);
                            intent.putExtra("profile", userHandle);
                            BaseMatchItem baseMatchItem = new BaseMatchItem(label != null ? label.toString() : "", packageName, loadDescription != null ? loadDescription.toString() : "", componentUserKey, userHandle);
                            ComponentUserKey componentUserKey2 = baseMatchItem.source;
                            // Entries with a null source key, or whose component is in the
                            // resolver's bindings set, are not added, yet they still count toward
                            // i.
                            if (componentUserKey2 != null && !appInfoCache.resolver.bindings.contains(componentUserKey2.component)) {
                                ArrayList arrayList = appInfoCache.apps;
                                // it is null when the list is empty; the loop below then exits
                                // with baseMatchItem2 still null, and the entry is added.
                                Iterator it = (arrayList == null || arrayList.isEmpty()) ? null : arrayList.iterator();
                                BaseMatchItem baseMatchItem2 = null;
                                // Linear scan for an entry with an equal source key. On a match it
                                // breaks with baseMatchItem2 set; on running out it resets
                                // baseMatchItem2 to null. A non-null value afterwards therefore
                                // always means a duplicate, and each insert costs a pass over the
                                // list.
                                while (true) {
                                    if (it == null) {
                                        break;
                                    } else if (it.hasNext()) {
                                        baseMatchItem2 = (BaseMatchItem) it.next();
                                        if (baseMatchItem2 != null && baseMatchItem2.source != null && componentUserKey2.equals(baseMatchItem2.source)) {
                                            break;
                                        }
                                    } else {
                                        baseMatchItem2 = null;
                                        break;
                                    }
                                }
                                // Only the first entry per key is kept. Example: if the same key
                                // turns up twice and both pass the filters, i rises by 2 but apps
                                // grows by 1.
                                if (baseMatchItem2 == null) {
                                    arrayList.add(baseMatchItem);
                                }
                            }
                            // i counts activities that passed the icon, privacy and disabled
                            // checks, not the entries actually added, so the logged total can
                            // exceed apps.size().
                            i++;
                        }
                    }
                }
            }
        }
        StringBuilder m = Strings.newBuilderInt(i, "loadAllApps: count of all app will show== ", "\n, query all app time: ");
        m.append(System.currentTimeMillis() - currentTimeMillis);
        Logger2.i("SelleTec:LoaderTask", m.toString());
        Logger2.i("SelleTec:LoaderTask", "--------------------------------------------------------\n");
    }

    public final void loadDeepShortcuts() {
        MultiTypeHolder multiTypeHolder = this.shortcutCache;
        ((ArrayList) multiTypeHolder.target).clear();
        Logger2.i("SelleTec:LoaderTask", "loadDeepShortcuts:  start load");
        long currentTimeMillis = System.currentTimeMillis();
        LauncherApps launcherApps = this.launcherApps;
        if (launcherApps == null || !launcherApps.hasShortcutHostPermission()) {
            return;
        }
        UserHandle myUserHandle = Process.myUserHandle();
        // Shortcuts are queried only for the current user, and only once that user is unlocked;
        // otherwise the result is treated as empty.
        List<ShortcutInfo> queryShortcuts = this.userManager.isUserUnlocked(myUserHandle) ? new ShortcutQueryHelper(this.state.context).queryShortcuts() : null;
        if (queryShortcuts == null || queryShortcuts.isEmpty()) {
            return;
        }
        int i = 0;
        for (ShortcutInfo shortcutInfo : queryShortcuts) {
            if (shortcutInfo != null) {
                CharSequence shortLabel = shortcutInfo.getShortLabel();
                CharSequence longLabel = shortcutInfo.getLongLabel();
                PackageUserKey packageUserKey = new PackageUserKey(shortcutInfo.getPackage(), Process.myUserHandle(), shortcutInfo.getId());
                String packageName = packageUserKey.component.getPackageName();
                String id = shortcutInfo.getId();
                // Shortcuts with an empty id are skipped and not counted.
                if (TextUtils.isEmpty(id)) {
                    continue;
                } else {
                    // Packages in LaunchableAppChecker.systemWhitelist are logged as excluded and
                    // left out.
                    if (LaunchableAppChecker.systemWhitelist.contains(packageName)) {
                        Log.i("SelleTec:LoaderTask", "package: " + packageName + " in EXCLUDE LIST when load shortcut: " + id);
                    } else {
                        AppInfoCache appInfoCache = this.appCache;
                        // A shortcut is kept only if containsApp finds its package name in the
                        // apps list, which is why loadAllApps must run first.
                        if (!appInfoCache.containsApp(packageName)) {
                            Log.i("SelleTec:LoaderTask", "package: " + packageName + " not in EXCLUDE All Apps LIST ");
                        } else {
                            boolean isDynamic = shortcutInfo.isDynamic();
                            int rank = shortcutInfo.getRank();
                            shortcutInfo.getLastChangedTimestamp();
                            WidgetMatchItem widgetMatchItem = new WidgetMatchItem(shortLabel != null ? shortLabel.toString() : "", longLabel != null ? longLabel.toString() : "", packageName, packageUserKey, id, isDynamic, rank);
                            multiTypeHolder.addShortcutIfAbsent(widgetMatchItem);
                            // i counts each shortcut handed to addShortcutIfAbsent.
                            i++;
                        }
                    }
                }
            }
        }
        StringBuilder m = Strings.newBuilderInt(i, "loadDeepShortcuts: load complete & shortcuts counts == ", " cost: ");
        m.append(System.currentTimeMillis() - currentTimeMillis);
        Logger2.i("SelleTec:LoaderTask", m.toString());
    }

    /**
     * Uses the same monitor as the early check in run. The exception unwinds run through the
     * try-with-resources, which closes the LoadSession before the catch swallows it.
     */
    public final synchronized void checkNotStopped() {
        if (this.stopped) {
            throw new CancellationException("Loader stopped");
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        synchronized (this) {
            // Checked under the monitor before anything else, so a task stopped before it runs
            // does no work and opens no session.
            if (this.stopped) {
                return;
            }
        }
        Trace.beginSection("SelleTec:LoaderTask");
        try {
            SelleTecLoadModel finderController = this.state.controller;
            // LoadSession throws CancellationException if the controller has already moved on to
            // another loader task; otherwise it marks the controller loading until close.
            try (LoadSession loadSession = new LoadSession(finderController, this)) {
                checkNotStopped();

                ConcurrentHashMap concurrentHashMap = AppCache.cache;
                StartupTracer startupTracer = (StartupTracer) concurrentHashMap.get(StartupTracer.class);
                if (startupTracer != null) {
                    // When a StartupTracer is registered in AppCache.cache, the step is passed to
                    // recordTrackedTiming as LoaderAction kind 1; without one, it is called
                    // directly.
                    startupTracer.recordTrackedTiming(new LoaderAction(this, 1), "load_app", "search_b");
                } else {
                    loadAllApps();
                }
                // A stop request cannot interrupt a step; it only takes effect at these checks,
                // between steps.
                checkNotStopped();

                StartupTracer startupTracer2 = (StartupTracer) concurrentHashMap.get(StartupTracer.class);
                if (startupTracer2 != null) {
                    startupTracer2.recordTrackedTiming(new LoaderAction(this, 0), "load_shortcuts", "search_b");
                } else {
                    loadDeepShortcuts();
                }
                checkNotStopped();

                SearchHolder[] extraTasks = this.extraTasks;
                if (extraTasks != null) {
                    for (SearchHolder searchHolder : extraTasks) {
                        if (searchHolder != null) {
                            SelleTecExecutors.mainHandler.execute(new DispatchRunnable(searchHolder, 23));
                        }
                    }
                }

                Runtime.getRuntime().gc();

                // Reached only when every step finished without a stop, so a cancelled run leaves
                // loaded false as LoadSession set it.
                synchronized (loadSession.controller.lock) {
                    loadSession.controller.loaded = true;
                }
            }
        } catch (CancellationException e) {
        }
        // Because the catch swallows the cancellation, the trace section is also closed on a
        // stopped run.
        Trace.endSection();
    }
}
