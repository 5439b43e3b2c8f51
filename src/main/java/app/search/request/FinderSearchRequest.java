/*
 * Loader task that runs one search for its key and reports through listeners built for each run.
 * When the AdProvider held as callback is ready, it searches locally through the
 * LocalSearchManager; otherwise it loads ads. An empty key turns the local search into an app
 * suggestion list, built from predicted, recent, pinned and pre-download apps and handed to each
 * source's notifyResults. A non-empty key refreshes the indexer and calls search on each source.
 * When the layer asks for it, an app-store task runs as well. The constructor builds a
 * ContainerMerger with the layer's ResultFilter, or with an AdMerger when the layer has none.
 */
package app.search.request;

import app.util4.Logger2;
import selletec.core.SelleTec;
import selletec.core.LoaderTask;
import selletec.core.MixerSearchLayer;
import selletec.core.ResultFilter;
import selletec.core.SharedState;
import selletec.core.TypedWrapper;

import app.finder.RecentUsageUtil;
import app.finder.core.AdProvider;
import app.finder.core.FinderPage;
import app.index.SearchIndexer;
import app.search.LocalSearchManager;
import app.search.ResultListener;
import app.search.ViewAnimator;
import app.search5.SearchResultListener;

import com.mi.selletec.appstore.AppStoreSearchImpl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.camera2.internal.LocalSearchCallback;
import androidx.camera.camera2.internal.MultiComparator;
import androidx.camera.core.impl.utils.futures.SearchAdLoadListener;

import com.zeus.gmc.sdk.mobileads.columbus.androidx.media3.ui.TaggedRunnable;

