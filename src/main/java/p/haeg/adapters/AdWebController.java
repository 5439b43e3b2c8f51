/*
 * Ties one ad's WebView to a request object (AdParams), filling it from the ad handler and pulling
 * HTML, tag and page URL either from that handler or by running JavaScript in the WebView, then
 * turning it into report requests for RequestScheduler. Lifecycle callbacks such as onPageLoaded,
 * onBatchReady, onTimeout and onDetach drive the work, and most steps take a SafeCallable
 * continuation that AdTaskExecutor runs on the main thread when the step ends, so control moves
 * through chained tasks rather than return values. Atomic flags guard one-time or in-flight steps,
 * and callbacks that arrive during a JavaScript extraction are queued and released together when
 * its result comes back. Report requests are held in pendingRequests while isFailed() is true or
 * before URLs arrive, and flushed later. bindAd must run first, since most methods read the
 * adRequest and adView it sets.
 */
package p.haeg.adapters;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ad.util.MultiDispatcher;
import ad.util.OwnerRunnable;
import ad.util.OwnerValueCallback;
import ad.util.RemoteConfigListener;
import ad.util.StringCallbackDispatcher;
import ad.util.TaskDispatcher;
import ad.util.TrackSelectorFactory;
import ad.util.WeakCallbackDispatcher;
import ad.util.WeakOwnerRunnable;

import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData;
import com.mibefen.sdk.engine.features.samplead.SampleAdDataHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles callbacks from the web ad layer for a single bound ad; state is mutable and reset by
 * onDetach and resetFlags rather than by creating a new instance.
 */
public class AdWebController implements AdEventListener3 {

    public final boolean useNativeFlow;
    public final long timeoutMillis = 150L;
    public final AdFormat adFormat;
    public Object adViewRef;
    public AdHandler2 adView;
    /**
     * Set on the first onPageLoaded so loadTagIfReady runs once per binding; onDetach clears it.
     */
    public final AtomicBoolean loadStarted = new AtomicBoolean(false);
    public final AtomicBoolean suspended = new AtomicBoolean(false);
    /**
     * Set by onBatchReady; while true, onViewDestroyed skips stopAndNotify. Cleared by resetFlags
     * and onDetach.
     */
    public final AtomicBoolean pendingSample = new AtomicBoolean(false);
    /**
     * Makes stopAndNotify act only once until resetFlags clears it; later calls just post their
     * callback.
     */
    public final AtomicBoolean stopped = new AtomicBoolean(false);
    /**
     * True while HTML extraction from the WebView is in flight; callers arriving meanwhile are
     * parked in htmlCallbacks, and handleHtmlResult clears it.
     */
    public final AtomicBoolean htmlLoading = new AtomicBoolean(false);
    /**
     * Same role as htmlLoading but for tag extraction, with tagCallbacks as the queue and
     * processTagResult clearing it.
     */
    public final AtomicBoolean tagLoading = new AtomicBoolean(false);
    /**
     * Becomes true only after sendParamsToJs publishes without a JSONException; from then on
     * onRevenueExtracted also writes into adRequest.
     */
    public final AtomicBoolean paramsReady = new AtomicBoolean(false);
    /**
     * Seeded from the constructor's send argument; in the non-native branch of onPageLoaded a true
     * value posts one extra task.
     */
    public final AtomicBoolean shouldSendSample;
    public final Boolean refreshEnabled;
    /**
     * Not initialised here; initDuc fills it from the "duc" SDK config key, and isFailed would
     * throw on null if initDuc had not run.
     */
    public AtomicBoolean ducEnabled;
    /**
     * Set by onUserConsumed and never cleared in this class, so once set isFailed stays false for
     * this instance.
     */
    public AtomicBoolean failed = new AtomicBoolean(false);
    /**
     * Set by onUrlsReceived; sendRequestEvent holds requests until this is true unless sendEvent
     * is set.
     */
    public AtomicBoolean initialized;
    public JSONObject adParams;
    public AdParams adRequest;
    public AdType filterData;
    public StopListener stopListener;
    public AdEventListener2 requestInterceptor;
    /**
     * Report requests held back by sendAdEvent and sendRequestEvent; flushPendingRequests submits
     * them in insertion order and empties the list.
     */
    public SafeList<BaseAdHolder2> pendingRequests = new SafeList<>();
    public SafeList<SafeCallable> tagCallbacks = new SafeList<>();
    public SafeList<SafeCallable> htmlCallbacks = new SafeList<>();

    /**
     * Subscribed on the AdQualityManager dispatcher in bindAd and removed in onDetach.
     */
    public EventBusParams<Object> userConsumedListener;
    /**
     * Both listeners are subscribed on eventBus in the constructor and removed by releaseHandlers.
     */
    public EventBusParams<JSONObject> revenueListener = null;
    public EventBusParams<RevenueTracker.HighCpmIncident> highCpmListener = null;

    public EventBus eventBus;

    /** Whether the ad uses the OM SDK (PubmaticBannerAdapter hands its holder's flag on). */
    @Nullable
    public Boolean useOmid;

    public void setUseOmid(@Nullable Boolean useOmid) {
        this.useOmid = useOmid;
    }

