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
 * queues SearchTasks that read them, all on the loader thread. f is the lock; under it, g is the
 * current loader task, b is true while a load runs and d once a load has completed; c holds the
 * SearchHolders that are told when a load ends.
 */
public final class f_2 {
    public final SelleTecState state;
    public final AppInfoCache allApps;
    public final MultiTypeHolder shortcuts;
    public final Object f = new Object();
    public final List c = new ArrayList();
    public AppLoaderTask g;
    public boolean b;
    public boolean d;

    public f_2(SelleTecState state, ServiceLocator locator) {
        this.state = state;
        this.allApps = new AppInfoCache(locator);
        this.shortcuts = new MultiTypeHolder(locator);
        // Package, locale, profile and hidden-app broadcasts reach this model from now on.
        SelleTecExecutors.mainHandler.execute(new TaggedRunnable(28, this, state));
    }

    /** Queues task on the loader thread; it runs only once the apps are loaded (i()). */
    public final void e(SearchTask task) {
        task.state = this.state;
        task.callback = this.allApps;
        task.controller = this;
        task.results = this.shortcuts;
        SelleTecExecutors.loaderHandler.execute(task);
    }

    /** Runs task on the loaded apps, starting a load first when none has run or is running. */
    public final void f(SearchTask task) {
        synchronized (this.f) {
            if (this.g == null && !this.d) {
                m();
            }
        }
        e(task);
    }

    /** Drops the loaded state and, while anyone listens, loads again (locale or profile change). */
    public final void h() {
        synchronized (this.f) {
            stopLoader();
            this.d = false;
        }
        boolean listening;
        synchronized (this.c) {
            listening = !this.c.isEmpty();
        }
        if (listening) {
            m();
        }
    }

    public final boolean i() {
        synchronized (this.f) {
            return this.d && this.g == null;
        }
    }

    /** A removed or hidden package leaves the apps and shortcuts. */
    public final void l(String packageName) {
        e(new PackageUpdatedTask(3, packageName));
    }

    /** Starts a new load in place of any running one; the listeners in c are told when it ends. */
    public final void m() {
        synchronized (this.f) {
            stopLoader();
            SearchHolder[] holders;
            synchronized (this.c) {
                holders = (SearchHolder[]) this.c.toArray(new SearchHolder[0]);
            }
            this.g = new AppLoaderTask(this.state, this.allApps, this.shortcuts, holders);
            SelleTecExecutors.loaderHandler.execute(this.g);
        }
    }

    private void stopLoader() {
        AppLoaderTask task = this.g;
        if (task != null) {
            synchronized (task) {
                task.stopped = true;
            }
        }
    }
}