import kotlin.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class FinderSearchRequest extends LoaderTask {

    public final ContainerMerger containerMerger;

    /* True when the query string is empty (app suggestions instead of a search). */
    public final boolean emptyQuery;

    public FinderSearchRequest(MixerSearchLayer mixerSearchLayer, LocalSearchManager localSearchManager, AdProvider adProvider, AppStoreSearchImpl appStoreSearchImpl, String str) {
        super(mixerSearchLayer, localSearchManager, adProvider, appStoreSearchImpl, str, mixerSearchLayer.queryOptions);
        mixerSearchLayer.getClass();
        ContainerMerger containerMerger = new ContainerMerger();
        HashMap hashMap = new HashMap();
        containerMerger.containers = hashMap;
        ResultFilter resultFilter = mixerSearchLayer.resultFilter;
        // merger is never null once the constructor returns, which ContainerMerger needs because
        // it calls merger without checks.
        containerMerger.merger = resultFilter == null ? new AdMerger() : resultFilter;
        this.containerMerger = containerMerger;
        this.emptyQuery = TextUtils.isEmpty(str);
    }

    /**
     * With no options listener the wrapper is dropped.
     */
    public final void dispatchResult(TypedWrapper typedWrapper) {
        SearchResultListener options = this.options;
        if (options != null) {
            options.onResult(typedWrapper);
        }
    }

    /**
     * The start time and the list go into a SearchAdLoadListener together with this task. An empty
     * key asks for an ad by the layer's request and position through requestAd; any other key
     * loads by key through loadAd. callback must be set, and run calls this only after checking
     * it; run also passes null as the list.
     */
    public final void loadAds(List list) {
        long currentTimeMillis = System.currentTimeMillis();
        SearchAdLoadListener resultCallback = new SearchAdLoadListener(this, currentTimeMillis, list, 5);
        if (this.emptyQuery) {
            this.callback.requestAd(this.owner.adRequest, this.owner.position, resultCallback);
            return;
        }
        this.callback.loadAd(this.key, this.owner.adRequest, resultCallback);
    }

    @Override
    public final void run() {
        // Cancellation is checked again just before choosing between local search and ads.
        if (!isCancelled()) {
            String query = this.key;
            Logger2.d("FinderSearchRequest",
                    "FinderSearchRequest run() start search: " + query);
            boolean emptyQuery = this.emptyQuery;
            AdProvider adProvider = this.callback;
            // Without an AdProvider nothing is searched. An error wrapper goes to options, with
            // code 2 for an empty key and 6 otherwise; with no options listener the run just ends.
            if (adProvider == null) {
                Logger2.d("FinderSearchRequest",
                        "FinderSearchRequest run() AdSearchComponent is null");
                if (this.options != null) {
                    dispatchResult(emptyQuery ? new TypedWrapper(2, "AdSearchComponent is null", null)
                            : new TypedWrapper(6, "AdSearchComponent is null", null));
                    return;
                }
            } else if (!isCancelled()) {
                // isReady picks local search when true and loadAds(null) when false; the app-store
                // step below runs in both cases.
                boolean localSearchEnabled = adProvider.isReady();
                MixerSearchLayer layer = this.owner;
                if (localSearchEnabled) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // One callback, stamped with this start time, receives every local result and
                    // error of this run in either branch.
                    LocalSearchCallback searchCallback = new LocalSearchCallback(this, currentTimeMillis);
                    LocalSearchManager searchManager = this.request;
                    int index = 0;
                    if (emptyQuery) {
                        boolean initialized = SelleTec.initialized;
                        SelleTec selleTec = SharedState.state;
                        Context context = selleTec.getContext();
                        // For example, position 2 and pageSize 5 give 10 apps.
                        int limit = layer.position * layer.pageSize;
                        ArrayList apps = new ArrayList<>();
                        List queryApps = apps;
                        // Predicted apps come first; recent apps fill the gap up to limit, or are
                        // used alone when there are no predictions.
                        List predictApps = layer.source.getItems();
                        if (predictApps != null && !predictApps.isEmpty()) {
                            apps.addAll(predictApps);
                            int size = apps.size();
                            Logger2.d("FinderSearchRequest",
                                    "mergeAiAppPredictResult: currentCount " + size + ", size " + limit);
                            if (size < limit) {
                                // fill up with recently used apps that are not in the list yet
                                List supplementList = RecentUsageUtil.getRecentApps(limit - size + 5, selleTec.getContext());
                                Logger2.d("FinderSearchRequest",
                                        "mergeAiAppPredictResult: supplementList size " + supplementList.size());
                                // queryApps is still the same list as apps here, so seen starts
                                // with the predicted packages.
                                HashSet seen = new HashSet<>(queryApps);
                                for (String packageName : (List<String>) supplementList) {
                                    if (!seen.add(packageName)) {
                                        continue;
                                    }
                                    apps.add(packageName);
                                    if (apps.size() >= limit) {
                                        break;
                                    }
                                }
                                Logger2.d("FinderSearchRequest",
                                        "mergeAiAppPredictResult: queryApps size " + apps.size());
                                if (apps.size() > limit) {
                                    queryApps = apps.subList(0, limit);
                                }
                                Logger2.d("FinderSearchRequest",
                                        "mergeAiAppPredictResult: queryApps size, " + queryApps.size() + "queryApps: "
                                        + queryApps);
                            } else {
                                // When predictions reach limit, queryApps becomes a subList view
                                // of the first limit entries, so later removes and inserts through
                                // it also change apps.
                                queryApps = apps.subList(0, limit);
                                Logger2.d("FinderSearchRequest",
                                        "mergeAiAppPredictResult: queryApps size " + queryApps.size());
                            }
                        } else {
                            long loadStartTime = System.currentTimeMillis();
                            // Without predictions, queryApps stays the same list as apps and holds
                            // the recent apps requested for limit.
                            List recentApps = RecentUsageUtil.getRecentApps(limit, context);
                            apps.addAll(recentApps);
                            Logger2.d("FinderSearchRequest",
                                    "recentUsageApps size: " + recentApps.size() + ", recentUsageApps: " + recentApps
                                    + ", load recent usage cost time:"
                                    + (System.currentTimeMillis() - loadStartTime) + "ms");
                        }
                        Logger2.d("FinderSearchRequest",
                                "queryApps size: " + queryApps.size());
                        // The default key pairs a package name with a 1-based position; it is read
                        // here but used only when there are no pinned apps.
                        Pair preDownloadApp = layer.source.getDefaultKey();
                        List pinnedApps = layer.source.getEmptyItems();
                        if (pinnedApps != null && !pinnedApps.isEmpty()) {
                            // move each pinned package to its requested 1-based position
                            Collections.sort(pinnedApps, new MultiComparator(11));
                            for (Pair pinned : (List<Pair>) pinnedApps) {
                                if (pinned != null && !TextUtils.isEmpty((CharSequence) pinned.getFirst())) {
                                    queryApps.remove(pinned.getFirst());
                                }
                            }
                            for (Pair pinned : (List<Pair>) pinnedApps) {
                                if (pinned != null && !TextUtils.isEmpty((CharSequence) pinned.getFirst())) {
                                    queryApps.add(Math.max(0,
                                            Math.min(((Integer) pinned.getSecond()).intValue() - 1, queryApps.size())),
                                            (String) pinned.getFirst());
                                }
                            }
                            // Inserts can push the list past limit; trimming from the tail can
                            // remove apps that were just inserted near the end.
                            while (queryApps.size() > limit) {
                                queryApps.remove(queryApps.size() - 1);
                            }
                        } else {
                            Logger2.d("FinderSearchRequest",
                                    "addPreDownloadAppToNativeApps(), original queryApps:" + queryApps);
                            // The pre-download app is placed only into a list that is already
                            // full, holding at least limit entries.
                            if (!queryApps.isEmpty() && queryApps.size() >= limit) {
                                String first = (String) preDownloadApp.getFirst();
                                int intValue = (Integer) preDownloadApp.getSecond();
                                if (TextUtils.isEmpty((CharSequence) preDownloadApp.getFirst())) {
                                    Logger2.d("FinderSearchRequest",
                                            "preDownload pkg name is empty.");
                                } else {
                                    // Target index from the 1-based position, clamped to the list:
                                    // position 3 in a 10-item list gives index 2, and position 15
                                    // gives 9.
                                    int max = Math.max(0, Math.min(intValue - 1, queryApps.size() - 1));
                                    int indexOf = queryApps.indexOf(first);
                                    // With limit 10, an app found at index 5 or later is moved to
                                    // the target and one at index 0 to 4 stays put. A missing app
                                    // is inserted, which makes the list one longer than limit; the
                                    // log line counts only the first limit entries.
                                    if (indexOf >= limit / 2) {
                                        queryApps.remove(indexOf);
                                        queryApps.add(max, first);
                                    } else if (indexOf == -1) {
                                        queryApps.add(max, first);
                                    }
                                    Logger2.d("FinderSearchRequest",
                                            "add preDownload app to native apps, new queryApps size:"
                                            + (queryApps.size() > limit ? queryApps.subList(0, limit) : queryApps).size());
                                }
                            } else {
                                Logger2.d("FinderSearchRequest",
                                        "pkgList is empty or size less than limitNum.");
                            }
                        }
                        FinderPage queryConfig = layer.source;
                        // 1 asks for apps, 2 for shortcuts, 3 for both.
                        int searchFlags = queryConfig.getColumnCount();
                        ViewAnimator collector = searchManager.viewAnimator;
                        // A ViewAnimator left from an earlier run gets useAlpha set and its
                        // targets cleared, and is detached before this run makes its own.
                        if (collector != null) {
                            collector.useAlpha = true;
                            collector.targets = null;
                            searchManager.viewAnimator = null;
                        }
                        // An uninitialized manager and an empty source list each end the run with
                        // code 2, the empty-key error code; Log.e follows the callback.
                        if (!searchManager.initialized) {
                            searchCallback.onResult(new TypedWrapper(2, "LocalSearchManager not initialize", null));
                            Log.e("LocalSearchManager", "LocalSearchManager not initialize");
                        } else {
                            ArrayList sources = searchManager.updateSearchConfig(queryConfig);
                            int size = sources.size();
                            if (size == 0) {
                                searchCallback.onResult(new TypedWrapper(2, "no search source", null));
                            } else {
                                // A single ViewAnimator built with true and wrapping
                                // searchCallback is shared by every source, and each source is
                                // given limit, the app list and the search flags.
                                searchManager.viewAnimator = new ViewAnimator(searchCallback, true);
                                for (; index < size; index++) {
                                    ((ResultListener) sources.get(index)).notifyResults(limit, queryApps, searchFlags,
                                            searchManager.viewAnimator);
                                }
                            }
                        }
                    } else {
                        // The non-empty branch reports code 6 when the manager is not initialized,
                        // and refreshes the indexer before querying the sources.
                        boolean initialized = SelleTec.initialized;
                        Context context = SharedState.state.getContext();
                        FinderPage queryConfig = layer.source;
                        if (!searchManager.initialized) {
                            searchCallback.onResult(new TypedWrapper(6, "LocalSearchManager not initialize", null));
                            Log.e("LocalSearchManager", "LocalSearchManager not initialize");
                        } else {
                            ((SearchIndexer) searchManager.getIndexer()).refresh();
                            ViewAnimator collector = searchManager.viewAnimator;
                            if (collector != null) {
                                collector.useAlpha = true;
                                collector.targets = null;
                                searchManager.viewAnimator = null;
                            }
                            ArrayList sources = searchManager.updateSearchConfig(queryConfig);
                            int size = sources.size();
                            // This ViewAnimator is built with false; with zero sources no source
                            // is called and this branch reports nothing itself.
                            searchManager.viewAnimator = new ViewAnimator(searchCallback, false);
                            for (; index < size; index++) {
                                ((ResultListener) sources.get(index)).search(context, query, queryConfig.getMaxItems(),
                                        searchManager.viewAnimator);
                            }
                        }
                    }
                } else {
                    // When the provider is not ready, ads are loaded instead of local results,
                    // with no entity list.
                    loadAds(null);
                }
                // Runs in addition to the local or ad results, only when the layer asks for app
                // store results (isLoadingMore, the builder's showAds) and an app store is set.
                if (layer.isLoadingMore && this.appStore != null) {
                    com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener resultCallback = new com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener(this,
                            29);
                    // The task wraps this request and a callback built with 29; both numbers are
                    // passed through as given.
                    TaggedRunnable appStoreTask = new TaggedRunnable(5, this, resultCallback);
                    boolean initialized = SelleTec.initialized;
                    SelleTec selleTec = SharedState.state;
                    selleTec.getClass();
                    // The shared SelleTec is checked for initialization before its executor is
                    // used.
                    SelleTec.checkInitialized();
                    // If getGaid returns an empty advertising ID, the task is queued on the I/O
                    // executor and run returns; otherwise the task runs at once on the current
                    // thread.
                    if (TextUtils.isEmpty(com.tiktok.appevents.SingleSlotBase.getGaid())) {
                        selleTec.threadPoolProvider.getIoExecutor().execute(appStoreTask);
                        return;
                    }
                    appStoreTask.run();
                }
            }
        }
    }
}
