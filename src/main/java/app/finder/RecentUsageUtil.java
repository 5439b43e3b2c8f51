/*
 * Builds a list of up to a requested number of recently used package names from the last seven
 * days of usage statistics, padded with installed fallback packages. getRecentApps filters the raw
 * stats against the launchability check, the system whitelist, the hidden and privacy sets and the
 * calling app. It keeps one entry per package, sorts the entries and stores the names in
 * LaunchableAppChecker.cachedEntries. Callers get that shared cache whenever the usage service is
 * missing, returns nothing or has every entry filtered out, so an earlier result outlives a poor
 * query.
 */
package app.finder;

import app.util4.Logger2;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.camera.camera2.internal.MultiComparator;

import app.privacy.hide.TorneDorCache;
import app.privacy.hide.TorneDorHelper;
import app.privacy.hide.LaunchableAppChecker;
import app.util6.FloatingWindowUtils;
import app.util7.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public abstract class RecentUsageUtil {
    /**
     * Fallback packages, tried in this order when the recent list is shorter than requested; only
     * installed ones not already in the list are added.
     */
    public static final ArrayList defaultPackages = new ArrayList();
    public static final ArrayList excludedPackages;

    static {
        defaultPackages.add("com.android.thememanager");
        defaultPackages.add("com.miui.player");
        defaultPackages.add("com.miui.securitycenter");
        defaultPackages.add("com.android.settings");
        defaultPackages.add("com.miui.calculator");
        defaultPackages.add("com.android.camera");
        defaultPackages.add("com.miui.gallery");
        defaultPackages.add("com.android.deskclock");
        defaultPackages.add("com.xiaomi.glgm");
        defaultPackages.add("com.xiaomi.calendar");
        defaultPackages.add("com.miui.notes");
        defaultPackages.add("com.xiaomi.midrop");
        ArrayList arrayList = new ArrayList();
        excludedPackages = arrayList;
        arrayList.add("com.android.settings");
        arrayList.add("com.miui.securitycenter");
    }

    /**
     * i is the maximum number of names returned, and a negative value reaches subList(0, i) and
     * throws. The result is a fresh list or a view of one, so callers can change it without
     * touching the shared cache.
     */
    public static List getRecentApps(int i, Context context) {
        List set;
        String str = "RecentUsagePackageUtil";
        // Captured before any query so that the branch without a UsageStatsManager can fall back
        // to the current cache.
        CopyOnWriteArrayList copyOnWriteArrayList = LaunchableAppChecker.cachedEntries;
        Logger2.d(str, "query recent usage apps");
        UsageStatsManager usageStatsManager = (UsageStatsManager) context.getSystemService("usagestats");
        long currentTimeMillis = System.currentTimeMillis();
        if (usageStatsManager != null) {
            long currentTimeMillis2 = System.currentTimeMillis();
            // Queries interval type 4 (INTERVAL_BEST) over the window from now minus 604800000 ms,
            // which is 604800 s or seven days, up to now.
            List<UsageStats> queryUsageStats = usageStatsManager.queryUsageStats(4, currentTimeMillis2 - 604800000, currentTimeMillis2);
            if (queryUsageStats == null || queryUsageStats.isEmpty()) {
                set = new ArrayList(LaunchableAppChecker.cachedEntries);
            } else {
                Logger2.d(str, "usageStats cost time: " + (System.currentTimeMillis() - currentTimeMillis));
                HashMap hashMap = new HashMap();
                long currentTimeMillis3 = System.currentTimeMillis();
                Log.i(str, "|------------------------------------------------------\n|--------------before sort--------------------------------------------");
                // Launchability is checked for all stats in one call up front; the loop then looks
                // up each package in the returned map.
                ArrayMap checkLaunchable = LaunchableAppChecker.checkLaunchable(context, (List) queryUsageStats.stream().map(new com.mi.selletec.ui.globalsearch.aipredict.MappingFunction(14)).collect(Collectors.toList()));
                Iterator it = queryUsageStats.iterator();
                while (it.hasNext()) {
                    UsageStats usageStats = (UsageStats) it.next();
                    if (usageStats == null) {
                        Log.i(str, "useless UsageStats");
                    } else {
                        String packageName = usageStats.getPackageName();
                        if (TextUtils.isEmpty(packageName)) {
                            Log.i(str, "useless UsageStats, package: " + packageName);
                        } else {
                            ArrayList arrayList = LaunchableAppChecker.systemWhitelist;
                            if (arrayList.contains(packageName)) {
                                Log.i(str, "package: " + packageName + " in EXCLUDE LIST");
                            } else {
                                UsageStats usageStats2 = (UsageStats) hashMap.get(packageName);

                                // Keeps the entry with the later lastTimeUsed for each package; on
                                // a tie the current entry replaces the stored one.
                                if (usageStats2 != null && usageStats2.getLastTimeUsed() > usageStats.getLastTimeUsed()) {
                                    Log.i(str, "repeated UsageStats, package: " + packageName);
                                } else if (currentTimeMillis3 - usageStats.getLastTimeStamp() >= 604800000) {
                                    Log.i(str, "last use time >= " + 604800 + "s, package: " + packageName);
                                } else if (!Boolean.TRUE.equals(checkLaunchable.get(packageName))) {
                                    Log.i(str, "no icon app, package: " + packageName);
                                } else if (TorneDorHelper.hiddenPackages.contains(packageName)) {
                                    Log.d(str, "hide app, package: " + packageName);
                                } else if (TorneDorCache.privacyApps.contains(packageName)) {
                                    Log.d(str, "disable app, package: " + packageName);
                                } else if (context.getPackageName().equals(usageStats.getPackageName())) {
                                    Log.i(str, "current app, package");
                                } else {
                                    hashMap.put(packageName, usageStats);
                                    if (AppUtils.isLogcatEnabled()) {
                                        Log.i(str, "[Useful] packageName: " + packageName);
                                    }
                                }
                            }
                        }
                    }
                }
                ArrayList arrayList2 = new ArrayList(hashMap.values());
                ArrayList arrayList3 = new ArrayList();
                // Ordering comes from MultiComparator(14); entries it ranks equal keep the map's
                // arbitrary order because List.sort is stable.
                arrayList2.sort(new MultiComparator(14));
                Log.i(str, "|-----------------------after sort --------------------------------------------");
                Iterator it2 = arrayList2.iterator();
                while (it2.hasNext()) {
                    UsageStats usageStats3 = (UsageStats) it2.next();
                    String packageName2 = usageStats3.getPackageName();
                    if (arrayList3.contains(packageName2)) {
                        Logger2.i(str, "repeated package: " + packageName2);
                    } else {
                        arrayList3.add(packageName2);
                        if (AppUtils.isLogcatEnabled()) {
                            StringBuilder sb = new StringBuilder("packageName: ");
                            sb.append(packageName2);
                            sb.append(", lastTimeUsed: ");
                            sb.append(usageStats3.getLastTimeUsed());
                            sb.append(" getLastTimeStamp: ");
                            sb.append(usageStats3.getLastTimeStamp());
                            Log.i(str,sb.toString());
                        }
                    }
                }
                Log.i(str, "|------------------------------------------------------------------------------");
                // An empty filtered result leaves the previous cache in place instead of clearing
                // it.
                if (!arrayList3.isEmpty()) {
                    copyOnWriteArrayList = new CopyOnWriteArrayList(arrayList3);
                    LaunchableAppChecker.cachedEntries = copyOnWriteArrayList;
                }
                Logger2.d(str,"recent usage time: " + (System.currentTimeMillis() - currentTimeMillis));
                set = new ArrayList(LaunchableAppChecker.cachedEntries);
            }
        } else {
            Logger2.d(str, "recent usage time: " + (System.currentTimeMillis() - currentTimeMillis));
            set = new ArrayList(copyOnWriteArrayList);
        }
        int size2 = set.size();
        // Trimming happens before padding, so when the list is cut to i the fill loop below adds
        // nothing.
        if (size2 > i) {
            set = set.subList(0, i);
        } else {
            Logger2.d(str,"recent usage size: " + set.size());
        }
        // Fill up with installed default apps until the requested count is reached
        int i4 = 0;
        // Example: i = 5 with three recent names leaves two free slots. The defaults are walked in
        // order, skipping those already listed or not installed, until five names exist or the
        // defaults run out, so fewer than i may be returned.
        while (set.size() < i && i4 < defaultPackages.size()) {
            String str2 = (String) defaultPackages.get(i4);
            if (!set.contains(str2) && FloatingWindowUtils.isPackageInstalled(context, str2)) {
                set.add(str2);
                Logger2.i("NativeDataSorter",
                        "add substitute apk: " + str2);
            }
            i4++;
        }
        return set;
    }
}