    /**
     * Prepares the controller with the ad format, optional ad view, and event bus configuration.
     */
    public AdWebController(
        @NonNull
        final AdFormat adFormat,
        @Nullable
        final Object adView,
        @NonNull
        final EventBus eventBus,
        final boolean useNativeFlow,
        final boolean send,
        final boolean refreshEnabled,
        @Nullable
        JSONObject adParams) {
        this.adFormat = adFormat;
        this.adViewRef = adView;
        this.eventBus = eventBus;
        this.useNativeFlow = useNativeFlow;
        this.shouldSendSample = new AtomicBoolean(send);
        this.initialized = new AtomicBoolean(false);
        this.refreshEnabled = refreshEnabled;
        this.adParams = adParams;

        // Must precede any isFailed call, because ducEnabled has no value until this runs.
        initDuc();

        // The lambdas capture this controller; they route bus events into onRevenueExtracted and
        // onHighCpmIncident.
        revenueListener = new EventBusParams<>(AdEvent2.ON_REVENUE_EXTRACTED, (adValueData -> onRevenueExtracted(adValueData)));
        highCpmListener = new EventBusParams<>(AdEvent2.ON_HIGH_CPM_INCIDENT, (highCpmIncident -> onHighCpmIncident(highCpmIncident)));

        eventBus.subscribe(revenueListener);
        eventBus.subscribe(highCpmListener);
    }

    public AdParams getRequest() {
        return adRequest;
    }

    public void setFilterData(AdType adType) {
        this.filterData = adType;
    }

    public void setAdView(@NonNull AdHandler2 adView) {
        this.adView = adView;
    }

    @Override
    public void setStopListener(@NonNull StopListener stopListener) {
        this.stopListener = stopListener;
    }

    public void setRequestData(HeaderBiddingProperties headerBiddingProperties) {
        if (adRequest != null) {
            adRequest.setBidding(headerBiddingProperties);
        }
    }

    /**
     * Acts only for BANNER with refreshEnabled, and the runnable is started only if
     * ClassAvailability allows it.
     */
    public void refreshBannerIfGam() {
        if (adFormat == AdFormat.BANNER && refreshEnabled) {
            ClassAvailability.runIfAvailable(new OwnerRunnable(this, 0));
        }
    }

    /**
     * Binds the ad: stores the handler, builds a fresh AdParams from the unit id and the handler's
     * mediator SDK, keeps the filter data and interceptor, and listens for user-consumed events.
     */
    public void bindAd(
        @NonNull
        final String adUnitId,
        @NonNull
        final AdHandler2 adView,
        @Nullable
        final AdType filteredData,
        final AdEventListener2 requestInterceptor) {

        setAdView(adView);

        adRequest = new AdParams(adUnitId, adView.getMediatorSdk());
        adRequest.setFormat(adFormat);
        adRequest.setAdSdk(adView.getAdSdk());

        this.filterData = filteredData;
        this.requestInterceptor = requestInterceptor;

        userConsumedListener = new EventBusParams<>(AdEvent2.APP_ON_USER_CONSUMED, (userConsumedData -> onUserConsumed(userConsumedData)));
        AdQualityManager adQualityManager = AdQualityManager.instance;
        adQualityManager.getDispatcher().subscribe(userConsumedListener);

        // When the quality manager is not ready yet, no refresh happens here; maybeRefreshBanner
        // covers the not-ready case for banners.
        if (adQualityManager.isReady()) {
            refreshBannerIfGam();
        }
    }

    public static void doNothingL() {
    }

    public static void doNothingM() {
    }

    public static void doNothingN() {
    }

    /**
     * A non-empty URL overwrites the request URL; with send false only this and the first-load
     * step run.
     */
    @Override
    public void onPageLoaded(@Nullable WeakReference<WebView> weak, @Nullable String url, boolean send) {
        if (!TextUtils.isEmpty(url)) {
            adRequest.setUrl(url);
        }

        if (!loadStarted.get()) {
            loadStarted.set(true);
            loadTagIfReady(weak);
        }

        if (!send) return;

        // Native flow starts HTML and tag extraction side by side, each posting its own
        // continuation when done; the other flow checks for a next load and may post the sample
        // task.
        if (useNativeFlow) {
            loadPublisherTag(weak, new SafeCallable(new com.miui.maml.util.SwitchDispatchCallback(16)));
            loadTagOrCallback(weak, new SafeCallable(new WeakCallbackDispatcher(this, weak, 0)));
        } else {
            loadNextIfNeeded(weak);
            if (shouldSendSample.get()) {
                AdTaskExecutor.getInstance().executeOnMain(new SafeCallable(new WeakCallbackDispatcher(this, weak, 1)));
            }
        }
    }

    /**
     * Fills the request first because isGamBanner and isBlocked read fields set from the ad
     * handler; listed banners stop here, blocked ads produce only an exclusion report when
     * exceptions are enabled, and others go on to HTML loading.
     */
    public final void loadTagIfReady(
        @Nullable
        final WeakReference<WebView> weak) {
        fillRequestFields();
        if (isGamBanner()) return;
        if (isBlocked()) {
            if (AdapterManager.defaultInstance().isExceptionEnabled()) {
                if (adView != null) {
                    adRequest.setFilter(adView.getFilter());
                    ExcludeImpsRequest excludeImpsRequest = new ExcludeImpsRequest(adRequest, null, null);
                    RequestScheduler.getInstance().submitRequest(excludeImpsRequest);
                }
            }
        } else {
            loadHtmlIfReady(weak);
        }
    }

