/*
 * Abstract Runnable base that keeps what a loading task needs for one key: the owning layer, local
 * search manager, AdProvider, app store source and result listener; subclasses supply run.
 */
package selletec.core;

import com.mi.selletec.appstore.AppStoreSearchImpl;

import app.finder.core.AdProvider;

import app.search5.SearchResultListener;

import app.search.LocalSearchManager;

public abstract class LoaderTask implements Runnable {
    public final LocalSearchManager request;
    public final AdProvider callback;
    public final String key;
    public final SearchResultListener options;
    public final AppStoreSearchImpl appStore;
    public final MixerSearchLayer owner;

    public LoaderTask(MixerSearchLayer mixerSearchLayer, LocalSearchManager localSearchManager, AdProvider adProvider, AppStoreSearchImpl appStoreSearchImpl, String key, SearchResultListener searchResultListener) {
        request = localSearchManager;
        callback = adProvider;
        this.key = key;
        options = searchResultListener;
        appStore = appStoreSearchImpl;
        owner = mixerSearchLayer;
    }

    /**
     * Reads the current thread's interrupt flag without clearing it, so it answers only for the
     * thread that is running the task.
     */
    public static boolean isCancelled() {
        Thread currentThread = Thread.currentThread();
        return currentThread.isInterrupted();
    }
}
