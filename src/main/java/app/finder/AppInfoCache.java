/*
 * Holds the list of launchable apps that the loader rebuilds and the search code reads, plus a
 * second list that the loader clears along with it. addLaunchableApp appends one package's
 * launcher entry for the current user. containsApp looks an entry up by key, and removeApp drops
 * entries by key.
 */
package app.finder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.text.TextUtils;

import app.finder.executors.SelleTecExecutors;
import app.keys.ComponentUserKey;
import app.search.impl.BaseMatchItem;
import di.container.ServiceLocator;

import java.util.ArrayList;
import java.util.Iterator;

public final class AppInfoCache {
    public final ArrayList apps = new ArrayList(100);
    public final ArrayList deepShortcuts = new ArrayList(100);
    public final ServiceLocator resolver;

    public AppInfoCache(ServiceLocator resolver) {
        this.resolver = resolver;
        new SelleTecExecutors();
    }

    public final void addLaunchableApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent("android.intent.action.MAIN", null);
        intent.addCategory("android.intent.category.LAUNCHER");
        intent.setPackage(packageName);
        // A package with no MAIN/LAUNCHER activity resolves to null, and nothing is added.
        ResolveInfo resolveActivity = packageManager.resolveActivity(intent, 0);
        if (resolveActivity == null) {
            return;
        }
        CharSequence loadLabel = resolveActivity.loadLabel(packageManager);
        String activityName = resolveActivity.activityInfo.name;
        // The key uses the calling process's user, unlike loadAllApps, which walks every profile.
        ComponentUserKey componentUserKey = new ComponentUserKey(new ComponentName(packageName, activityName), Process.myUserHandle());
        ApplicationInfo applicationInfo = resolveActivity.activityInfo.applicationInfo;
        CharSequence loadDescription = applicationInfo.loadDescription(packageManager);
        BaseMatchItem baseMatchItem = new BaseMatchItem(loadLabel != null ? loadLabel.toString() : "", packageName, loadDescription != null ? loadDescription.toString() : "", componentUserKey);

        // Nothing checks for an existing entry, so two calls for the same package add two entries.
        this.apps.add(baseMatchItem);
    }

    public final boolean containsApp(String str) {
        BaseMatchItem baseMatchItem = null;
        ArrayList arrayList = this.apps;
        // A null or empty list, or an empty query, skips the scan and yields false.
        if (!(arrayList == null || arrayList.isEmpty() || TextUtils.isEmpty(str))) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                BaseMatchItem candidate = (BaseMatchItem) it.next();
                // Entries with a null source never match, even when their key does; the first
                // match ends the scan.
                if (candidate != null && candidate.source != null && candidate.key.equals(str)) {
                    baseMatchItem = candidate;
                    break;
                }
            }
        }
        return baseMatchItem != null;
    }

    public final void removeApp(String str) {
        ArrayList arrayList = this.apps;
        // Walking from the end keeps each removal from shifting entries not yet visited, and every
        // match is removed. Example: keys [a, b, a] with "a" removes index 2, then index 0,
        // leaving [b].
        for (int size = arrayList.size() - 1; size >= 0; size--) {
            BaseMatchItem baseMatchItem = (BaseMatchItem) arrayList.get(size);
            if (baseMatchItem != null) {
                String key = baseMatchItem.key;
                if (key != null && str.equals(key)) {
                    arrayList.remove(size);
                }
            }
        }
    }
}