    /**
     * Posts the follow-up task only with a live WebView and a bound request; otherwise nothing
     * happens.
     */
    public final void loadHtmlIfReady(
        @Nullable
        final WeakReference<WebView> weak) {

        if (weak != null && weak.get() != null && adRequest != null) {
            AdTaskExecutor.getInstance().executeOnMain(new SafeCallable(new WeakCallbackDispatcher(this, weak, 3)));
        }
    }

    /**
     * Posts the next-load task only when the handler has not yet handled this request, is
     * showable, and the format is available.
     */
    public final void loadNextIfNeeded(
        @Nullable
        final WeakReference<WebView> weak) {
        if (weak == null || weak.get() == null || adRequest == null || adView == null) return;
        if (!adView.isHandled(adRequest) && adView.isShowable()) {
            if (ClassAvailability.isAvailable(adFormat)) {
                AdTaskExecutor.getInstance().executeOnMain(new SafeCallable(new WeakCallbackDispatcher(this, weak, 2)));
            }
        }
    }

    public void runLoadNextIfNeeded(WeakReference<WebView> weak) {
        loadNextIfNeeded(weak);
    }

    /**
     * True only when the ad SDK is GAM, a publisher config exists, a request is bound and its
     * creative id is in the configured banner id list; for example creative "c1" listed there
     * makes every send path return early.
     */
    public boolean isGamBanner() {
        if (adView != null && adView.getAdSdk() == AdSdk.GAM) {
            AdQualityManager adQualityManager = AdQualityManager.instance;
            if (adQualityManager.getPublisherConfig() != null) {
                if (adRequest != null) {
                    return adQualityManager.getPublisherConfig().getGamBannerIds().contains(adRequest.getCreativeId());
                }
            }
        }
        return false;
    }

    /**
     * A missing handler or filter counts as not blocked.
     */
    public boolean isBlocked() {
        if (adView != null) {
            AdFilterData filter = adView.getFilter();
            if (filter != null) {
                return filter.isBlocked();
            }
        }
        return false;
    }

    /**
     * Swaps in a new AdParams built from the current one; references handed out earlier keep
     * pointing at the old instance.
     */
    @Override
    public void copyRequest() {
        adRequest = new AdParams(adRequest);
    }

    public void loadHtmlAndTag(WeakReference<WebView> weak) {
        loadPublisherTag(weak, new SafeCallable(new com.miui.maml.util.SwitchDispatchCallback(17)));
        loadTagOrCallback(weak, new SafeCallable(new com.miui.maml.util.SwitchDispatchCallback(18)));
    }

    /**
     * Resolves HTML before running callback: if HTML is already set, or there is no WebView or
     * handler, callback is posted at once. If extraction is in flight, callback waits in
     * htmlCallbacks. Otherwise markup from the handler is used when non-empty; if empty,
     * htmlLoading is set and a runnable takes over, and handleHtmlResult later drains the queue.
     */
    public final void loadPublisherTag(
        @Nullable
        final WeakReference<WebView> weak,
        @NonNull
        final SafeCallable callback) {
        if (adRequest != null && TextUtils.isEmpty(adRequest.getHtml())) {
            if (weak != null && weak.get() != null && adView != null) {
                if (htmlLoading.get()) {
                    htmlCallbacks.add(callback);
                    return;
                }
                String html = adView.getAdMarkup();
                if (!TextUtils.isEmpty(html)) {
                    adRequest.setHtml(html);
                    AdTaskExecutor.getInstance().executeOnMain(callback);
                } else {
                    htmlLoading.set(true);
                    ClassAvailability.runIfAvailable(new WeakOwnerRunnable(this, weak, callback, 2));
                }
                return;
            }
        }
        AdTaskExecutor.getInstance().executeOnMain(callback);
    }


    /**
     * Resolves the tag like loadPublisherTag resolves HTML, but asks the handler first even
     * without a WebView, so a tag from the ad is stored even when the WebView is gone.
     */
    public final void loadTagOrCallback(
        @Nullable
        final WeakReference<WebView> weak,
        @NonNull
        final SafeCallable callback) {
        if (adRequest != null && TextUtils.isEmpty(adRequest.getTag())) {
            // A null handler yields "", which falls through to the WebView check and then to
            // posting callback directly.
            String tag = adView != null ? adView.getTagFromAd() : "";
            if (!TextUtils.isEmpty(tag)) {
                adRequest.setTag(tag);
                AdTaskExecutor.getInstance().executeOnMain(callback);
            } else {
                if (weak != null && weak.get() != null && adView != null) {
                    if (tagLoading.get()) {
                        tagCallbacks.add(callback);
                    } else {
                        tagLoading.set(true);

                        ClassAvailability.runIfAvailable(
                            new WeakOwnerRunnable(this, weak, callback, 1));

                    }
                } else {
                    AdTaskExecutor.getInstance().executeOnMain(callback);
                }
            }
        } else {
            AdTaskExecutor.getInstance().executeOnMain(callback);
        }
    }

