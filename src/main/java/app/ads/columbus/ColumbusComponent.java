/*
 * Adapts an ad SDK to the host's ad-provider and lifecycle contracts. initialize stores the
 * context and runs setup as a DispatchTask on the IO executor, while search, zero-state and
 * prefetch loads do nothing until the initialized flag is true. Each load builds one ColumbusQuery
 * per requested item, and every item's callback shares one result list for that request.
 * Zero-state items with a cache strategy are remembered in cacheItems, lifecycle events
 * pre-request them, and onAdDisplayed takes entries out of cachedContainers. bindResult and
 * unbindResult only report a fixed status and load nothing.
 */
package app.ads.columbus;

import app.util4.Logger2;
import app.callbacks.DelegatingCallback;

import app.dispatch3.DispatchTask;

import selletec.core.TypedWrapper;

import android.content.Context;

import androidx.work.AdContainerCallback;

import com.mi.ai.search.business.imageSearch.searchresult.SearchResultListener;
import com.mi.selletec.common.bean.AdRequestBean;
import com.mi.selletec.common.bean.Auth;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.component.lifecycle.LifecycleEvent;

import app.finder.core.AdLoadListener;
import app.finder.core.AdProvider;
import app.finder.core.ExecutorProvider;

import lifecycle.LifecycleListener2;

