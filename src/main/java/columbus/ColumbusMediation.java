/*
 * Serves native ads through the mediation SDK and keeps a per-item cache of preloaded containers.
 * initialize starts setup on the IO executor, and requestAd, loadAd, onAdPrepared and
 * onLifecycleEvent all check initialized before doing anything. Preloads from onAdPrepared and
 * lifecycle events start loads through preloadItem. requestAd serves fresh cache hits and queries
 * the rest, and onAdDisplayed drains cached containers straight to the caller. cachedAds,
 * pendingItems and the loadedCount and searchCount counters are plain fields shared by all of
 * these calls.
 */
package columbus;

import app.callbacks.DelegatingCallback;

import app.finder.core.AdLoadListener;
import app.finder.core.AdProvider;
import app.finder.core.ExecutorProvider;

import selletec.core.TypedWrapper;

import android.content.Context;
import android.text.TextUtils;

import androidx.work.AdContainerCallback;

import app.ads.Strings;

import app.dispatch3.DispatchTask;

import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener;

import com.mi.selletec.common.bean.AdRequestBean;
import com.mi.selletec.common.bean.Auth;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.component.lifecycle.LifecycleEvent;

import com.mi.globalminusscreen.devmode.TaggedCallback;

import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.zeus.gmc.sdk.mobileads.columbus.cmpLib.CMPLib;

import lifecycle.LifecycleListener2;

import app.util4.Logger2;

import search.status.SearchStatusMessages;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Mediation-backed ad provider. Most request paths do nothing until initialized is true. A preload
 * request that arrives early is kept in pendingAction, and only the latest one is kept because
 * each early call overwrites it.
 */
public final class ColumbusMediation implements AdProvider, LifecycleListener2 {
    public Context context;
    /**
     * Counts the request items answered in the current requestAd batch. It is -1 until the first
     * requestAd resets it to 0, and handleCachedResult compares it with the batch's item count.
     */
    public int loadedCount = -1;
    /**
     * Reset to 0 at the start of each loadAd batch.
     */
    public int searchCount = -1;
    /**
     * While this is false, the four gated request methods return early, and onAdPrepared also
     * parks its call in pendingAction.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Holds request items with a non-null cacheStrategy, each added once by requestAd.
     * onLifecycleEvent preloads them again when their strategy accepts an event.
     */
    public final ArrayList pendingItems = new ArrayList();
    /**
     * Maps each AdRequestItem to its CachedAd, so a hit depends on AdRequestItem's equals and
     * hashCode. Entries are removed once they are served or expire.
     */
    public final HashMap cachedAds = new HashMap();
    public Runnable pendingAction;

    /**
     * Reports a batch through the listener. It sends status 1 with the list (5 when z is false),
     * or status 2 with a null list (6 when z is false) when nothing was collected. For example,
     * onAdDisplayed with no fresh cache hits sends 2.
     */
    public static void deliverResult(boolean z, ArrayList arrayList, AdLoadListener adLoadListener) {
        if (arrayList.isEmpty()) {
            adLoadListener.onAdLoaded(new TypedWrapper(z ? 2 : 6, "load columbus ads null", null));
        } else {
            adLoadListener.onAdLoaded(new TypedWrapper(z ? 1 : 5, "load columbus ads success", arrayList));
        }
    }

    @Override
    public final void activate() {
    }

