/*
 * Builds zero-query suggestion cards from loaded app and shortcut data. Mode 1 or 3 produces apps,
 * and mode 2 or 3 produces shortcuts. When a package list is given, matches are grouped by package
 * and handed, in list order, to consumer objects. With no list, matches are taken in source order,
 * and extras are kept aside to fill gaps. The finished cards go to the ViewAnimator callback, or
 * null when there are none.
 */
package app.finder;

import app.util4.Logger2;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.bridge.MultiTypeHolder;
import app.dispatch6.NamedRunnable;
import app.search.ViewAnimator;
import app.search.impl.BaseMatchItem;
import app.search.impl.WidgetMatchItem;

import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.FinderEntity;
import com.mi.selletec.common.bean.ShortcutEntity;
import com.mi.globalminusscreen.picker.repository.cache.ActionConsumer;

import java.util.ArrayList;
import java.util.List;

public final class ZeroQueryDataTask implements NamedRunnable {
    public final List packages;
    public final AppInfoCache appsResult;
    public final int limit;
    public final MultiTypeHolder shortcutsSource;
    public final ViewAnimator callback;
    public final int mode;
    public final NativeAppSearcher searcher;

    public ZeroQueryDataTask(NativeAppSearcher searchImp, List packages, AppInfoCache appsResult, int limit, int mode, MultiTypeHolder shortcutsSource, ViewAnimator callback) {
        this.searcher = searchImp;
        this.packages = packages;
        this.appsResult = appsResult;
        this.limit = limit;
        this.mode = mode;
        this.shortcutsSource = shortcutsSource;
        this.callback = callback;
    }

    @Override
    public final String getName() {
        return "NativeTask-zeroQueryDataSolve";
    }

