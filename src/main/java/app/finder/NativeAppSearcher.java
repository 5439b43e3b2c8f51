/*
 * Runs native app and shortcut searches for typed queries and for zero-query suggestions. init2
 * stores the Context and TaskDispatcher, registers a SearchHolder with the shared SelleTecState
 * loader, starts the loader and raises nativeDataLoading. While that flag is up, startSearch parks
 * the query in pendingSearch and notifyResults answers directly from PackageManager and
 * LauncherApps. Otherwise they queue a NormalQueryCallback or a NativeAppSearch on the loader's
 * controller. The recall strategy sets, the latest callback and searchText are shared with the
 * tasks that read them.
 */
package app.finder;

import app.util4.Logger2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.os.UserHandle;
import android.text.TextUtils;

import app.ads.Strings;
import app.dispatch6.TaskDispatcher;
import app.filefilter.FinderConsumer;
import app.search.ResultListener;
import app.search.ViewAnimator;
import app.search.impl.BaseMatchItem;
import app.search.impl.WidgetMatchItem;
import app.search7.GlobalSearchHelper;
import widget.WidgetActionRunnable;

import com.mi.selletec.common.bean.AppEntity;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.common.bean.ShortcutEntity;
import com.mi.selletec.strategy.local.recall.RecallStrategyCombine;
import com.mi.selletec.strategy.local.recall.vocabulay.db.VocabulayDbManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


public final class NativeAppSearcher implements ResultListener {
    /**
     * Strategy set that KeyQueryDataTask runs over the loaded apps; onRecallChanged with type 1
     * rebuilds it.
     */
    public final RecallStrategyCombine appsRecall;
    /**
     * Becomes true in init2 once the loader is started; while true, startSearch parks the query
     * and notifyResults answers from PackageManager. It is volatile, so a write is seen by reads
     * on any thread.
     */
    public volatile boolean nativeDataLoading;
    /**
     * Latest callback given to startSearch. NormalQueryCallback reads it when it executes, so a
     * newer search redirects where an older queued query posts.
     */
    public ViewAnimator callback;
    /**
     * Holds only the most recent search made while loading; each new one replaces it.
     */
    public WidgetActionRunnable pendingSearch;
    public Context context;
    public TaskDispatcher uiCallback;
    public String searchText;
    public final RecallStrategyCombine shortcutsRecall;

    public NativeAppSearcher() {
        boolean nativeDataLoading = false;
        this.nativeDataLoading = nativeDataLoading;
        this.appsRecall = new RecallStrategyCombine("apps_recall", new GlobalSearchHelper());
        this.shortcutsRecall = new RecallStrategyCombine("shortcuts_recall", new GlobalSearchHelper());
    }

    @Override
    public final void search(Context context, String query, int limit, ViewAnimator callback) {
        startSearch(query, limit, callback);
    }

