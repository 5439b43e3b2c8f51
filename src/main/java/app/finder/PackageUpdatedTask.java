/*
 * Applies one package change to the app cache, the shortcut holder and the privacy set, choosing
 * the action from the type code given at construction. execute dispatches on that code: 1 adds the
 * package as a launchable app and loads its shortcuts, 2 runs a TournamentConsumer built from the
 * package name and 2 over every cached app, 3 drops the app and its shortcuts, and 4 re-reads the
 * enabled state and then either restores or removes the app. Any other code does nothing.
 * TorneDorCache.privacyApps is shared with RecentUsageUtil, which skips any package found there.
 */
package app.finder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import app.bridge.MultiTypeHolder;
import app.privacy.hide.TorneDorCache;
import app.util.TournamentConsumer;

public final class PackageUpdatedTask extends SearchTask {
    /**
     * Dispatch code read by execute; only the values 1 to 4 trigger any work.
     */
    public final int type;
    public final String packageName;

    public PackageUpdatedTask(int type, String packageName) {
        this.type = type;
        this.packageName = packageName;
    }

    @Override
    public final void execute(SelleTecState state, AppInfoCache cache, MultiTypeHolder mth) {
        String packageUpdated = packageName;
        int type = this.type;
        String tag = "SelleTec:PackageUpdatedTask";
        if (type != 1) {
            if (type != 2) {
                if (type != 3) {
                    if (type != 4) {
                        return;
                    }
                    Log.d(tag, "app enable status changed: " + packageUpdated);
                    Context context = state.context;
                    // Stays true unless the package is installed and explicitly disabled
                    boolean enabled = true;


                    try {
                        PackageManager packageManager = context.getPackageManager();
                        // Flag 1 is GET_ACTIVITIES, setting 2 is COMPONENT_ENABLED_STATE_DISABLED
                        // and setting 3 is COMPONENT_ENABLED_STATE_DISABLED_USER. Only those states
                        // count as disabled, and any exception (such as the package not being
                        // found) leaves enabled true.
                        int setting = packageManager.getApplicationEnabledSetting(packageUpdated);
                        if (!(packageManager.getPackageInfo(packageUpdated, 1) == null || (setting != 2 && setting != 3))) {
                            enabled = false;
                        }
                    } catch (Exception unused) {
                    }

                    if (enabled) {
                        // An enabled app that is already in the cache is left untouched, so
                        // privacyApps is only cleared when the app is newly added back.
                        if (!cache.containsApp(packageUpdated)) {
                            TorneDorCache.privacyApps.remove(packageUpdated);
                            Context context2 = state.context;
                            cache.addLaunchableApp(context2, packageUpdated);
                            mth.loadShortcuts(context2, packageUpdated);
                            return;
                        }
                        return;
                    }
                    // Disabled apps leave the cache and the shortcut holder and join privacyApps,
                    // which keeps them out of RecentUsageUtil results until a later type 4 event
                    // finds them enabled.
                    cache.removeApp(packageUpdated);
                    mth.removeShortcutsByPackage(packageUpdated);
                    TorneDorCache.privacyApps.add(packageUpdated);
                    return;
                }
                Log.d(tag, "Removing app icon" + packageUpdated);
                cache.removeApp(packageUpdated);
                mth.removeShortcutsByPackage(packageUpdated);
                return;
            }
            Context context3 = state.context;
            cache.apps.forEach(new TournamentConsumer(packageUpdated, 2));
            return;
        }
        Context context4 = state.context;
        // Adds the app without the containsApp check that type 4 uses, then loads the package's
        // shortcuts with the same context.
        cache.addLaunchableApp(context4, packageUpdated);
        mth.loadShortcuts(context4, packageUpdated);
    }
}
