/*
 * Runs one search step over the cached app list. It finds any cached app accepted by a
 * StringMatchPredicate built from the package name with argument 4, and passes that app to a
 * FinderConsumer that carries the shortcut entries. The state and results arguments are not read.
 */
package app.misc;

import app.util4.Logger2;
import app.filefilter.FinderConsumer;
import app.filefilter.StringMatchPredicate;
import app.finder.SelleTecState;
import app.finder.AppInfoCache;
import app.finder.SearchTask;
import app.bridge.MultiTypeHolder;
import app.search.impl.BaseMatchItem;

import java.util.ArrayList;

public final class AppDataHandler extends SearchTask {
    public final String packageName;
    public final BaseMatchItem[] shortcutEntries;

    public AppDataHandler(String pkg, BaseMatchItem[] items) {
        this.packageName = pkg;
        this.shortcutEntries = items;
    }


    @Override
    public final void execute(SelleTecState state, AppInfoCache appCache, MultiTypeHolder results) {
        if (appCache != null) {
            ArrayList apps = appCache.apps;
            if (!apps.isEmpty()) {
                apps.stream()
                        .filter(new StringMatchPredicate(packageName, 4))
                        .findAny()
                        .ifPresent(new FinderConsumer(shortcutEntries, 20));
                // Returns after the stream runs even when nothing matched, so the log line below
                // is reached only for a null or empty cache.
                return;
            }
        }
        Logger2.d("Tool", "app data is empty");
    }
}