    @Override
    public final void notifyResults(int limit, List excludeApps, int mode, ViewAnimator callback) {
        Logger2.i("SelleTec：NativeAppSearchImp", "NativeAppSearchImp zeroSearch start search, search Str= ");
        if (nativeDataLoading) {
            // Native data is not ready yet, answer directly from the package manager
            Logger2.i("SelleTec：NativeAppSearchImp", "search() native data is loading");
            Logger2.i("SelleTec：NativeAppSearchImp", "nativeDataLoading: " + nativeDataLoading + " queryPkgsFromPM");
            List appEntityList = new ArrayList();
            List shortcutsEntities = new ArrayList();
            List newPackages = new ArrayList();
            // A package the manager does not know is skipped. Other failures leave this whole
            // block, and entries already collected are still posted.
            try {
                if (mode == 1 || mode == 3) {
                    Intent mainIntent = new Intent("android.intent.action.MAIN");
                    mainIntent.addCategory("android.intent.category.LAUNCHER");
                    PackageManager packageManager = this.context.getPackageManager();
                    for (int i = 0; i < excludeApps.size(); i++) {
                        String packageName = (String) excludeApps.get(i);
                        ApplicationInfo applicationInfo;
                        try {
                            applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo;
                        } catch (PackageManager.NameNotFoundException e) {
                            Logger2.w("SelleTec：NativeAppSearchImp", "package not found: " + packageName);
                            continue;
                        }
                        // Packages whose ApplicationInfo has no icon resource are skipped.
                        if (applicationInfo.icon != 0) {
                            mainIntent.setPackage(packageName);
                            List appsList = packageManager.queryIntentActivities(mainIntent, 0);
                            if (!appsList.isEmpty()) {
                                AppEntity appEntity;
                                Iterator iterator = appsList.iterator();
                                // Only the first launcher activity of a package becomes its entry.
                                ResolveInfo filteredApp = (ResolveInfo) iterator.next();
                                if (filteredApp != null) {
                                    appEntity = new AppEntity(-1, packageName, applicationInfo.loadLabel(packageManager), "", 1, 0, new ComponentName(packageName, filteredApp.activityInfo.name));
                                    appEntityList.add(appEntity);
                                    newPackages.add(packageName);
                                    // The cap is an exact-size check after each add. With limit 3
                                    // the loop ends on the third entry, while a limit of 0 never
                                    // matches, so every qualifying package is taken.
                                    if (appEntityList.size() == limit) {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                // For shortcuts, newPackages holds the packages just turned into app entries,
                // followed by those in RecentUsageUtil.excludedPackages not already present. In
                // mode 2 the app block did not run, so only the latter remain.
                if (!(mode != 2 && mode != 3)) {
                    for (String recentAppInfo : (ArrayList<String>) RecentUsageUtil.excludedPackages) {
                        if (!newPackages.contains(recentAppInfo)) {
                            newPackages.add(recentAppInfo);
                        }
                    }
                    Iterator newPackagesIter = newPackages.iterator();
                    while (newPackagesIter.hasNext()) {
                        String packageName = (String) newPackagesIter.next();
                        // Queried with the Context stored by init2. A null result means no host
                        // permission or a failed query, and the package is skipped.
                        List shortcuts = getShortcuts2(context, packageName);
                        if (shortcuts == null) {
                            continue;
                        } else {
                            String appName = "";
                            try {
                                appName = com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(context, packageName);
                            } catch (Exception e) {
                                Logger2.e("SelleTec：NativeAppSearchImp", "", e);
                            }
                            Iterator shortcutsIter = shortcuts.iterator();
                            while (shortcutsIter.hasNext()) {
                                ShortcutInfo shortcutsLocal = (ShortcutInfo) shortcutsIter.next();
                                if (!(shortcutsLocal == null || TextUtils.isEmpty(shortcutsLocal.getId()))) {
                                    ShortcutEntity shortcutEntity = new ShortcutEntity(-1, shortcutsLocal.getPackage(), shortcutsLocal.getShortLabel() + ": " + appName, shortcutsLocal.getLongLabel(), 2, 0, shortcutsLocal.getId(), shortcutsLocal.isDynamic(), shortcutsLocal.getRank(), shortcutsLocal.getActivity());
                                    shortcutsEntities.add(shortcutEntity);
                                    Logger2.d("SelleTec：NativeAppSearchImp", "queryPkgsFromPM: shortcuts size: " + shortcutsEntities.size());
                                    // Four shortcuts in total end both loops. For example, three
                                    // from the first package and one from the second stop here,
                                    // and the outer check below then ends the package loop too.
                                    if (shortcutsEntities.size() == 4) {
                                        break;
                                    }
                                }
                            }
                            if (shortcutsEntities.size() == 4) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e2) {
                Logger2.e("SelleTec：NativeAppSearchImp", "", e2);
            }
            // A card is added only for a non-empty list, apps as type 11 and then shortcuts as
            // type 12.
            ArrayList sorrtedFinderEntityList = new ArrayList();
            if (appEntityList.size() > 0) {
                sorrtedFinderEntityList.add(new FinderContainer(null, 11, appEntityList));
            }
            if (!shortcutsEntities.isEmpty()) {
                sorrtedFinderEntityList.add(new FinderContainer(null, 12, shortcutsEntities));
            }
            // When both lists are empty the callback is not called at all, whereas
            // ZeroQueryDataTask posts null in that case.
            if (sorrtedFinderEntityList.size() > 0) {
                callback.postResults(sorrtedFinderEntityList);
            }
            return;
        }
        Logger2.i("SelleTec：NativeAppSearchImp", "NativeAppSearchImp startZeroQuery");
        // Loaded path: the work is queued on the shared loader's controller as a NativeAppSearch
        // task.
        SelleTecState.getInstance(this.context).controller.enqueue(new NativeAppSearch(this, callback, limit, excludeApps, mode));
    }

    /**
     * Returns null when LauncherApps is unavailable, when the app lacks shortcut host permission,
     * or when the query throws. An empty pkg leaves the package filter unset, so shortcuts of
     * every package are requested. Only the current user's profile is queried.
     */
    public static List getShortcuts2(Context ctx, String pkg) {
        LauncherApps launcher = ctx.getSystemService(LauncherApps.class);
        if (launcher != null && launcher.hasShortcutHostPermission()) {
            List shortcuts = new ArrayList();
            try {
                LauncherApps.ShortcutQuery query = new LauncherApps.ShortcutQuery();
                query.setQueryFlags(11);
                if (!TextUtils.isEmpty(pkg)) {
                    query.setPackage(pkg);
                }
                shortcuts = launcher.getShortcuts(query, android.os.Process.myUserHandle());
                StringBuilder string = new StringBuilder();
                string.append("getShortcuts():");
                int size = shortcuts != null ? shortcuts.size() : 0;
                string.append(size);
                Logger2.d("SelleTec：NativeAppSearchImp", string.toString());
            } catch (Exception e) {
                Logger2.e("SelleTec：NativeAppSearchImp", "Exception:", e);
                return null;
            }
            return shortcuts;
        }
        Logger2.w("SelleTec：NativeAppSearchImp", "load shortcut failure: launcherApps is null or has no permission");
        return null;
    }

    /**
     * Builds a display label from the shortcut title and the app name for item.key; when both are
     * present the result is Strings.concat of the title, ': ' and the app name. With an empty
     * title and app name 'Mail', the test below fails and 'Mail' is returned. With title 'Compose'
     * and no app name, 'Compose' is returned. With neither, the empty string is returned.
     */
    public final String shortcutLabel(WidgetMatchItem item) {
        String shortcutTitle = item.title;
        String pkgTitle = com.mi.globalminusscreen.utiltools.util.AppUtils.getAppName(context, item.key);
        if (!TextUtils.isEmpty(pkgTitle) && !TextUtils.isEmpty(item.title)) {
            shortcutTitle = Strings.concat(item.title, ": ", pkgTitle);
        }
        if (TextUtils.isEmpty(pkgTitle) || !TextUtils.isEmpty(shortcutTitle)) {
            pkgTitle = shortcutTitle;
        }
        return pkgTitle == null ? "" : pkgTitle;
    }

    /**
     * Must run before any search, because it stores the Context and TaskDispatcher that the other
     * methods use. Those fields and the vocabulary DB setup are redone on every call. While a load
     * is in progress, the method returns before registering a second SearchHolder or starting
     * another load.
     */
    public final void init2(Context context, TaskDispatcher callback) {
        this.context = context;
        this.uiCallback = callback;
        VocabulayDbManager.INSTANCE.initDb(context);
        Logger2.i("SelleTec：NativeAppSearchImp", "NativeAppSearchImp init() ");
        if (this.nativeDataLoading) {
            Logger2.i("SelleTec：NativeAppSearchImp", "init() native data is loading");
            return;
        }
        SelleTecState localSearchEnv = SelleTecState.getInstance(context);
        androidx.constraintlayout.core.widgets.analyzer.SelleTecLoadModel taskExecutor = localSearchEnv.controller;
        Object callbackRef = new SearchHolder(this);

        // The holder is registered under lock, then listeners. Other code taking both locks must use the same
        // order to avoid deadlock.
        synchronized (taskExecutor.lock) {
            synchronized ((ArrayList) taskExecutor.listeners) {
                ((ArrayList) taskExecutor.listeners).add(callbackRef);
            }
            taskExecutor.startLoader();
        }
        this.nativeDataLoading = true;
    }

    /**
     * callback and searchText are written before the loading check, so they reflect the latest
     * call in both branches.
     */
    public final void startSearch(String query, int limit, ViewAnimator callback) {
        Logger2.i("SelleTec：NativeAppSearchImp", "NativeAppSearchImp start search, search Str= " + query);
        this.callback = callback;
        this.searchText = query;
        if (this.nativeDataLoading) {
            Logger2.i("SelleTec：NativeAppSearchImp", "search() native data is loading");
            this.pendingSearch = new WidgetActionRunnable(this, query, limit, callback, 5);
            return;
        }
        Logger2.i("SelleTec：NativeAppSearchImp", "NativeAppSearchImp startNormalQuery, search Str= " + query);
        // The NormalQueryCallback keeps this query and limit, but takes the callback from the
        // searcher when it executes.
        SelleTecState.getInstance(this.context).controller.enqueue(new NormalQueryCallback(this, query, limit));
    }

    /**
     * Type 1 targets the app strategies and type 2 the shortcut strategies; other values do
     * nothing. A set is rebuilt only when names is non-null and its count differs from the current
     * strategy count. For example, three names against three strategies leave the set unchanged,
     * while an empty list against two strategies clears it.
     */
    public final void onRecallChanged(int type, List names) {

        if (type == 1 && names != null && names.size() != this.appsRecall.getStrategies().size()) {
            this.appsRecall.getStrategies().clear();
            names.forEach(new FinderConsumer(this.appsRecall, 16));
        }
        if (type == 2 && names != null && names.size() != this.shortcutsRecall.getStrategies().size()) {
            this.shortcutsRecall.getStrategies().clear();
            names.forEach(new FinderConsumer(this.shortcutsRecall, 16));
        }
    }

    /**
     * Sorts one match into the primary list or the overflow list. The size is read before adding,
     * so with limit 3 the first three matches go to list and the fourth onward go to list2. A null
     * match adds nothing.
     */
    public static void addAppEntity(NativeAppSearcher nativeAppSearchImp, BaseMatchItem baseMatchItem, ArrayList list, String str, int limit, ArrayList list2) {
        int size = list.size();
        if (baseMatchItem != null) {
            ComponentName componentName = baseMatchItem.source.component;
            int hitCount = baseMatchItem.hitCount;
            UserHandle userHandle = baseMatchItem.userHandle;
            String title = baseMatchItem.title;
            String matchArea = baseMatchItem.groupId;
            AppEntity appEntity = new AppEntity(-1, str, title, matchArea, 1, 0, null, componentName, userHandle, hitCount);
            if (size < limit) {
                list.add(appEntity);
            } else {
                list2.add(appEntity);
            }
        }
    }

    /**
     * Reports a contacts shortcut as a repeat when an already collected contacts entity's title
     * ends with the shortcut's title. Shortcuts of any other package always pass.
     */
    public static boolean filterIssueShortcut(ArrayList shortcutsEntities, WidgetMatchItem shortcut) {
        if (shortcut != null && "com.android.contacts".equals(shortcut.key)) {
            Iterator it = shortcutsEntities.iterator();
            while (it.hasNext()) {
                FinderEntity appEntity = (FinderEntity) it.next();
                if ("com.android.contacts".equals(appEntity.packageName) && appEntity.title != null && appEntity.title.toString().endsWith(shortcut.title)) {
                    StringBuilder stringBuilder = new StringBuilder("filterIssueShortcut: issue shortcut: ");
                    stringBuilder.append(shortcut.title);
                    Logger2.i("SelleTec：NativeAppSearchImp", stringBuilder.toString());
                    return true;
                }
            }
        }
        return false;
    }
}