    @Override
    public final String getTag() {
        return "Mediation";
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void start() {
    }

    @Override
    public final void bindResult(String str, SearchResultListener searchResultListener) {
        // Only logs the query and the CMPLib.canRequestAds result, then answers at once with
        // status 18 and its message from SearchStatusMessages; no ad is requested.
        Logger2.i("MediationComponent", Strings.newBuilderThree("ColumbusImpl autoSuggestRequest, search Str= ", str, ", and CMPstate is ").append(CMPLib.canRequestAds(this.context)).toString());
        searchResultListener.onAdLoaded(new TypedWrapper(18, (String) SearchStatusMessages.messages.get(18), null));
    }

    @Override
    public final void initialize(Context context, Auth auth, boolean z, ExecutorProvider executorProvider) {
        this.context = context;
        // Setup runs on the IO executor rather than the calling thread, so requests can arrive
        // before it finishes. context is assigned first because every other method reads it.
        executorProvider.getIoExecutor().execute(new DispatchTask(this, auth, context, z));
    }

    @Override
    public final void onAdDisplayed(AdRequestBean adRequestBean, DelegatingCallback delegatingCallback) {
        // An empty request sends no result at all.
        if (adRequestBean.mAdItems.isEmpty()) {
            return;
        }
        ArrayList<FinderContainer> arrayList = new ArrayList();
        int i = 0;
        while (i < adRequestBean.mAdItems.size()) {
            AdRequestBean.AdRequestItem adRequestItem = adRequestBean.mAdItems.get(i);
            HashMap hashMap = this.cachedAds;
            CachedAd cachedAd = (CachedAd) hashMap.get(adRequestItem);
            if (cachedAd != null) {
                FinderContainer finderContainer = cachedAd.container;
                // Keeps only containers stored less than 3,600,000 ms (one hour) ago. A container
                // exactly one hour old is dropped here, while requestAd would still serve it.
                if (finderContainer != null && Math.abs(System.currentTimeMillis() - cachedAd.cachedAt) < 3600000) {
                    arrayList.add(finderContainer);
                }
            }
            // Every requested item's entry is removed whether or not it was used. A cached
            // container is therefore handed out at most once, and stale or empty entries are
            // discarded here.
            hashMap.remove(adRequestItem);
            i++;
        }
        // Delivered with z true, so the status is 1 with the hits, or 2 when none qualified.
        deliverResult(true, arrayList, delegatingCallback);
    }

    @Override
    public final void onAdMessage(String str) {
        // Null or empty messages are not reported.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        AdReportHelper.reportPV(str);
    }

    @Override
    public final void onAdPrepared(AdRequestBean adRequestBean, int i) {
        Logger2.i("MediationComponent", "MediationComponent preloadRequest and CMPstate is " + CMPLib.canRequestAds(this.context));
        if (!this.initialized.get()) {
            Logger2.i("MediationComponent", "Mediation init not finish when preloadRequest");
            // The parked lambda captures the same arguments so the call can be replayed later; a
            // newer early call replaces it.
            this.pendingAction = () -> onAdPrepared(adRequestBean, i);
            return;
        }
        try {
            if (adRequestBean.mAdItems.isEmpty()) {
                return;
            }
            for (int i2 = 0; i2 < adRequestBean.mAdItems.size(); i2++) {
                AdRequestBean.AdRequestItem adRequestItem = adRequestBean.mAdItems.get(i2);
                // Items that already have a cache entry are skipped, so a repeated preload does
                // not reload them while that entry exists.
                if (!this.cachedAds.containsKey(adRequestItem)) {
                    Logger2.d("MediationComponent", "loadAdCache : " + adRequestItem.toString());
                    preloadItem(adRequestItem);
                }
            }
        } catch (Throwable th) {
            // Failures are only passed to Logger2.e, and the caller gets no result.
            Logger2.e("MediationComponent", "preloadRequest error", th);
        }
    }

    @Override
    public final void loadAd(String str, AdRequestBean adRequestBean, AdLoadListener adLoadListener) {
        Logger2.i("MediationComponent", Strings.newBuilderThree("ColumbusImpl searchRequest, search Str= ", str, ", and CMPstate is ").append(CMPLib.canRequestAds(this.context)).toString());
        if (!this.initialized.get()) {
            Logger2.i("MediationComponent", "Mediation init not finish when searchRequest");
            // Unlike onAdPrepared, the call is dropped here and the listener never receives a
            // result.
            return;
        }
        try {
            if (adRequestBean.mAdItems.isEmpty()) {
                return;
            }
            this.searchCount = 0;
            // One result list is shared by the AdContainerCallback of every item in this batch.
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < adRequestBean.mAdItems.size(); i++) {
                AdRequestBean.AdRequestItem adRequestItem = adRequestBean.mAdItems.get(i);
                // str becomes the query's search key; when it is non-empty, loadAds calls
                // loadAd(str) instead of the plain load.
                new MediationQuery(this.context, adRequestItem.id, adRequestItem.count, adRequestItem.retryCount, adRequestItem.mediaTestCode, str, adRequestItem.containerType, adRequestItem.type, adRequestItem.defaultValue, adRequestItem.isIconAd).loadAds(false, new AdContainerCallback(this, arrayList, adRequestItem, adLoadListener, adRequestBean, 4));
            }
        } catch (Throwable th) {
            Logger2.e("MediationComponent", "searchRequest error", th);
            // A throw while starting the queries reports status 6 with the exception's message.
            adLoadListener.onAdLoaded(new TypedWrapper(6, th.getMessage(), null));
        }
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent lifecycleEvent) {
        Logger2.d("MediationComponent", "preRequestCache " + lifecycleEvent.name());
        if (!this.initialized.get()) {
            Logger2.i("MediationComponent", "Mediation init not finish when preRequestCache");
            // Lifecycle events that arrive before setup finishes are ignored rather than parked.
            return;
        }
        ArrayList arrayList = this.pendingItems;
        if (arrayList.isEmpty()) {
            return;
        }
        for (int i = 0; i < arrayList.size(); i++) {
            AdRequestBean.AdRequestItem adRequestItem = (AdRequestBean.AdRequestItem) arrayList.get(i);
            // pendingItems only receives items whose cacheStrategy is set, and that strategy
            // decides for each event. The cache check prevents a second load for an item that
            // already has an entry.
            if (adRequestItem.cacheStrategy.onLifecycleEvent(lifecycleEvent) && !this.cachedAds.containsKey(adRequestItem)) {
                Logger2.d("MediationComponent", "preRequestCache id : " + adRequestItem.id);
                preloadItem(adRequestItem);
            }
        }
    }