    @Override
    public final void run() {
        ArrayList containerCards = new ArrayList();
        ArrayMap appsMap = new ArrayMap();
        // Works on copies of the package and app lists, so later changes to the originals do not
        // affect this run.
        List packages = new ArrayList(this.packages);
        boolean packagesIsEmpty = packages.isEmpty();
        List originalApps = new ArrayList(this.appsResult.apps);
        ArrayList zeroQueryApps = new ArrayList();
        List zeroQueryShortcuts = new ArrayList();
        // Overflow apps beyond limit, used later to fill the app list up to limit.
        ArrayList otherApps = new ArrayList(this.limit);
        if (this.mode == 1 || this.mode == 3) {
            for (BaseMatchItem app : (List<BaseMatchItem>) originalApps) {
                if (app != null) {
                    String packageName = app.source.component.getPackageName();
                    // appsMap is only filled when packages were given, so repeated packages are
                    // filtered only in that case.
                    if (appsMap.containsKey(packageName)) {
                        com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("app filtered for existed: ", packageName,
                                "SelleTec：NativeAppSearchImp");
                    } else if (TextUtils.isEmpty(app.title)) {
                        com.fasterxml.jackson.databind.LogAndPrefShortcuts.t("app filtered for title missed: ", packageName,
                                "SelleTec：NativeAppSearchImp");
                    } else if (packagesIsEmpty) {
                        // No package list: the first limit valid apps become suggestions and the
                        // rest go to otherApps.
                        NativeAppSearcher.addAppEntity(this.searcher, app, zeroQueryApps, packageName, this.limit, otherApps);
                    } else {
                        // The first app seen for each package is kept for AppMatchConsumer.
                        appsMap.put(packageName, app);
                    }
                }
            }
            if (!packagesIsEmpty) {
                // forEach walks packages in list order, giving AppMatchConsumer the map and both
                // output lists for each package.
                packages.forEach(new AppMatchConsumer(this, appsMap, zeroQueryApps, this.limit, otherApps));
            } else {
                Logger2.i("SelleTec：NativeAppSearchImp", "topApps is empty!!!");
            }
            // Example with limit 8 and 5 suggestions: fillingSize is 3. With 5 extras, the first 3
            // are added here. With exactly 3 extras, this block adds none and the loop below adds
            // all 3.
            if (zeroQueryApps.size() < this.limit) {
                int fillingSize = this.limit - zeroQueryApps.size();
                if (otherApps.isEmpty() || otherApps.size() <= fillingSize) {
                    if (!(otherApps.isEmpty() || otherApps.size() >= fillingSize)) {
                        zeroQueryApps.addAll(otherApps);
                    }
                } else {
                    zeroQueryApps.addAll(otherApps.subList(0, fillingSize));
                }
            }
            int size;
            // Copies from the front of otherApps as many apps as are still missing, at most all of
            // them.
            if (zeroQueryApps.size() < this.limit && otherApps.size() > 0) {
                size = this.limit - zeroQueryApps.size();
                if (size > otherApps.size()) {
                    size = otherApps.size();
                }
                for (int i5 = 0; i5 < size; i5++) {
                    zeroQueryApps.add((FinderEntity) otherApps.get(i5));
                }
            }
        }
        if (this.mode == 2 || this.mode == 3) {
            List<WidgetMatchItem> originalShortcuts;
            ArrayMap componentsMap;
            List subComponentsList;
            MultiTypeHolder multiTypeHolder = this.shortcutsSource;
            List otherShortcuts = new ArrayList(4);
            // A null holder or an empty target leaves the shortcut suggestions empty.
            if (!(this.shortcutsSource == null || ((ArrayList) this.shortcutsSource.target).isEmpty())) {
                originalShortcuts = (ArrayList) multiTypeHolder.target;
                componentsMap = new ArrayMap();
                for (WidgetMatchItem shortcut : originalShortcuts) {
                    // A shortcut needs a title, a widgetId and a package key to be used.
                    if (!(shortcut == null || TextUtils.isEmpty(shortcut.title) || TextUtils.isEmpty(shortcut.widgetId))) {
                        String packageName = shortcut.key;

                        if (!TextUtils.isEmpty(packageName)) {
                            List components;
                            // No package list: the first four shortcuts become suggestions and
                            // later ones go to otherShortcuts. The loop stops once otherShortcuts
                            // holds six, that is, after ten valid shortcuts.
                            if (packagesIsEmpty) {
                                if (zeroQueryShortcuts.size() < 4) {
                                    zeroQueryShortcuts.add(new ShortcutEntity(-1, shortcut.key, searcher.shortcutLabel(shortcut), shortcut.groupId, 2, 0, shortcut.widgetId, shortcut.compact, shortcut.priority, shortcut.source.component));
                                } else {
                                    otherShortcuts.add(new ShortcutEntity(-1, shortcut.key, searcher.shortcutLabel(shortcut), shortcut.groupId, 2, 0, shortcut.widgetId, shortcut.compact, shortcut.priority, shortcut.source.component));
                                }
                                if (otherShortcuts.size() > 5) {
                                    break;
                                }
                            } else {
                                // Group shortcuts by package so they can be ordered by the given packages
                                if (!componentsMap.containsKey(packageName) || componentsMap.get(packageName) == null) {
                                    components = new ArrayList();
                                } else {
                                    components = (List) componentsMap.get(packageName);
                                }
                                components.add(shortcut);
                                componentsMap.put(packageName, components);
                            }
                        }
                    }
                }
                subComponentsList = new ArrayList();
                if (!componentsMap.isEmpty()) {
                    // packages are walked in list order with componentsMap and subComponentsList.
                    // Each collected element is then passed to a second ActionConsumer together
                    // with this task and zeroQueryShortcuts.
                    packages.forEach(new ActionConsumer(3, componentsMap, subComponentsList));
                }
                if (!subComponentsList.isEmpty()) {
                    subComponentsList.forEach(new ActionConsumer(4, this, zeroQueryShortcuts));
                }
                // Tops the shortcut list up to four from the front of otherShortcuts; for example,
                // with 1 suggestion and 5 extras, the first 3 extras are added.
                int size = 4 - zeroQueryShortcuts.size();
                if (size > 0 && !otherShortcuts.isEmpty()) {
                    if (otherShortcuts.size() >= size) {
                        zeroQueryShortcuts.addAll(otherShortcuts.subList(0, size));
                    } else {
                        zeroQueryShortcuts.addAll(otherShortcuts);
                    }
                    StringBuilder stringBuilder3 = new StringBuilder("shortcutsEntities wrap size: ");
                    stringBuilder3.append(zeroQueryShortcuts.size());
                    Logger2.d("SelleTec：NativeAppSearchImp", stringBuilder3.toString());
                }
            }
        }
        // Apps go in as type 11 and shortcuts as type 12, each only when non-empty. With neither,
        // the callback gets null instead of an empty list.
        if (zeroQueryApps.size() > 0) {
            containerCards.add(new FinderContainer(null, 11, zeroQueryApps));
        }
        if (zeroQueryShortcuts.size() > 0) {
            containerCards.add(new FinderContainer(null, 12, zeroQueryShortcuts));
        }
        if (containerCards.isEmpty()) {
            this.callback.postResults(null);
        } else {
            this.callback.postResults(containerCards);
        }
    }
}
