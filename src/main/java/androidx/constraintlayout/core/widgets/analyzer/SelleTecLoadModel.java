package androidx.constraintlayout.core.widgets.analyzer;

import app.bridge.MultiTypeHolder;
import app.finder.AppInfoCache;
import app.finder.AppLoaderTask;
import app.finder.PackageUpdatedTask;
import app.finder.SearchHolder;
import app.finder.SearchTask;
import app.finder.SelleTecState;
import app.finder.executors.SelleTecExecutors;
import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable;
import di.container.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The search SDK's app model ("SelleTec:SelleTecLoadModel" in the logs), under the name its
 * callers use: it holds the loaded apps and deep shortcuts, runs AppLoaderTask to fill them and
 * queues SearchTasks that read them, all on the loader thread. Under lock, loaderTask is the
 * current loader task, loading is true while a load runs and loaded once a load has completed;
 * listeners holds the SearchHolders that are told when a load ends.
 */
public final class SelleTecLoadModel {
    public final SelleTecState state;
    public final AppInfoCache allApps;
    public final MultiTypeHolder shortcuts;
    public final Object lock = new Object();
    public final List listeners = new ArrayList();
    public AppLoaderTask loaderTask;
    public boolean loading;
    public boolean loaded;

    public SelleTecLoadModel(SelleTecState state, ServiceLocator locator) {
        this.state = state;
        this.allApps = new AppInfoCache(locator);
        this.shortcuts = new MultiTypeHolder(locator);
        // Package, locale, profile and hidden-app broadcasts reach this model from now on.
        SelleTecExecutors.mainHandler.execute(new TaggedRunnable(28, this, state));
    }

    /** Queues task on the loader thread; it runs only once the apps are loaded (isLoaded()). */
    public final void enqueue(SearchTask task) {
        task.state = this.state;
        task.callback = this.allApps;
        task.controller = this;
        task.results = this.shortcuts;
        SelleTecExecutors.loaderHandler.execute(task);
    }

    /** Runs task on the loaded apps, starting a load first when none has run or is running. */
    public final void runWhenLoaded(SearchTask task) {
        synchronized (this.lock) {
            if (this.loaderTask == null && !this.loaded) {
                startLoader();
            }
        }
        enqueue(task);
    }

    /** Drops the loaded state and, while anyone listens, loads again (locale or profile change). */
    public final void reload() {
        synchronized (this.lock) {
            stopLoader();
            this.loaded = false;
        }
        boolean listening;
        synchronized (this.listeners) {
            listening = !this.listeners.isEmpty();
        }
        if (listening) {
            startLoader();
        }
    }

    public final boolean isLoaded() {
        synchronized (this.lock) {
            return this.loaded && this.loaderTask == null;
        }
    }

    /** A removed or hidden package leaves the apps and shortcuts. */
    public final void removePackage(String packageName) {
        enqueue(new PackageUpdatedTask(3, packageName));
    }

    /** Starts a new load in place of any running one; the listeners are told when it ends. */
    public final void startLoader() {
        synchronized (this.lock) {
            stopLoader();
            SearchHolder[] holders;
            synchronized (this.listeners) {
                holders = (SearchHolder[]) this.listeners.toArray(new SearchHolder[0]);
            }
            this.loaderTask = new AppLoaderTask(this.state, this.allApps, this.shortcuts, holders);
            SelleTecExecutors.loaderHandler.execute(this.loaderTask);
        }
    }

    private void stopLoader() {
        AppLoaderTask task = this.loaderTask;
        if (task != null) {
            synchronized (task) {
                task.stopped = true;
            }
        }
    }
}