    @Override
    public final void unbindResult(String str, SearchResultListener searchResultListener) {
        Logger2.i("MediationComponent", Strings.newBuilderThree("ColumbusImpl appStoreRequest, search Str= ", str, ", and CMPstate is ").append(CMPLib.canRequestAds(this.context)).toString());
        // Answers at once with status 13 and its message; no ad is requested.
        searchResultListener.onAdLoaded(new TypedWrapper(13, (String) SearchStatusMessages.messages.get(13), null));
    }

    @Override
    public final void requestAd(AdRequestBean adRequestBean, int i, AdLoadListener resultCallback) {
        Logger2.i("MediationComponent", "ColumbusImpl zeroStateRequest and CMPstate is " + CMPLib.canRequestAds(this.context));
        if (!this.initialized.get()) {
            Logger2.i("MediationComponent", "Mediation init not finish when zeroStateRequest");
            return;
        }
        try {
            if (adRequestBean.mAdItems.isEmpty()) {
                return;
            }
            // The count restarts so handleCachedResult can tell when every item of this batch has
            // been answered.
            this.loadedCount = 0;
            ArrayList arrayList = new ArrayList();
            for (int i2 = 0; i2 < adRequestBean.mAdItems.size(); i2++) {
                AdRequestBean.AdRequestItem adRequestItem = adRequestBean.mAdItems.get(i2);
                HashMap hashMap = this.cachedAds;
                CachedAd cachedAd = (CachedAd) hashMap.get(adRequestItem);
                // An entry older than one hour is removed, and the item is loaded again below.
                if (cachedAd != null && Math.abs(System.currentTimeMillis() - cachedAd.cachedAt) > 3600000) {
                    Logger2.d("MediationComponent", "Mediation tagId: " + adRequestItem.id + " cache is expired");
                    hashMap.remove(adRequestItem);
                    cachedAd = null;
                }
                if (cachedAd != null) {
                    // The count is raised before handleCachedResult so its completeness check
                    // includes this hit. Example: two items that are both cached give counts 1 and
                    // then 2, and the second call delivers both containers.
                    this.loadedCount++;
                    handleCachedResult(adRequestBean, adRequestItem, cachedAd.container, arrayList, resultCallback, true);
                    // A served entry is removed so it cannot be served twice.
                    hashMap.remove(adRequestItem);
                } else {
                    // A miss loads with an empty search key, which makes loadAds call the
                    // no-argument loadAd.
                    new MediationQuery(this.context, adRequestItem.id, adRequestItem.count, adRequestItem.retryCount, adRequestItem.mediaTestCode, "", adRequestItem.containerType, adRequestItem.type, adRequestItem.defaultValue, adRequestItem.isIconAd).loadAds(false, new AdContainerCallback(this, adRequestBean, adRequestItem, arrayList, resultCallback, 5));
                }
                // Items with a cache strategy are remembered once each so onLifecycleEvent can
                // preload them later.
                if (adRequestItem.cacheStrategy != null) {
                    ArrayList arrayList2 = this.pendingItems;
                    if (!arrayList2.contains(adRequestItem)) {
                        arrayList2.add(adRequestItem);
                    }
                }
            }
        } catch (Throwable th) {
            Logger2.e("MediationComponent", "zeroStateRequest error", th);
            // A throw reports status 2 with the exception's message.
            resultCallback.onAdLoaded(new TypedWrapper(2, th.getMessage(), null));
        }
    }