    /**
     * Delays the list send until the tag is resolved by wrapping it as the tag step's
     * continuation.
     */
    public void loadTagThenSend(WeakReference<WebView> weak, List<AdBlockData> dataList, boolean stop, boolean send, SafeCallable callback) {
        loadTagOrCallback(weak, new SafeCallable(new TaskDispatcher(this, weak, dataList, stop, send, callback, 3)));
    }

    /**
     * Dereferences the WebView without a check, so the caller must hold a live reference; the
     * script result is passed to StringCallbackDispatcher.
     */
    public void evaluateTagScript(WeakReference<WebView> weak, SafeCallable callback) {
        weak.get().evaluateJavascript(
            "window.getTag();",
            new SafeValueCallback<>(new StringCallbackDispatcher(1, this, callback)));
    }

    /**
     * Parses the script result as JSON and takes "tag"; an empty value or the literal "null" in
     * any case leaves the request untouched. For example {"tag":"abc"} sets tag abc on request and
     * handler, while {"tag":"NULL"} changes nothing. Parse errors are logged and the callbacks
     * still run.
     */
    public void processTagResult(SafeCallable callback, String tag) {
        try {
            if (adRequest != null && !ActivityUtils.isBlankJson(tag)) {
                JSONObject original = new JSONObject(tag);
                String tmp = original.optString("tag", "");
                if (!TextUtils.isEmpty(tmp) && !tmp.equalsIgnoreCase("null")) {
                    adRequest.setTag(tmp);
                    applyTagToAd(tmp);
                }
            }
        } catch (JSONException e) {
            SdkLogger.logException(e);
        }
        // The caller's own callback is appended last, so callbacks queued while loading run first,
        // in arrival order.
        tagCallbacks.add(callback);
        for (int i = 0; i < tagCallbacks.size(); i++) {
            AdTaskExecutor.getInstance().executeOnMain(tagCallbacks.get(i));
        }
        tagCallbacks.clear();
        // Cleared only after the queue is drained, so a new extraction can start afterwards.
        tagLoading.set(false);
    }

    /**
     * Without a WebView the callback is posted directly instead of loading the blank page.
     */
    public void loadTagOrFinish(WeakReference<WebView> weak, SafeCallable callback) {
        if (weak == null || weak.get() == null) {
            AdTaskExecutor.getInstance().executeOnMain(callback);
        } else {
            loadBlankPage(weak, callback);
        }
    }

    /**
     * Replaces the WebView content with an empty document that defines a stub
     * AFMA_updateActiveView returning null; the callback is posted right away, since
     * loadDataWithBaseURL returns before the page has finished loading.
     */
    public void loadBlankPage(WeakReference<WebView> weak, SafeCallable callback) {
        weak.get().loadDataWithBaseURL("about:blank",
            "<!doctype HTML>" + "<html><head>" + "<script>" + "function AFMA_updateActiveView() { return null; }" + "</script></head><body></body></html>",
            "text/html", "UTF-8", null);
        AdTaskExecutor.getInstance().executeOnMain(callback);
    }

    /**
     * Publishes the filter event only when both eventBus and the handler's filter are non-null.
     */
    public final void applyTagToAd(String tag) {
        if (adView != null) {
            adView.setTag(tag);
            AdFilterData filter = adView.getFilter();
            if (eventBus != null && filter != null) {
                eventBus.publish(AdEvent2.ON_AD_FILTER_DATA_EXTRACTED, filter);
            }
        }
    }

    /**
     * Copies format, params and filter data into the request; fields taken from the handler are
     * only set while a handler is bound.
     */
    public final void fillRequestFields() {
        if (adRequest != null) {
            adRequest.setAdInfo(filterData);
            adRequest.setAdFormat(adFormat);
            adRequest.setFormat(adFormat);
            adRequest.setParams(adParams);
            if (adView != null) {
                adRequest.setRequestId(adView.getRequestId());
                adRequest.setAdUnitId(adView.getAdUnitId());
                adRequest.setAdSdk(adView.getAdSdk());
                adRequest.setMeta(adView.getMeta());
                adRequest.setMediation(adView.getMediatorSdk());
            }
        }
    }

    /**
     * Ignored when no request is bound; otherwise stores the tag and re-checks whether a next load
     * should be posted.
     */
    @Override
    public void onTagReceived(
        @Nullable
        final WeakReference<WebView> weak,
        @NonNull
        String tag) {
        if (adRequest != null) {
            adRequest.setTag(tag);
            loadNextIfNeeded(weak);
        }
    }

    /**
     * Builds the params string from the live WebView, publishes ON_PARAMS_READY and sends the
     * event report; paramsReady is set only if neither step throws JSONException.
     */
    public void sendParamsToJs(WeakReference<WebView> weak) {
        if (weak != null && weak.get() != null && adView != null) {
            adRequest.setParamsString(adView.buildParams(weak.get()));
            try {
                eventBus.publish(AdEvent2.ON_PARAMS_READY, adRequest);
                sendAdEvent(adRequest);
                paramsReady.set(true);
            } catch (JSONException e) {
                SdkLogger.logException(e);
            }
        }
    }

