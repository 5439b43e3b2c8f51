/*
 * Search task that finds the cached app whose key and title equal the stored package and class
 * names, builds an explicit Intent for that entry's component, and posts it with the entry to the
 * main-thread executor. Nothing is posted when no entry matches.
 */
package selletec.core;

import android.content.Intent;
import android.os.UserHandle;
import android.text.TextUtils;

import app.bridge.MultiTypeHolder;

import app.search.impl.BaseMatchItem;

import app.keys.ComponentUserKey;

import app.finder.SelleTecState;
import app.finder.AppInfoCache;
import app.finder.SearchTask;

import java.util.Iterator;

public final class ComponentLauncher extends SearchTask {
    public final String className;
    public final String packageName;
    public final TypedWrapper launcher;
    public final UserHandle userHandle;

    public ComponentLauncher(TypedWrapper launcher, String packageName, String className, UserHandle userHandle) {
        this.launcher = launcher;
        this.packageName = packageName;
        this.className = className;
        this.userHandle = userHandle;
    }

    @Override
    public final void execute(SelleTecState state, AppInfoCache cache, MultiTypeHolder data) {
        BaseMatchItem matchedApp = null;

        // Linear scan where the first match wins; null items and entries with empty keys are
        // skipped before packageName.equals runs, so packageName must be non-null once any entry
        // has a key.
        Iterator iterator = cache.apps.iterator();

        while (iterator.hasNext()) {
            Object item = iterator.next();
            BaseMatchItem baseItem = (BaseMatchItem) item;

            if (baseItem != null && !TextUtils.isEmpty(baseItem.key) && packageName.equals(baseItem.key) && className.equals(baseItem.title)) {
                matchedApp = baseItem;
                break;
            }
        }

        if (matchedApp != null) {
            final Intent intent = new Intent();
            ComponentUserKey componentKey = matchedApp.source;
            intent.setComponent(componentKey.component);
            // The package is taken from the component itself, not from the stored packageName.
            intent.setPackage(componentKey.component.getPackageName());
            UserHandle appUserHandle = this.userHandle;

            // A null user handle adds no profile extra.
            if (appUserHandle != null) {
                intent.putExtra("profile", appUserHandle);
            }

            // The icon load with this intent is handed back to the launcher on the main thread.
            ThreadPools.mainExecutor.execute(new DispatchRunnable(this, 0, intent, matchedApp));
        }
    }
}