    /**
     * Adds one item's container to the batch and delivers the batch once every item is counted; z
     * is only logged. Isolated items are delivered alone at once but still count toward
     * loadedCount. For example, with two cached items where the first is isolated, the second call
     * sees loadedCount 2 and delivers a list holding only the second container.
     */
    public final void handleCachedResult(AdRequestBean adRequestBean, AdRequestBean.AdRequestItem adRequestItem, FinderContainer finderContainer, ArrayList arrayList, AdLoadListener resultCallback, boolean z) {
        String str;
        List list;
        // A null container or null element list is logged as an error count, but processing still
        // continues.
        if (finderContainer != null && (list = finderContainer.mElements) != null) {
            str = " tagId:" + adRequestItem.id + "  callback ad count:" + list.size();
        } else {
            str = " tagId:" + adRequestItem.id + "  callback ad count: error";
        }
        Logger2.d("MediationComponent", "zeroStateRequest isCache: " + z + str);
        if (adRequestItem.isolated) {
            ArrayList arrayList2 = new ArrayList();
            // A null container for an isolated item yields an empty list, so the status sent is 2.
            if (finderContainer != null) {
                arrayList2.add(finderContainer);
            }
            deliverResult(true, arrayList2, resultCallback);
            return;
        }
        if (finderContainer != null) {
            arrayList.add(finderContainer);
        }
        if (this.loadedCount >= adRequestBean.mAdItems.size()) {
            deliverResult(true, arrayList, resultCallback);
            // Reset after delivering so the batch is not delivered a second time.
            this.loadedCount = 0;
        }
    }

    public final void preloadItem(AdRequestBean.AdRequestItem adRequestItem) {
        // Preloads pass true to loadAds, and that value travels through NativeAdLoadListener into
        // each NativeAdEntity's fromCache flag. The empty search key gives a load without a
        // keyword.
        new MediationQuery(this.context, adRequestItem.id, adRequestItem.count, adRequestItem.retryCount, adRequestItem.mediaTestCode, "", adRequestItem.containerType, adRequestItem.type, adRequestItem.defaultValue, adRequestItem.isIconAd).loadAds(true, new TaggedCallback(20, this, adRequestItem));
    }
}
