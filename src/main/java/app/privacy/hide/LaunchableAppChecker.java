/*
 * Maps each given package name to whether the package has a launcher activity whose application
 * has an icon. The method asks the package manager once for all MAIN/LAUNCHER activities and
 * collects the qualifying package names into a set. Each requested name is then looked up in that
 * set, so the cost is one query plus a set lookup per name.
 */
package app.privacy.hide;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.ArraySet;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class LaunchableAppChecker {
    public static final ArrayList systemWhitelist;
    public static CopyOnWriteArrayList cachedEntries;

    static {
        systemWhitelist = new ArrayList();
        LaunchableAppChecker.systemWhitelist.add("com.android.systemui");
        LaunchableAppChecker.systemWhitelist.add("com.android.settings:remote");
        LaunchableAppChecker.systemWhitelist.add("com.mi.android.globalminusscreen");
        LaunchableAppChecker.systemWhitelist.add("com.microsoft.appmanager");
        LaunchableAppChecker.systemWhitelist.add("com.google.android.gms");
        LaunchableAppChecker.cachedEntries = new CopyOnWriteArrayList();
    }

    /**
     * A null context or list, or an empty list, returns an empty map, and the package manager is
     * not queried.
     */
    public static ArrayMap checkLaunchable(final Context context, final List list) {
        final ArrayMap arrayMap = new ArrayMap();
        if (context != null) {
            if (list != null) {
                if (list.isEmpty()) {
                    return arrayMap;
                }
                final List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.LAUNCHER"), 0);
                // Sized to the result count, since at most one package name is added per activity.
                final ArraySet set = new ArraySet(queryIntentActivities.size());
                for (final ResolveInfo resolveInfo : queryIntentActivities) {
                    final ActivityInfo activityInfo = resolveInfo.activityInfo;
                    if (activityInfo != null) {
                        if (activityInfo.applicationInfo != null) {
                            // An application icon resource id of 0 means no icon, so that activity
                            // does not count. A package whose only launcher activities lack icons
                            // maps to false.
                            if (resolveInfo.activityInfo.applicationInfo.icon == 0) {
                                continue;
                            }
                            set.add(resolveInfo.activityInfo.packageName);
                        }
                    }
                }
                // The list must hold Strings; any other element type throws ClassCastException
                // here.
                for (final String s : (List<String>) list) {
                    // Null or empty names map to false. Duplicate names collapse into one key. For
                    // example, ["x", null, "y"] with only x launchable gives {x=true, null=false,
                    // y=false}.
                    if (TextUtils.isEmpty(s)) {
                        arrayMap.put(s, false);
                    } else {
                        arrayMap.put(s, set.contains(s));
                    }
                }
            }
        }
        return arrayMap;
    }
}