import search.status.SearchStatusMessages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ColumbusComponent implements AdProvider, LifecycleListener2 {
    /**
     * Stays -1 until the first zero-state request with at least one item, which sets it to 0.
     */
    public int zeroStateRequestId = -1;
    /**
     * Stays -1 until the first search request with at least one item, which sets it to 0.
     */
    public int searchRequestId = -1;
    public Context context;
    /**
     * Gates loadAd, requestAd and onLifecycleEvent, which only log while it is false. This class
     * never sets it; initialize passes this component to DispatchTask.
     */
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * Zero-state items that carry a cache strategy, kept in insertion order with no equal item
     * twice; walked on each lifecycle event.
     */
    public final ArrayList cacheItems = new ArrayList();
    /**
     * Maps a request item to its prefetched container. An item present here is not pre-requested
     * again, and onAdDisplayed removes it.
     */
    public final HashMap cachedContainers = new HashMap();

    public ColumbusComponent() {
    }

    /**
     * The status code depends on source and emptiness: cache with data gives 1, cache empty 2,
     * network with data 5, network empty 6. For example, fromCache true with two containers sends
     * code 1 and the list. An empty list sends null data rather than the list.
     */
    public static void notifyLoadResult(boolean fromCache, ArrayList data, AdLoadListener listener) {
        TypedWrapper wrapper = data.isEmpty()
                ? new TypedWrapper(fromCache ? 2 : 6, "load columbus ads null", null)
                : new TypedWrapper(fromCache ? 1 : 5, "load columbus ads success", data);
        listener.onAdLoaded(wrapper);
    }

    @Override
    public final void activate() {
    }

    @Override
    public final void bindResult(String query, SearchResultListener listener) {
        Logger2.i("ColumbusComponent", "ColumbusImpl autoSuggestRequest, search Str= " + query);
        // Reports status 18 with its message from the shared table, null data, and makes no ad
        // request.
        String message = (String) SearchStatusMessages.messages.get(18);
        listener.onAdLoaded(new TypedWrapper(18, message, null));
    }

    @Override
    public final void initialize(Context context, Auth auth, boolean inited, ExecutorProvider executor) {
        this.context = context;
        // Setup runs on the IO executor, so initialize returns before it finishes; the context is
        // stored first so later queries can read it.
        executor.getIoExecutor().execute(new DispatchTask(this, inited, auth, context));
    }

    @Override
    public final void unbindResult(String query, SearchResultListener listener) {
        Logger2.i("ColumbusComponent", "ColumbusImpl appStoreRequest, search Str= " + query);
        // Reports status 13 with its message and null data, with no ad request.
        String message = (String) SearchStatusMessages.messages.get(13);
        listener.onAdLoaded(new TypedWrapper(13, message, null));
    }

    @Override
    public final String getTag() {
        return "Columbus";
    }

    @Override
    public final boolean isReady() {
        // Returns true even before initialization finishes.
        return true;
    }

    @Override
    public final void loadAd(String query, AdRequestBean requestBean, AdLoadListener container) {
        Logger2.i("ColumbusComponent", "ColumbusImpl searchRequest, search Str= " + query);
        // Before initialization the request is dropped after a log line, and the listener is never
        // called.
        if (initialized.get()) {
            try {
                ArrayList data;
                // With no items nothing loads, and the listener is not notified.
                if (!requestBean.mAdItems.isEmpty()) {
                    this.searchRequestId = 0;
                    // A single list is shared by every item's callback in this request. Each
                    // callback also gets the request bean and the tag 2, where requestAd passes 3.
                    data = new ArrayList();
                    for (int i = 0; i < requestBean.mAdItems.size(); i++) {
                        AdRequestBean.AdRequestItem requestItem = requestBean.mAdItems.get(i);
                        ColumbusQuery columbusQuery = new ColumbusQuery(context, requestItem.id, requestItem.count, query, requestItem.containerType, requestItem.type, requestItem.defaultValue, requestItem.mediaTestCode, requestItem.isIconAd);
                        // loadAds only starts an asynchronous SDK request, so the loop finishes
                        // before any results arrive.
                        columbusQuery.loadAds(new AdContainerCallback(this, data, requestItem, container, requestBean, 2));
                    }
                }
            } catch (Throwable throwable) {
                // A throwable while building queries is reported as code 6, the same code as an
                // empty network load, with the exception's message.
                Logger2.e("ColumbusComponent", "searchRequest error", throwable);
                container.onAdLoaded(new TypedWrapper(6, throwable.getMessage(), null));
            }
        } else {
            Logger2.i("ColumbusComponent", "Columbus searchRequest returned for not init");
        }
    }

    @Override
    public final void onAdDisplayed(AdRequestBean requestBean, DelegatingCallback callback) {
        // With no items the callback is never called.
        if (!requestBean.mAdItems.isEmpty()) {
            ArrayList containers = new ArrayList();
            for (int i = 0; i < requestBean.mAdItems.size(); i++) {
                AdRequestBean.AdRequestItem item = requestBean.mAdItems.get(i);
                FinderContainer container = (FinderContainer) this.cachedContainers.get(item);
                if (container != null) {
                    containers.add(container);
                }
                // Entries are removed whether or not they were found, so one prefetched container
                // serves only one display.
                this.cachedContainers.remove(item);
            }
            // Reported as a cache result. With items A and B where only A is cached, code 1 is
            // sent with a one-element list. If neither is cached, code 2 is sent with null data.
            notifyLoadResult(true, containers, callback);
        }
    }

    @Override
    public final void onLifecycleEvent(LifecycleEvent lifecycleEvent) {
        Logger2.d("ColumbusComponent", "preRequestCache " + lifecycleEvent.name());
        // Prefetching also waits for initialization.
        if (this.initialized.get()) {
            ArrayList itemList = this.cacheItems;
            if (!itemList.isEmpty()) {
                for (int i = 0; i < itemList.size(); i++) {
                    AdRequestBean.AdRequestItem item = (AdRequestBean.AdRequestItem) itemList.get(i);
                    // Each item's strategy decides whether this event triggers a load. Items that
                    // already have a cached container are skipped. The empty query makes
                    // ColumbusQuery use a plain load rather than a query load.
                    if (item.cacheStrategy.onLifecycleEvent(lifecycleEvent) && !this.cachedContainers.containsKey(item)) {
                        Logger2.d("ColumbusComponent", "preRequestCache id : " + item.id);
                        // The callback gets the tag 19, this component and the item.
                        new ColumbusQuery(this.context, item.id, item.count, "", item.containerType, item.type, item.defaultValue, item.mediaTestCode, item.isIconAd).loadAds(new com.mi.globalminusscreen.devmode.TaggedCallback(19, this, item));
                    }
                }
            }
            // Returning here skips the not-initialized log line below.
            return;
        }
        Logger2.i("ColumbusComponent", "Columbus preRequestCache returned for not init");
    }

    @Override
    public final void requestAd(AdRequestBean requestBean, int i, AdLoadListener callback) {
        Logger2.i("ColumbusComponent", "ColumbusImpl zeroStateRequest");
        if (this.initialized.get()) {
            try {
                if (!requestBean.mAdItems.isEmpty()) {
                    // Reset at the start of every zero-state request that has items.
                    this.zeroStateRequestId = 0;
                    ArrayList data = new ArrayList();
                    int index = 0;
                    while (index < requestBean.mAdItems.size()) {
                        AdRequestBean.AdRequestItem requestItem = requestBean.mAdItems.get(index);
                        // Zero-state loads pass an empty query and tag their callbacks 3.
                        new ColumbusQuery(this.context, requestItem.id, requestItem.count, "", requestItem.containerType, requestItem.type, requestItem.defaultValue, requestItem.mediaTestCode, requestItem.isIconAd).loadAds(new AdContainerCallback(this, data, requestItem, callback, requestBean, 3));
                        // Items with a cache strategy are remembered for later pre-requests.
                        if (requestItem.cacheStrategy != null) {
                            ArrayList cItems = this.cacheItems;
                            // The contains check means a repeated zero-state request does not add
                            // the same item again.
                            if (!cItems.contains(requestItem)) {
                                cItems.add(requestItem);
                            }
                        }
                        index++;
                    }
                }
            } catch (Throwable throwable) {
                Logger2.e("ColumbusComponent", "zeroStateRequest error", throwable);
                // Failures here are reported as code 2, the same code as an empty cache result.
                callback.onAdLoaded(new TypedWrapper(2, throwable.getMessage(), null));
            }
        } else {
            Logger2.i("ColumbusComponent", "Columbus zeroStateRequest returned for not init");
        }
    }

    @Override
    public final void start() {
    }
}