    /**
     * Uses INVISIBLE, keeping layout space, which showAdView looks for.
     */
    public void hideAdView() {
        if (adView != null && adView.getViewGroup() != null) {
            adView.getViewGroup().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores only views that are INVISIBLE, so a view set to GONE elsewhere stays GONE.
     */
    public void showAdView() {
        if (adView != null && adView.getViewGroup() != null && adView.getViewGroup().getVisibility() == View.INVISIBLE) {
            adView.getViewGroup().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Marks a pending batch so view destruction will not stop the ad, then sends with stop=true
     * and send=false.
     */
    @Override
    public void onBatchReady(@Nullable WeakReference<WebView> weak,
        @NonNull
        List<AdBlockData> dataList, @NonNull
                             SafeCallable callback) {
        pendingSample.set(true);
        sendListIfAllowed(weak, dataList, true, false, callback);
    }

    /**
     * Listed banners and blocked ads return without running callback; a missing WebView posts
     * callback at once. With stop set, a banner refresh may start before the URL step and the
     * TaskDispatcher continuation run.
     */
    @Override
    public void sendListIfAllowed(@Nullable WeakReference<WebView> weak,
        @NonNull
        List<AdBlockData> dataList, boolean stop, boolean send, @Nullable
                                  SafeCallable callback) {
        if (isGamBanner()) return;
        if (isBlocked()) return;
        if (weak == null || weak.get() == null) {
            AdTaskExecutor.getInstance().executeOnMain(callback);
            return;
        }
        if (stop) {
            refreshBannerIfGam();
        }
        loadIfNoPublisher(weak, new SafeCallable(new TaskDispatcher(this,
            weak, dataList, stop, send, callback, 1)));
    }

    /**
     * A runnable takes over only when a WebView is live and the request has no URL yet; otherwise
     * callback is posted right away.
     */
    public final void loadIfNoPublisher(@Nullable WeakReference<WebView> weak, @NonNull SafeCallable callback) {
        if (weak != null && weak.get() != null && TextUtils.isEmpty(adRequest.getUrl())) {
            ClassAvailability.runIfAvailable(new WeakOwnerRunnable(this, weak, callback, 3));
        } else {
            AdTaskExecutor.getInstance().executeOnMain(callback);
        }

    }

    public void sendListFromRequest(WeakReference<WebView> weak, List<AdBlockData> list, boolean b, boolean b1, SafeCallable safeCallable) {
        sendListOrWait(weak, list, b, b1, adRequest, safeCallable);
    }

    public void sendListWithRequest(WeakReference<WebView> weak, List<AdBlockData> list, boolean b, boolean b1, SafeCallable safeCallable, AdParams adRequest) {
        sendIfNotBlocked(weak, list, b, b1, adRequest, safeCallable);
    }

    /**
     * Copies tag, HTML and URL from adRequest into the bound request after rebuilding its params
     * string from the WebView. With sendRequest true the whole bound request is reported;
     * otherwise only dataList's first item is sent on a new AdParams sharing the impression id, so
     * a list of three gives one report for item 0.
     */
    public final void sendIfNotBlocked(
        @Nullable
        final WeakReference<WebView> weak,
        @NonNull
        final List<AdBlockData> dataList,
        final boolean sendEvent,
        final boolean sendRequest,
        AdParams adRequest,
        @Nullable
        SafeCallable callback) {
        if (isGamBanner()) return;
        if (isBlocked()) return;
        // Both the handler and the bound request are needed to build the report; without them
        // callback is posted with no send.
        if (weak == null || weak.get() == null || adView == null || this.adRequest == null) {
            AdTaskExecutor.getInstance().executeOnMain(callback);
            return;
        }
        this.adRequest.setParamsString(adView.buildParams(weak.get()));
        this.adRequest.setTag(adRequest.getTag());
        this.adRequest.setHtml(adRequest.getHtml());
        this.adRequest.setUrl(adRequest.getUrl());
        try {
            if (sendRequest) {
                sendRequestEvent(sendEvent, sendRequest, this.adRequest);
            } else {
                // With sendRequest false, an empty list returns without running callback.
                if (dataList.isEmpty()) return;
                AdParams temp = new AdParams(this.adRequest, this.adRequest.getImpressionId());
                temp.setBlockData(dataList.get(0));
                sendRequestEvent(sendEvent, sendRequest, temp);
            }
        } catch (JSONException e) {
            // On JSONException callback is not run, matching the empty-list return.
            SdkLogger.logException(e);
            return;
        }
        AdTaskExecutor.getInstance().executeOnMain(callback);
    }

    /**
     * With send true the interceptor, if any, may replace the request before sending; otherwise
     * HTML is resolved first and sendListWithParams continues.
     */
    public final void sendListOrWait(
        @Nullable
        final WeakReference<WebView> weak,
        @NonNull
        final List<AdBlockData> dataList,
        final boolean stop,
        final boolean send,
        AdParams adRequest,
        @Nullable
        SafeCallable callback) {
        if (send) {
            if (requestInterceptor != null) {
                requestInterceptor.onResult(adRequest, new TaskDispatcher(this, weak, dataList, stop, send, callback, 2));
            } else {
                sendIfNotBlocked(weak, dataList, stop, send, adRequest, callback);
            }
        } else {
            this.loadPublisherTag(weak, new SafeCallable(() -> sendListWithParams(adRequest, weak, dataList, stop, send, callback)));
        }
    }

    /**
     * Copies the bound request's current HTML into other, then sends through the interceptor, or
     * directly with a TrackSelectorFactory continuation wrapping safeCallable.
     */
    private void sendListWithParams(
        AdParams other, @Nullable WeakReference<WebView> weak,
        List<AdBlockData> dataList, boolean b, boolean b1, SafeCallable safeCallable) {
        if (adRequest != null) {
            other.setHtml(adRequest.getHtml());
        }
        if (requestInterceptor != null) {
            requestInterceptor.onResult(other,
                new TaskDispatcher(this, weak, dataList, b, b1, safeCallable, 0));
        } else {
            sendIfNotBlocked(weak, dataList, b, b1, other,
                new SafeCallable(new TrackSelectorFactory(this, b, weak, safeCallable, 0)));
        }
    }

    public void sendWithStopCallback(WeakReference<WebView> weak, List<AdBlockData> dataList, boolean stop, boolean send, SafeCallable callback, AdParams request) {
        sendIfNotBlocked(weak, dataList, stop, send, request,
            new SafeCallable(new TrackSelectorFactory(this, stop, weak, callback, 1)));
    }

    /**
     * Stops and may refresh the banner only when stop is true; otherwise callback is not run here.
     */
    public void stopIfNeeded(boolean stop, WeakReference<WebView> weak, SafeCallable callback) {
        if (stop) {
            stopAndNotify(weak, callback);
            maybeRefreshBanner();
        }
    }

    public void stopIfRequested(boolean stop, WeakReference<WebView> weak, SafeCallable callback) {
        if (stop) {
            stopAndNotify(weak, callback);
            maybeRefreshBanner();
        }
    }

    @Override
    public void onDestroyRequest() {
        adRequest.release();
    }

    /**
     * Sends an empty list with stop false and send true and no callback; with send true
     * sendIfNotBlocked reports the whole request, so the empty list is not indexed there.
     */
    public void sendSampleIfNeeded(WeakReference<WebView> weak) {
        if (SampleAdDataHandler.getInstance().shouldSendSample(adRequest)) {
            sendListIfAllowed(weak, new ArrayList<>(), false, true, null);
        }
    }

    /**
     * Marks the request's format as SUCCESS_IMPRESSION in the backup cache, which this cast
     * assumes is a ConcurrentHashMap, and logs a summary only in debug mode.
     */
    public void logAdResponse(AdParams request) {
        Object key = request != null ? request.getAdFormat() : null;
        if (key != null) {
            ((ConcurrentHashMap) AdCacheRegistry.INSTANCE.getBackupCache()).put(key, IntegrationStatus.SUCCESS_IMPRESSION);
        }

        AdQualityManager adQualityManager = AdQualityManager.instance;
        if (adQualityManager.getDebugMode()) {
            String message = "New Ad Response Monitored - "
                + "\n Impression UUID: " + (request != null ? request.getImpressionId() : "")
                + "\n AdNetwork: " + (request != null ? request.getMediation() : "")
                + "\n AdFormat: " + (key == null ? "" : key)
                + "\n AdUnitId: " + (request != null ? request.getAdUnitId() : "")
                + "\n CreativeId: " + (request != null ? request.getCreativeId() : "")
                + "\n AdView Object HashCode: " + (adViewRef != null ? adViewRef.hashCode() : "");

            SdkLogger.logConfig(message);
        }
    }

    /**
     * Stores the received URL value, marks the controller initialised and flushes held requests
     * unless isFailed still holds them back.
     */
    @Override
    public void onUrlsReceived(@NonNull UrlSet<String> urls) {
        if (adRequest != null) {
            adRequest.setAdUrl(urls.getValue());
        }
        initialized.set(true);
        if (!isFailed()) {
            flushPendingRequests();
        }
    }

    public final void sendClickThreshold(ClickThresholdData.ClickThresholdItem item, AdParams temp) {
        ClickThresholdReportRequest clickThresholdReportRequest = new ClickThresholdReportRequest(item,temp);
        RequestScheduler.getInstance().submitRequest(clickThresholdReportRequest);
    }

    public final void sendTimeoutEvent(long timeout, AdParams params) {
        ReportRequest request = new ReportRequest(timeout,params);
        RequestScheduler.getInstance().submitRequest(request);
    }

    /**
     * With an interceptor the reported request is whatever it returns; timeoutAndSend logs any
     * exception from the send.
     */
    @Override
    public void onTimeout(long timeout) {
        if (requestInterceptor != null) {
            requestInterceptor.onResult(adRequest, result -> timeoutAndSend(timeout, result));
        } else {
            sendTimeoutEvent(timeout, adRequest);
        }
    }

    /**
     * Same split as onTimeout: the interceptor's request goes through MultiDispatcher, otherwise
     * the bound request is reported directly.
     */
    @Override
    public void onClickThreshold(ClickThresholdData.ClickThresholdItem item) {
        if (requestInterceptor != null) {
            requestInterceptor.onResult(adRequest, new MultiDispatcher(8, this, item));
        } else {
            sendClickThreshold(item, adRequest);
        }
    }

    /**
     * Ignored when no request is bound; otherwise records the creative id and submits a report
     * built from the whole request.
     */
    @Override
    public void onFilterExtracted(@Nullable String creativeId) {
        if (adRequest == null) return;
        adRequest.setCreativeId(creativeId);
        ReportSubmitRequest geoedgeReportRequest = new ReportSubmitRequest(adRequest);
        RequestScheduler.getInstance().submitRequest(geoedgeReportRequest);
    }

    /**
     * Attaches the handler's filter, then holds the report while isFailed is true; unlike
     * sendRequestEvent it does not wait for initialized.
     */
    public final void sendAdEvent(AdParams request) throws JSONException {
        if (adView != null) {
            request.setFilter(adView.getFilter());
        }
        EventReportRequest adStatusRequest = new EventReportRequest(request, HttpSuccessResult.class, new com.miui.maml.util.SwitchDispatchCallback(19));
        if (isFailed()) {
            pendingRequests.add(adStatusRequest);
        } else {
            logAdResponse(request);
            RequestScheduler.getInstance().submitRequest(adStatusRequest);
        }
    }

    /**
     * Submission rule: isFailed true holds the request; otherwise it is submitted if URLs have
     * arrived or sendEvent is set, and held in all other cases. For example, before onUrlsReceived
     * with sendEvent false it waits in pendingRequests.
     */
    public final void sendRequestEvent(boolean sendEvent, boolean stop, AdParams request) throws JSONException {
        if (adView != null) {
            request.setFilter(adView.getFilter());
        }
        // The third argument is false only when this instance is a WebAdRenderer.
        AdReportRequest httpRequest = new AdReportRequest(sendEvent, stop, !(this instanceof WebAdRenderer), request, HttpSuccessResult.class,new RemoteConfigListener(stop,request,1));
        if (isFailed()) {
            pendingRequests.add(httpRequest);
        } else if (initialized.get() || sendEvent) {
            RequestScheduler.getInstance().submitRequest(httpRequest);
        } else {
            pendingRequests.add(httpRequest);
        }
    }

    /**
     * Saves or updates the sample only when save is true; the remaining arguments are not read.
     */
    public static void saveSampleIfNeeded(boolean save, AdParams request, AdResult2 adResult, String error, HttpSuccessResult httpSuccessResult) {
        if (save) {
            SampleAdDataHandler.getInstance().saveOrUpdateSample(request);
        }
    }

    /**
     * Runs once until resetFlags: notifies the stop listener, then non-banner formats reset the
     * handler and post callback, while banners with a live WebView hand off to a runnable and
     * banners without one post callback.
     */
    public final void stopAndNotify(
        @Nullable
        final WeakReference<WebView> weak, @Nullable
                                   SafeCallable callback) {
        if (stopped.get()) {
            AdTaskExecutor.getInstance().executeOnMain(callback);
            return;
        }
        stopped.set(true);
        if (stopListener != null) {
            stopListener.onStop();
        }
        if (adFormat != AdFormat.BANNER) {
            if (adView != null) {
                adView.reset();
            }
            AdTaskExecutor.getInstance().executeOnMain(callback);
        } else if (weak != null && weak.get() != null) {
            ClassAvailability.runIfAvailable(new WeakOwnerRunnable(this, weak, callback, 0));
        } else {
            AdTaskExecutor.getInstance().executeOnMain(callback);
        }
    }

    /**
     * Needs a live WebView; the result reaches StringCallbackDispatcher with selector 0, where
     * evaluateTagScript uses 1.
     */
    public void evaluateHtmlScript(WeakReference<WebView> weak, SafeCallable callback) {
        weak.get().evaluateJavascript(
            "window.getHtml();",
            new SafeValueCallback<>(new StringCallbackDispatcher(0, this, callback)));
    }


    /**
     * optString defaults to "", so a JSON result without an "html" key stores an empty string;
     * only the literal "null" in any case is skipped. For example {"html":"<div></div>"} sets that
     * markup. The callback queue is drained as in processTagResult.
     */
    public void handleHtmlResult(SafeCallable callback, String html) {
        try {
            if (!ActivityUtils.isBlankJson(html)) {
                JSONObject original = new JSONObject(html);
                html = original.optString("html");
                if (adRequest != null && !html.equalsIgnoreCase("null")) {
                    adRequest.setHtml(html);
                }
            }
        } catch (JSONException e) {
            SdkLogger.logException(e);
        }
        htmlCallbacks.add(callback);
        for (int i = 0; i < htmlCallbacks.size(); i++) {
            AdTaskExecutor.getInstance().executeOnMain(htmlCallbacks.get(i));
        }
        htmlCallbacks.clear();
        htmlLoading.set(false);
    }

    public void loadLocationHref(WeakReference<WebView> weak, SafeCallable callback) {
        weak.get().evaluateJavascript(
            "window.location.href",
            new SafeValueCallback<>(new OwnerValueCallback(weak, callback,this)));
    }

    /**
     * An empty script result falls back to WebView.getUrl(), which needs the WebView to still be
     * alive.
     */
    public void handleUrlResult(SafeCallable callback, WeakReference<WebView> weak, String url) {
        if (adRequest == null) {
            AdTaskExecutor.getInstance().executeOnMain(callback);
        } else {
            if (!TextUtils.isEmpty(url)) {
                adRequest.setUrl(url);
            } else {
                adRequest.setUrl(weak.get().getUrl());
            }
            AdTaskExecutor.getInstance().executeOnMain(callback);
        }
    }

    private void timeoutAndSend(long time, AdParams temp) {
        try {
            sendTimeoutEvent(time, temp);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    public void clickThresholdAndSend(ClickThresholdData.ClickThresholdItem item, AdParams temp) {
        try {
            sendClickThreshold(item, temp);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    /**
     * Always keeps the data in adParams for the next fillRequestFields; it is written into the
     * bound request only after params were published. Returns Unit so it fits the Kotlin listener.
     */
    public kotlin.Unit onRevenueExtracted(JSONObject data) {
        try {
            adParams = data;
            if (adRequest != null && paramsReady.get()) {
                adRequest.setParams(data);
            }
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Reports the incident with the current request; any exception is logged rather than thrown
     * back into the event bus.
     */
    public kotlin.Unit onHighCpmIncident(RevenueTracker.HighCpmIncident incident) {
        try {
            HighCpmIncidentRequest request = new HighCpmIncidentRequest(incident, adRequest);
            RequestScheduler.getInstance().submitRequest(request);
        }catch (Exception e) {
            SdkLogger.logException(e);
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Re-reading the config replaces the AtomicBoolean, so onRefresh can turn the holdback on or
     * off.
     */
    public void initDuc() {
        ducEnabled = new AtomicBoolean(SdkConfigHolder.INSTANCE.getSdkReader().getBoolean("duc"));
    }

    public void onReset() {
    }

    public void onRefresh() {
        initDuc();
    }

    /**
     * True only while duc is enabled and no user-consumed event has arrived: duc off gives false,
     * duc on gives true until onUserConsumed sets failed.
     */
    public boolean isFailed() {
        return ducEnabled.get() && !failed.get();
    }

    /**
     * Setting failed makes isFailed false; held requests go out now if URLs already arrived,
     * otherwise onUrlsReceived flushes them later.
     */
    public kotlin.Unit onUserConsumed(@Nullable Object data) {
        failed.set(true);
        if (initialized.get()) {
            flushPendingRequests();
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Submits in insertion order, then clears so a later flush does not resend.
     */
    public void flushPendingRequests() {
        pendingRequests.size();
        for (int i = 0; i < pendingRequests.size(); i++) {
            RequestScheduler.getInstance().submitRequest(pendingRequests.get(i));
        }
        pendingRequests.clear();
    }

    /**
     * Complements refreshBannerIfGam: acts for banners only when the quality manager is not ready.
     */
    public void maybeRefreshBanner() {
        if (adFormat == AdFormat.BANNER && !AdQualityManager.instance.isReady()) {
            ClassAvailability.runIfAvailable(new OwnerRunnable(this, 1));
        }
    }

    public void onResume() {
        onReset();
        refreshBannerIfGam();
    }

    /**
     * A pending batch keeps the ad from being stopped here; otherwise it stops with no callback.
     */
    @Override
    public void onViewDestroyed(@Nullable WeakReference<WebView> weak) {
        onReset();
        if (pendingSample.get()) return;
        stopAndNotify(weak, null);
    }

    /**
     * Flushes held requests only when isFailed is false; requests still held are dropped by the
     * final clear. releaseHandlers must run before eventBus is nulled, or it would skip
     * unsubscribing the listeners.
     */
    @Override
    public void onDetach() {
        if (pendingRequests.size() > 0 && !isFailed()) {
            flushPendingRequests();
        }
        adViewRef = null;
        stopListener = null;
        adView = null;
        suspended.set(false);
        pendingSample.set(false);
        adRequest = null;
        requestInterceptor = null;
        loadStarted.set(false);
        AdQualityManager.instance.getDispatcher().unsubscribe(userConsumedListener);
        userConsumedListener=null;
        releaseHandlers();
        if (eventBus != null) {
            eventBus = null;
        }
        pendingRequests.clear();
    }

    public final void releaseHandlers() {
        if (eventBus != null) {
            if (highCpmListener != null){
                eventBus.unsubscribe(highCpmListener);
                highCpmListener = null;
            }
            if (revenueListener != null) {
                eventBus.unsubscribe(revenueListener);
                revenueListener = null;
            }

        }
    }

    /**
     * Clearing stopped lets stopAndNotify run again for the next ad.
     */
    @Override
    public void resetFlags() {
        suspended.set(false);
        pendingSample.set(false);
        stopped.set(false);
    }

    /**
     * Logs the value found under "amznp" in data together with the impression id; a missing
     * request or a JSON error is caught and logged.
     */
    @Override
    public void sendAmazonData(JSONObject data) {
        try {
            JSONObject json = new JSONObject();
            json.put("amznp", JsonUtilsKt.findValueByKey(data, "amznp"));
            json.put("imp_id", adRequest.getImpressionId());
            AdLogger.log(ErrorCode.AMZNP, json.toString(), adRequest);
        } catch (Exception e) {
            SdkLogger.logException(e);
        }
    }

    public static void onSampleSaved(AdResult2 adResult, String error, HttpSuccessResult httpSuccessResult) {

    }

}
