/*
 * Loads native ads for one ad source through an adapter wrapped in a ReviewTask, keeps the results
 * in two pools and hands them out to callers. A load starts in loadAds, which sizes the request
 * and starts a LoadTimer. loadNextPlacement then builds request params and asks the adapter on the
 * UI thread. Results come back through onAdapterLoaded, onAdsReviewed, onAdapterFailed or the
 * timeout task; reviewed ads are wrapped in NativeAdWrapper and cached in adPool or localAdPool.
 * pollAd, takeAdsFromPool, takeAds and fetchAdsenseAds prune expired ads before handing any out.
 * loadState, remainingLoads, loadedOutOfTime and pendingCallbackCount are shared by these paths,
 * and load outcomes are reported on reportExecutor.
 */
package com.xiaomi.miglobaladsdk.internal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import app.ads.Strings;
import app.ads.Strings;

import com.xiaomi.debug.AdInspector;
import com.xiaomi.miglobaladsdk.AdLoadParams;
import com.xiaomi.miglobaladsdk.internal.bidding.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.internal.handler.HandlerHolder;
import com.xiaomi.miglobaladsdk.internal.info.AdRequestInfo;
import com.xiaomi.miglobaladsdk.internal.info.NetworkInfo;
import com.xiaomi.miglobaladsdk.internal.process.LoadTimer;
import com.xiaomi.miglobaladsdk.internal.adreview.AdReviewCallback;
import com.xiaomi.miglobaladsdk.internal.adreview.AdReviewFailedInfo;
import com.xiaomi.miglobaladsdk.internal.review.ReviewManager;
import com.xiaomi.miglobaladsdk.internal.review.ReviewTask;
import com.xiaomi.miglobaladsdk.internal.session.SessionInfo;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAdAdapter;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;
import com.xiaomi.miglobaladsdk.report.AdReportBean;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;

import dm.ExecutorHolder;
import app.util4.Logger2;

import app.util7.AppUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Implements the adapter, review and ad-event listener interfaces so one instance can be passed as
 * all four listener arguments of every NativeAdWrapper it creates; clicks, dislikes, dismissals
 * and impressions of wrapped ads are routed back here and forwarded to the listeners set on this
 * loader.
 */
public class NativeAdLoader implements NativeAdAdapter.NativeAdapterListener, INativeAd.ImpressionListener, INativeAd.IAdOnClickListener, INativeAd.IOnAdDislikedListener, INativeAd.IOnAdDismissedListener, AdPool, AdReviewCallback {
    private static final String TAG = "NativeAdLoader";
    /**
     * Only the field initializer of loadConfigSize; both constructors overwrite it with the
     * timeOut argument.
     */
    private static final int DEFAULT_TIME_OUT = 8000;
    /**
     * Runs the deferred createAdView tasks from prepareAdViews; the short constructor supplies
     * ThreadHelper.CACHED_EXECUTOR.
     */
    private final Executor callbackExecutor;
    /**
     * Runs the body of every reportLoad call; the short constructor supplies
     * ExecutorHolder.NETWORK_EXECUTOR.
     */
    private final Executor reportExecutor;
    /**
     * Deferred skip report stored by onAdsReviewed when ads came back but none passed review.
     * pollAd or takeAdsFromPool run it when they find nothing to hand out, then clear it, so it
     * fires at most once; a later review with no ads clears it unfired.
     */
    private Runnable pendingCallback;
    /**
     * Set by onAdapterLoadedTimeout. While it is true and pendingCallbackCount is above zero,
     * results are reported as LATE events; releasePendingCallback clears it once the count drops
     * back to zero.
     */
    private boolean loadedOutOfTime;
    /**
     * The part of adTypeName before the first underscore, used in the "ab".contains check that
     * decides whether impression removal applies.
     */
    private final String adTypeBase;
    private final String adTypeName;
    /**
     * Ordered cache of reviewed ads; pollAd takes from index 0, so ads leave in insertion order.
     */
    private final List<INativeAd> adPool = StringUtils.newList();
    /**
     * Holds wrappers whose ad reports isLocalAd() above zero, plus ads fetched through
     * getAdListForLocal.
     */
    private final List<INativeAd> localAdPool = StringUtils.newList();
    /**
     * Volatile because appendAds writes it from a UI-thread runnable while isLoading and the other
     * checks may read it from the caller's thread. LOAD_NONE is only the initial value; no shown
     * path sets it back.
     */
    private volatile LoadState loadState = LoadState.LOAD_NONE;
    /**
     * Set when a load begins; reportLoad derives the elapsed time from it when its task runs.
     */
    private long loadStartTime = 0;
    /**
     * Reset at the start of each load and set by either onAdapterLoaded overload;
     * onAdapterLoadedTimeout sends its timeout event only while it is still false.
     */
    private boolean adapterLoaded;
    private final ReviewManager reviewManager;
    private boolean preloadFlag;
    /**
     * When non-zero, loadAds() uses it as the target count ahead of loadConfig.adSize; it is also
     * reported as reqSize.
     */
    private int requestSize;
    private boolean openAd = false;
    private boolean interstitialAd = false;
    /**
     * Read once from ConfigManager for positionId in the constructor. When true and adTypeBase is
     * not contained in "ab", taken ads stay pooled until their impression is logged.
     */
    private boolean impressionRemoved;

    /**
     * Builds a new list, adPool entries first, then localAdPool. Going through the getters prunes
     * expired ads from both pools before copying.
     */
    public List<INativeAd> getAllAds() {
        List<INativeAd> adArrayList = StringUtils.newList();
        adArrayList.addAll(getAdPool());
        adArrayList.addAll(getLocalAdPool());
        return adArrayList;
    }

    public boolean isLoaded() {
        return loadState == LoadState.LOADED;
    }

    /**
     * onCacheChecked receives false after new ads are appended and true when the pool already held
     * enough. onLoadFailed receives the final error once retries are used up, or a configuration
     * error from loadAds.
     */
    public interface AdLoaderCallback {
        void onCacheChecked(String adTypeName, boolean cached);

        void onLoadFailed(String adTypeName, String errorCode);

        void onAdImpression(INativeAd ad);
    }

    /**
     * Moves to LOADING in loadAds, to LOADED in appendAds on the UI thread, and to LOAD_FAILED in
     * handleLoadFailure once no placement attempts remain.
     */
    public enum LoadState {
        LOAD_NONE,
        LOADING,
        LOADED,
        LOAD_FAILED
    }

    /**
     * Holds the loader only weakly, so a pending timer does not keep a discarded loader reachable;
     * if the loader has been collected, the posted runnable does nothing.
     */
    public static class LoadTimeoutTask implements Runnable {
        private WeakReference owner;

        public LoadTimeoutTask(NativeAdLoader loader) {
            this.owner = new WeakReference<>(loader);
        }

        @Override
        public void run() {
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NativeAdLoader loader = (NativeAdLoader) owner.get();
                    if (loader != null) {
                        Logger2.i(TAG, loader.getAdTypeName() + " no callback timeout");
                        // Must be zeroed before onAdapterLoadedTimeout so handleLoadFailure takes
                        // its failure branch instead of rotating to another placement after the
                        // time limit.
                        loader.remainingLoads = 0;
                        loader.onAdapterLoadedTimeout("8 timeout");
                    }
                }
            });
        }
    }

    /**
     * Removes by equals and returns whether anything left adPool. When impression removal applies,
     * for example adTypeBase "xy" with impressionRemoved true, nothing is removed and false is
     * returned; the ads leave later through onLoggingImpression. With adTypeBase "ab", "a" or "b",
     * removal happens here.
     */
    public boolean removeFromPool(List<INativeAd> poolList) {
        if (impressionRemoved && !"ab".contains(adTypeBase)) {
            return false;
        } else {
            boolean remove = adPool.removeAll(poolList);
            if (remove) {
                Logger2.w(TAG, "AdPool getAdList remove: " + adTypeName);
            }
            return remove;
        }
    }

    /**
     * Copied into every NativeAdWrapper created afterwards; setting it later does not change
     * wrappers already pooled.
     */
    private int adPriorityIndex = 0;
    private AdLoaderCallback callback;
    private AdRendererRegistry rendererRegistry;
    private AdLoadParams loadParams;
    private final INativeAdAdapter adapter;
    private final String[] placements;
    private String currentPlacement;
    /**
     * Never reset between loads, so placement rotation continues from where the previous load
     * stopped.
     */
    private int nextPlacementIndex = 0;
    /**
     * Attempts left in the current load. loadAds sets it to 1 or 2, loadNextPlacement decrements
     * it before each request, and handleLoadFailure retries while it is above zero.
     */
    private int remainingLoads = 1;
    /**
     * Rebuilt for each attempt and by fetchAdsenseAds, then passed to every wrapper created after
     * that; destroy clears it and sets it to null.
     */
    private Map requestParams;
    private Context context;
    private int useHalfStyle = 0;
    /**
     * The value given to LoadTimer.start when a load begins.
     */
    private int loadConfigSize = DEFAULT_TIME_OUT;
    /**
     * Sent as load_size; loadAds sets it to the larger of the missing count and the adapter
     * default.
     */
    private int loadNum = 1;
    private String positionId = null;
    private String adSpaceId;
    private byte[] extraBytes;
    private String dcid;
    private String lid;
    /**
     * At most one timer exists at a time; null means none is running. loadAds starts a timer only
     * when this is null, and cancelLoadTimer cancels it and sets it back to null.
     */
    private LoadTimer loadTimer = null;
    private String configBucketId;
    private LoadConfigBean loadConfig;
    private INativeAd.IAdOnClickListener clickListener = null;
    private INativeAd.IOnAdDislikedListener dislikedListener = null;
    private INativeAd.IOnAdDismissedListener dismissedListener = null;
    private int budgetType;


    private final int adSlotType;
    private int async = 0;
    private String loadWhen = null;
    private String preLoadWhen = null;
    private String payLoad = "";
    private String floorPrice = null;
    private String userAction = null;
    private String viewWhen = null;

    /**
     * Counts timeouts not yet matched by a late result. onAdapterLoadedTimeout increments it, and
     * releasePendingCallback decrements it after each late success or late failure report.
     */
    private final AtomicInteger pendingCallbackCount = new AtomicInteger(0);

    /**
     * NativeAdLoader 构造函数
     *
     * @param context         上下文
     * @param SSPPositionId   SSP广告位 id
     * @param cusAdapterName  类型名
     * @param placementId     占位 id
     * @param timeOut         单次加载超时时间
     * @param nativeAdAdapter 适配器
     */
    public NativeAdLoader(Context context, String SSPPositionId, String cusAdapterName, String placementId, int timeOut, int type, INativeAdAdapter nativeAdAdapter, ReviewManager reviewManager) {
        // Delegates with the default callback and report executors.
        this(context, SSPPositionId, cusAdapterName, placementId, timeOut, type, nativeAdAdapter, reviewManager, ThreadHelper.CACHED_EXECUTOR, ExecutorHolder.NETWORK_EXECUTOR);
    }

    /**
     * The incoming adapter is never stored directly; every adapter call goes through the
     * ReviewTask wrapper. Setters called after construction are not reflected in the initial
     * requestParams; loadNextPlacement rebuilds them.
     */
    public NativeAdLoader(Context context, String SSPPositionId, String cusAdapterName, String placementId, int timeOut, int type, INativeAdAdapter nativeAdAdapter, ReviewManager reviewManager, Executor callbackExecutor, Executor reportExecutor) {
        this.context = context;
        this.positionId = SSPPositionId;
        this.adTypeName = cusAdapterName;
        this.adTypeBase = stripSuffix(cusAdapterName);
        this.loadConfigSize = timeOut;
        this.adSlotType = type;
        this.reviewManager = reviewManager;

        this.callbackExecutor = callbackExecutor;
        this.reportExecutor = reportExecutor;

        // 将适配器包裹在 ReviewTask 中，以将审阅作用在其后
        ReviewTask reviewTask = new ReviewTask(cusAdapterName, nativeAdAdapter, reviewManager, this);
        reviewTask.setNativeAdAdapterListener(this);
        this.adapter = reviewTask;
        rendererRegistry = new AdRendererRegistry();
        // Only read here, so later changes in ConfigManager do not affect this instance.
        impressionRemoved = ConfigManager.getInstance().isAdImpressionRemoved(positionId);
        if (TextUtils.isEmpty(placementId)) {
            this.placements = null;
            return;
        }

        // Only the "fb" key type treats placementId as a comma list: "p1,p2" gives two placements
        // that loadNextPlacement rotates through. Every other key type keeps the whole string as
        // one placement.
        if ("fb".equals(adapter.getAdKeyType())) {
            this.placements = placementId.split(",");
        } else {
            this.placements = new String[1];
            this.placements[0] = placementId;
        }

        // Needed because a value such as "," splits to an empty array; currentPlacement then stays
        // null, and loadAds fails with "ssp error".
        if (placements.length > 0) {
            currentPlacement = placements[0];
            requestParams = buildRequestParams(loadNum, currentPlacement);
        }
    }

    /**
     * Only reports the single result as a success after cancelling the timer. Ads enter a pool
     * through cacheAd, which is reached from onAdsLoaded and appendAds, not from here.
     */
    @Override
    public void onAdapterLoaded(INativeAd nativeAd) {
        this.adapterLoaded = true;
        Logger2.debugConcat(TAG, "onAdapterLoaded->adTypeName=", getAdTypeName(), ", ad: ", nativeAd.toString());
        List<INativeAd> adList = new ArrayList<>();
        adList.add(nativeAd);
        cancelLoadTimer();
        reportLoadResult(adList, "", null, null);
    }

    /**
     * Returns the text before the first underscore: "abc_def_1" gives "abc", and "_x" gives "". A
     * lone "_" splits to an empty array, so the length check makes it come back unchanged.
     */
    private String stripSuffix(String adTypeName) {
        if (adTypeName == null) {
            return null;
        }
        if (adTypeName.contains("_")) {
            String[] split = adTypeName.split("_");
            if (split.length > 0) {
                return split[0];
            }
        }
        return adTypeName;
    }

    /**
     * Takes a snapshot of the current field values, so setters called afterwards take effect only
     * at the next rebuild. All keys except lid are written even when their value is null.
     * cache_time is raised to a floor of 1800000: an adapter default of 600000 is sent as 1800000,
     * while 3600000 is kept. Without loadParams, cm_check_view is the only loadParams-related key,
     * and it is set to TRUE.
     */
    private Map buildRequestParams(int loadSize, String placement) {
        Map params = new HashMap<>();
        params.put("positionid", positionId);
        params.put("isTest", AdInspector.getInstance().isTestMode());
        params.put("placementid", placement);
        params.put("load_size", loadSize);
        params.put("loadWhen", loadWhen);
        params.put("preLoadWhen", preLoadWhen);
        params.put("userAction", userAction);
        params.put("viewWhen", viewWhen);
        params.put("isOpenAd", openAd);
        params.put("isInterstitialAd", interstitialAd);
        params.put("dcid", dcid);
        params.put("isAsync", async);
        params.put("configBucketId", configBucketId);
        params.put("ad_type_name", getAdTypeName());
        params.put("use_half_style", getUseHalfStyle());

        // Sends the inverse of the personalization setting read from Commons.
        boolean isNonPersonalizedAd = !Commons.isPersonalizedAdEnabled(context);
        params.put("is_non_personalized_ad", isNonPersonalizedAd);
        params.put("report_pkg_name", adTypeName);
        long defaultCacheTime = adapter != null ? adapter.getDefaultCacheTime() : 0;
        if (defaultCacheTime < 1800000L) {
            defaultCacheTime = 1800000L;
        }
        params.put("cache_time", defaultCacheTime);
        params.put("load_config_adapter", loadConfig);
        if (lid != null) {
            params.put("lid", lid);
        }
        if (loadParams != null) {
            params.put("is_adaptivebanner", loadParams.getIsAdaptiveBanner());
            params.put("mopub_native_render", loadParams.getExposeExtra("mopub_native_render"));
            params.put("cm_check_view", !loadParams.getReportShowIgnoreView());
            params.put("extra_object", loadParams.getExtraObject());
            params.put("except_packages", loadParams.getExceptPackages());
            params.put("extra_gaid", AdvertisingIdHelper.getInstance().getGAId());
            params.put("payLoad", payLoad);
            params.put("floorPrice", floorPrice);

            if (loadParams.isInstreamVideo() || loadParams.isAudioAd()) {
                params.put("ad_container_view", loadParams.getContainerView());
                params.put("container_width", loadParams.getContainerWidth());
                params.put("container_height", loadParams.getContainerHeight());
                params.put("ad_loading_view", loadParams.getAdLoadingView());
            }

            if (loadParams.isBannerAd()) {
                params.put("support_webview", loadParams.getWebViewBannerSupported());
                params.put("banner_ad_sizes", loadParams.getAdSizes());
            }

            params.put("launcher_activity", loadParams.getLauncherActivity());
            if (loadParams.isAudioAd()) {
                params.put("audio_type", loadParams.getAudioType());
            }
            params.put("native_media_aspect_ratio", loadParams.getMediaAspectRatio());
            params.put("imgWidthFromMedia", loadParams.getImgWidth());
            params.put("is_native_banner", Commons.isNativeBanner(adTypeName));
            params.put("mediaExplds", loadParams.getMediaExplds());
        } else {
            params.put("cm_check_view", Boolean.TRUE);
        }
        return params;
    }

    /**
     * Wraps and caches the ads on the caller's thread, then moves the state change and callback to
     * the UI thread. A null or empty list changes nothing, so the load stays LOADING and the timer
     * keeps running.
     */
    private void appendAds(List<INativeAd> adList) {
        if (adList == null || adList.isEmpty()) {
            return;
        }
        for (INativeAd ad : adList) {
            cacheAd(ad);
        }
        ThreadHelper.runOnUiThread(new LoggingRunnable(TAG, "appendAds") {
            @Override
            public void execute() {
                loadState = LoadState.LOADED;
                // Harmless if the timer was already cancelled, because cancelLoadTimer checks for
                // null.
                cancelLoadTimer();
                if (callback != null) {
                    callback.onCacheChecked(getAdTypeName(), false);
                }
            }
        });
    }

    /**
     * Order matters: the attempt is counted, the placement is chosen, params are rebuilt, the
     * listener is reattached and the start event is reported, all before the request is posted.
     * The posted runnable reads requestParams when it runs, not when it is posted.
     */
    private void loadNextPlacement() {
        remainingLoads--;
        // 进行 PlacementId 轮询
        int placementIndex = nextPlacementIndex++ % placements.length;
        currentPlacement = placements[placementIndex];
        requestParams = buildRequestParams(loadNum, currentPlacement);
        adapter.setNativeAdAdapterListener(this);

        AdReportHelper.reportEventDspLoadStart(buildRequestInfo(), adTypeName, adSpaceId, budgetType, adSlotType, lid);
        ThreadHelper.postOnUiThread(new LoggingRunnable(TAG, "AdLoader LoadAd") {
            @Override
            public void execute() {
                adapter.loadNativeAd(context, requestParams);
            }
        });

        if (Logger2.isVerbose()) {
            Logger2.logParts(TAG, "adLoad load.begin: ", getAdTypeName(), " ,num: " + loadNum, " ,placement: ", currentPlacement);
        }
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    /**
     * Picks the target count: requestSize when it is non-zero, otherwise loadConfig.adSize when it
     * is above 1, otherwise 1. For example, requestSize 0 with adSize 3 targets 3, and adSize 1
     * targets 1.
     */
    public void loadAds() {
        if (requestSize != 0) {
            loadAds(requestSize);
        } else if (loadConfig != null && loadConfig.adSize > 1) {
            loadAds(loadConfig.adSize);
        } else {
            loadAds(1);
        }
    }

    /**
     * Does nothing unless the registry has a renderer. It schedules a view build on
     * callbackExecutor for the first adPool ad that has a renderer and then returns, so at most
     * one view is prepared per call. localAdPool is searched only when no adPool ad has a
     * renderer.
     */
    public void prepareAdViews() {
        if (rendererRegistry.isAdRenderer()) {
            for (final INativeAd nativeAd : adPool) {
                AdRenderer adRenderer = rendererRegistry.getRendererForAd(nativeAd);
                if (adRenderer == null) {
                    continue;
                }
                callbackExecutor.execute(new LoggingRunnable(TAG, "notifyNativeAdLoaded") {
                    @Override
                    public void execute() {
                        if (nativeAd.getAdView() == null) {
                            nativeAd.createAdView(context);
                        }
                    }
                });
                return;
            }

            for (final INativeAd nativeAd : localAdPool) {
                AdRenderer adRenderer = rendererRegistry.getRendererForAd(nativeAd);
                if (adRenderer == null) {
                    continue;
                }
                callbackExecutor.execute(new LoggingRunnable(TAG, "notifyNativeAdLoaded") {
                    @Override
                    public void execute() {
                        if (nativeAd.getAdView() == null) {
                            nativeAd.createAdView(context);
                        }
                    }
                });
                return;
            }
        }
    }

    /**
     * Prunes expired ads, then returns the pool list itself rather than a copy.
     */
    public List<INativeAd> getLocalAdPool() {
        removeExpiredLocalAds();
        return localAdPool;
    }

    public String getAdKeyType() {
        return adapter != null ? adapter.getAdKeyType() : null;
    }

    public void onResume() {
        if (adapter != null) {
            adapter.handleOnResume();
        }
    }

    public List<INativeAd> getAdPool() {
        removeExpiredPoolAds();
        return adPool;
    }

    public void detachAdapterListener() {
        if (adapter != null) {
            adapter.removeAdapterListener();
        }
    }

    public int getLocalAdCount() {
        removeExpiredLocalAds();
        return localAdPool.size();
    }

    public void clearAdPool() {
        adPool.clear();
    }

    /**
     * Prunes first, so an expired head is never returned. Null is returned when the pool is empty,
     * and in that case any deferred skip report runs once and is cleared.
     */
    @Override
    public INativeAd pollAd() {
        removeExpiredPoolAds();
        INativeAd poolHead = null;
        if (!adPool.isEmpty()) {
            poolHead = adPool.remove(0);
        }

        if (poolHead == null && pendingCallback != null) {
            pendingCallback.run();
            pendingCallback = null;
        }
        return poolHead;
    }

    public int getUseHalfStyle() {
        return useHalfStyle;
    }

    public boolean isLoadFailed() {
        return loadState == LoadState.LOAD_FAILED;
    }

    public boolean isLoading() {
        return loadState == LoadState.LOADING;
    }

    public void onPause() {
        if (adapter != null) {
            adapter.handleOnPause();
        }
    }

    public void setViewWhen(String viewWhen) {
        this.viewWhen = viewWhen;
    }

    public void setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
    }

    public void setLid(String lid) {
        this.lid = lid;
    }

    /**
     * The wrapper is built from the current requestParams, priority, dcid, bucket id and extra
     * bytes. A wrapper whose title matches an entry in either pool is dropped. The duplicate check
     * runs before the "tta" clear, so a "tta" ad with a pooled title is discarded rather than
     * replacing the pool.
     */
    private void cacheAd(INativeAd ad) {
        if (ad == null) {
            return;
        }
        Logger2.i(TAG, "adload load.end.adloaded: " + getAdTypeName());
        AdRenderer adRenderer = rendererRegistry.getRendererForAd(ad);
        Logger2.i(TAG, "getAdRendererForAd: " + adRenderer);
        NativeAdWrapper biddingAdWrapper = new NativeAdWrapper(requestParams, (BaseNativeAd) ad, adSlotType, this, this, this, this, adRenderer);
        biddingAdWrapper.setAdPriorityIndex(adPriorityIndex);
        biddingAdWrapper.setDcId(dcid);
        biddingAdWrapper.setRequestId(configBucketId);
        biddingAdWrapper.setExtraBytes(extraBytes);
        if (isSameAd(biddingAdWrapper, localAdPool) || isSameAd(biddingAdWrapper, adPool)) {
            return;
        }

        // Local native ads go to localAdPool. With two ads in adPool, a new "tta" ad clears them
        // and leaves just itself.
        if (biddingAdWrapper.isNativeAd() && biddingAdWrapper.isLocalAd() > 0) {
            localAdPool.add(biddingAdWrapper);

        } else {
            // tta keeps a single ad in the pool
            if ("tta".equals(biddingAdWrapper.getAdTypeName()) && !adPool.isEmpty()) {
                adPool.clear();
            }
            adPool.add(biddingAdWrapper);
        }
    }

    /**
     * The value is stored as preLoadWhen, which buildRequestParams, buildRequestInfo and
     * reportLoad send under that name.
     */
    public void setDspPlacementId(String dspPlacementId) {
        this.preLoadWhen = dspPlacementId;
    }

    /**
     * Stored as payLoad, which buildRequestParams sends only when loadParams is set.
     */
    public void setRequestId(String payLoad) {
        this.payLoad = payLoad;
    }

    /**
     * 设置dcid
     *
     * @param dcid
     */
    public void setDcid(String dcid) {
        this.dcid = dcid;
    }

    public void setRequestSize(int requestSize) {
        this.requestSize = requestSize;
    }

    public void setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
    }

    /**
     * Builds the view synchronously on the caller's thread, unlike prepareAdViews, which defers
     * the work to callbackExecutor. It does nothing when the registry has no renderer.
     */
    private void ensureAdView(INativeAd nativeAd) {
        if (rendererRegistry.isAdRenderer()) {
            AdRenderer adRenderer = rendererRegistry.getRendererForAd(nativeAd);
            if (adRenderer == null) {
                Logger2.e(TAG, "Renderer is null");
                return;
            }
            if (nativeAd.getAdView() == null) {
                nativeAd.createAdView(context);
            }
        }
    }

    public void setUseHalfStyle(int useHalfStyle) {
        this.useHalfStyle = useHalfStyle;
    }

    /**
     * Builder setters do not match field names here: userAction goes to setRequestId, dcid to
     * setAppKey and configBucketId to setPlatform.
     */
    private AdRequestInfo buildRequestInfo() {
        return new AdRequestInfo.Builder(positionId)
                .setLoadWhen(loadWhen)
                .setPreLoadWhen(preLoadWhen)
                .setRequestId(userAction)
                .setAppKey(dcid)
                .setPlatform(configBucketId)
                .build();
    }

    @Override
    public void onAdapterLoaded(List adList) {
        this.adapterLoaded = true;
        cancelLoadTimer();
        reportLoadResult(adList, "", null, null);
    }

    /**
     * Looks only at the first ad. It returns -1 for a null or empty list, or when the first ad is
     * not a BaseNativeAd.
     */
    private int getLocalAdFlag(List<INativeAd> adList) {
        return (adList != null && !adList.isEmpty() && adList.get(0) instanceof BaseNativeAd) ? ((BaseNativeAd) adList.get(0)).isLocalAd() : -1;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public void setLoadWhen(String loadWhen) {
        this.loadWhen = loadWhen;
    }

    /**
     * Clears requestParams, the callback and the click and dislike listeners. Only ads in adPool
     * have their views unregistered, and both pools keep their entries.
     */
    @Override
    public void destroy() {
        if (requestParams != null) {
            requestParams.clear();
            requestParams = null;
        }
        callback = null;
        clickListener = null;
        dislikedListener = null;

        if (!AppUtils.isCollectionEmpty(adPool)) {
            for (INativeAd ad : adPool) {
                ad.unregisterView();
            }
        } else {
            Logger2.w(TAG, "mAdPool is null");
        }
    }

    private void notifyAdDismissed(INativeAd mix) {
        if (dismissedListener != null) {
            dismissedListener.onAdDismissed(mix);
        }
    }

    /**
     * The passBack value is used as the test flag only when the list has no ads.
     */
    private void reportLoadSuccessSkip(List<INativeAd> adList, String loadReqNonRepErrorCode, String loadRepErrorCode, String passBack) {
        reportLoad("DSP_LOAD_SUCCESS_SKIP", adList == null ? 0 : adList.size(), getLocalAdFlag(adList), resolveTestFlag(adList, passBack), loadReqNonRepErrorCode, loadRepErrorCode);
    }

    /**
     * Walks adPool in order up to adCap ads. It skips ads whose title matches an entry of
     * excluded, and for the "mi" key type it also skips ads with isLocalAd() equal to 1. Views are
     * created for taken ads that lack one. Whether the taken ads leave adPool depends on
     * removeFromPool, so under impression removal the same ads can be returned again later. The
     * review manager is told about every dispatch, including an empty one.
     */
    public List<INativeAd> takeAdsFromPool(int adCap, List<INativeAd> excluded) {
        removeExpiredPoolAds();
        List<INativeAd> matched = new ArrayList<>();
        for (int i = 0; i < adPool.size(); i++) {
            INativeAd ad = adPool.get(i);
            if ("mi".equals(adapter.getAdKeyType()) && ad instanceof BaseNativeAd && ((BaseNativeAd) ad).isLocalAd() == 1) {
                continue;
            }
            if (!isSameAd(ad, excluded)) {
                if (ad.getAdView() == null) {
                    ensureAdView(ad);
                }
                matched.add(ad);
            }
            if (matched.size() >= adCap) {
                break;
            }
        }

        removeFromPool(matched);
        prepareAdViews();
        if (matched.isEmpty() && pendingCallback != null) {
            pendingCallback.run();
            pendingCallback = null;
        }
        reviewManager.reportDispatched(adTypeName, matched);
        return matched;
    }

    public void setBudgetType(int budgetType) {
        this.budgetType = budgetType;
    }

    public void setConfigBucketId(String configBucketId) {
        this.configBucketId = configBucketId;
    }

    public void setPreloadFlag(boolean preloadFlag) {
        this.preloadFlag = preloadFlag;
    }

    /**
     * Two placements give remainingLoads 2. The first request lowers it to 1, so a failure
     * triggers a second request; that request lowers it to 0, so the next failure marks the load
     * failed and passes the code to the callback.
     */
    private void handleLoadFailure(String loadReqNonRepErrorCode) {
        if (remainingLoads > 0) {
            loadNextPlacement();
        } else {
            loadState = LoadState.LOAD_FAILED;
            cancelLoadTimer();
            if (callback != null) {
                callback.onLoadFailed(getAdTypeName(), loadReqNonRepErrorCode);
            }
        }
    }

    private void reportLoadSuccessDrop(List<INativeAd> adList, String loadReqNonRepErrorCode, String loadRepErrorCode, String passBack) {
        reportLoad("DSP_LOAD_SUCCESS_DROP", adList == null ? 0 : adList.size(), getLocalAdFlag(adList), resolveTestFlag(adList, passBack), loadReqNonRepErrorCode, loadRepErrorCode);
    }

    public void setAdPriorityIndex(int adPriorityIndex) {
        this.adPriorityIndex = adPriorityIndex;
    }

    public void setOpenAd(boolean openAd) {
        this.openAd = openAd;
    }

    /**
     * Works only for the "mi", "mii" and "mib" key types and returns false for any other. With
     * count 5 and two valid local ads, three more are requested. "mib" results are added unwrapped
     * and without the title check. The return value says whether localAdPool holds anything, not
     * whether count was reached.
     */
    public boolean fillLocalAds(int count, String dcid) {
        if (!"mi".equals(getAdKeyType()) && !"mii".equals(getAdKeyType())
                && !"mib".equals(getAdKeyType())) {
            return false;
        }
        removeExpiredLocalAds();
        if (!localAdPool.isEmpty() && localAdPool.size() >= count) {
            return true;
        }

        int loadCount = count - localAdPool.size();
        List<INativeAd> loadAdList = adapter.getAdListForLocal(currentPlacement, positionId, loadCount, dcid);

        if (!AppUtils.isCollectionEmpty(loadAdList)) {
            if ("mib".equals(getAdKeyType())) {
                localAdPool.addAll(loadAdList);
                return true;
            }
            for (int i = 0; i < loadAdList.size(); i++) {
                INativeAd ad = loadAdList.get(i);
                AdRenderer adRenderer = rendererRegistry.getRendererForAd(ad);
                final NativeAdWrapper biddingAdWrapper = new NativeAdWrapper(requestParams, (BaseNativeAd) ad, adSlotType, this, this, this, this, adRenderer);
                biddingAdWrapper.setAdPriorityIndex(adPriorityIndex);
                biddingAdWrapper.setOpenAd(openAd);
                biddingAdWrapper.setLid(lid);
                biddingAdWrapper.setInterstitialAd(interstitialAd);
                biddingAdWrapper.setDcId(this.dcid);
                biddingAdWrapper.setRequestId(configBucketId);
                if (!isSameAd(biddingAdWrapper, localAdPool)) {
                    localAdPool.add(biddingAdWrapper);
                }
            }
        }

        return !localAdPool.isEmpty();
    }

    @Override
    public int getAdCount() {
        // Prunes before counting, so expired ads are not included.
        removeExpiredPoolAds();
        return adPool.size();
    }

    public void setLoadParams(AdLoadParams loadParams) {
        this.loadParams = loadParams;
    }

    /**
     * The ads fetched here are returned, never pooled. The call also rebuilds the shared
     * requestParams with positionId as the placement, and later cached wrappers receive those
     * params until loadNextPlacement rebuilds them. Ads that match excluded or an earlier result
     * by title are skipped, and at most desired ads are returned.
     */
    public List<INativeAd> fetchAdsenseAds(int desired, List<INativeAd> excluded) {
        Logger2.w(TAG, "getAdsense: " + positionId);
        List<INativeAd> filteredAdList = new ArrayList<>();
        List<INativeAd> adList = adapter.getAdsenseList(positionId, desired);
        if (AppUtils.isCollectionEmpty(adList)) {
            return filteredAdList;
        }

        requestParams = buildRequestParams(desired, positionId);

        for (int i = 0; i < adList.size(); i++) {
            INativeAd ad = adList.get(i);
            AdRenderer adRenderer = rendererRegistry.getRendererForAd(ad);
            final NativeAdWrapper biddingAdWrapper = new NativeAdWrapper(requestParams, (BaseNativeAd) ad, adSlotType, this, this, this, this, adRenderer);
            biddingAdWrapper.setAdPriorityIndex(adPriorityIndex);
            biddingAdWrapper.setOpenAd(openAd);
            biddingAdWrapper.setInterstitialAd(interstitialAd);
            biddingAdWrapper.setDcId(this.dcid);
            biddingAdWrapper.setLid(lid);
            biddingAdWrapper.setRequestId(configBucketId);

            if (!isSameAd(biddingAdWrapper, excluded) && !isSameAd(biddingAdWrapper, filteredAdList)) {
                if (biddingAdWrapper.getAdView() == null) {
                    ensureAdView(biddingAdWrapper);
                }
                filteredAdList.add(biddingAdWrapper);
            }

            if (filteredAdList.size() >= desired) {
                break;
            }
        }
        return filteredAdList;
    }

    /**
     * Ads count as the same when their titles are equal. Entries with empty titles never match, so
     * ads without titles are never treated as duplicates. A null or empty list gives false.
     */
    private boolean isSameAd(INativeAd ad1, List<INativeAd> adList) {
        boolean isSame = false;
        if (adList == null || adList.isEmpty()) {
            Logger2.i(TAG, "isSameAd false,INativeAds = null");
            return false;
        }

        for (INativeAd ad : adList) {
            if (!TextUtils.isEmpty(ad.getAdTitle()) && ad.getAdTitle().equals(ad1.getAdTitle())) {
                Logger2.i(TAG, "is same ad: " + ad.getAdTitle());
                isSame = true;
                break;
            }
        }
        return isSame;
    }

    /**
     * Uses the first ad's isTestAd when ads exist. Otherwise it returns the given flag, or "false"
     * when that flag is empty.
     */
    private String resolveTestFlag(List<INativeAd> adList, String isTest) {
        if (adList != null && !adList.isEmpty()) {
            return Boolean.toString(adList.get(0).isTestAd());
        }
        return TextUtils.isEmpty(isTest) ? Boolean.toString(false) : isTest;
    }

    /**
     * The pair's first element becomes the non-rep error code and its second the rep code.
     */
    private void reportPairLoad(List<INativeAd> adList, Pair keyPair) {
        reportLoadSuccessSkip(adList, (String) keyPair.first, (String) keyPair.second, null);
    }

    /**
     * The placement check and the single-test check both fail fast through the callback. When the
     * pool already holds targetCount ads, onCacheChecked receives true and nothing is requested.
     * While a load is in progress the call returns without any callback.
     */
    private void loadAds(int targetCount) {
        if (placements == null || placements.length == 0) {
            if (null != callback) {
                callback.onLoadFailed(getAdTypeName(), "ssp error");
            }
            return;
        }

        AdInspector.AdapterEntry entry = AdInspector.getInstance().getCurrentEntry();
        if (entry != null && !entry.matchesPlacement(adTypeName)) {
            if (null != callback) {
                callback.onLoadFailed(adTypeName, "dsp is disabled");
            }
            Logger2.e(TAG, adTypeName + " is not allow in single test mode, current test sdk is:" + entry.displayName);
            return;
        }

        removeExpiredPoolAds();
        if (adPool.size() < targetCount) {
            if (!adPool.isEmpty() && Logger2.isVerbose()) {
                Logger2.logParts(TAG, "real to load ", getAdTypeName() + ", adLoad has cache but not enough, cache size: " + adPool.size());
            }

            if (isLoading()) {
                Logger2.i(TAG, "real to load " + getAdTypeName() + " fail, LoadState = " + loadState);
                return;
            }

            int adCount = targetCount - adPool.size();
            // With targetCount 3, one pooled ad and an adapter default of 1, this requests 2; with
            // a default of 5 it requests 5.
            loadNum = Math.max(adCount, adapter != null ? adapter.getDefaultLoadNum() : 1);
            // a second attempt is allowed when the placements can be rotated
            remainingLoads = placements.length > 1 ? 2 : 1;
            loadState = LoadState.LOADING;
            loadStartTime = System.currentTimeMillis();
            adapterLoaded = false;
            // A timer still running from an earlier load is kept, not restarted.
            if (loadTimer == null) {
                LoadTimeoutTask task = new LoadTimeoutTask(this);
                loadTimer = new LoadTimer(task, "Loader_Timeout");
                loadTimer.start(loadConfigSize);
            }
            loadNextPlacement();
        } else {
            if (callback != null) {
                callback.onCacheChecked(getAdTypeName(), true);
            }
            if (Logger2.isVerbose()) {
                Logger2.logParts(TAG, "real to load ", getAdTypeName() + " fail, adLoad has cache enough, cache size: " + adPool.size());
            }
        }
    }

    /**
     * Caches each ad without changing loadState or notifying the callback, unlike appendAds.
     */
    @Override
    public void onAdsLoaded(List ads) {
        if (null != ads) {
            for (INativeAd ad : (List<INativeAd>) ads) {
                cacheAd(ad);
            }
        }
    }

    @Override
    public void onAdsReviewed(List ads, List reviewedAds, List failedInfos) {
        if (reviewedAds != null && !reviewedAds.isEmpty()) {
            appendAds(reviewedAds);
            return;
        }

        if (remainingLoads <= 0) {
            cancelLoadTimer();
        }
        boolean hasTimeout = false;
        StringBuilder adLoadReqNonRepErrorCode = new StringBuilder();
        if (ads != null && !ads.isEmpty()) {
            // hasTimeout stays true only when every non-null info has code 70009. Codes [70009,
            // 70009] keep it true, while [70009, 12] make it false; duplicate codes are joined
            // once, with a trailing comma.
            if (failedInfos != null && !failedInfos.isEmpty()) {
                ArrayList<Integer> failCode = new ArrayList<>();
                hasTimeout = true;
                for (AdReviewFailedInfo reviewFailedInfo : (List<AdReviewFailedInfo>) failedInfos) {
                    if (reviewFailedInfo == null) {
                        continue;
                    }
                    if (reviewFailedInfo.code != 70009) {
                        hasTimeout = false;
                    }
                    if (!failCode.contains(reviewFailedInfo.code)) {
                        failCode.add(reviewFailedInfo.code);
                    }
                }
                for (Integer code : failCode) {
                    adLoadReqNonRepErrorCode.append(code).append(",");
                }
            }

            Pair keyPair = AdReviewFailedInfo.summarizeFailures(failedInfos);
            pendingCallback = () -> reportPairLoad(ads, keyPair);
        } else {
            // A review that returned no ads at all clears any earlier deferred report without
            // running it.
            pendingCallback = null;
        }

        String policyFiltered = adLoadReqNonRepErrorCode.toString();
        // With no collected codes the rep code is 70004; otherwise it is derived from the joined
        // codes through Strings.substringTrimEnd.
        String repErrorCode = policyFiltered.isEmpty() ? String.valueOf(70004) : Strings.substringTrimEnd(1, 0, policyFiltered);

        if (hasTimeout) {
            reportLoadSuccessDrop(ads, String.valueOf(70009), repErrorCode, null);
        }

        handleLoadFailure(repErrorCode);
    }

    public void setRendererRegistry(AdRendererRegistry rendererRegistry) {
        this.rendererRegistry = rendererRegistry;
    }

    /**
     * After a timeout, with unmatched timeouts counted, the result is reported as a late success
     * and one pending count is released.
     */
    private void reportLoadResult(List<INativeAd> adList, String loadReqNonRepErrorCode, String loadRepErrorCode, String passBack) {
        int outstandingCallbacks = pendingCallbackCount.get();
        long adCount = adList == null ? 0 : adList.size();
        int localFlag = getLocalAdFlag(adList);
        String testFlag = resolveTestFlag(adList, passBack);
        if (loadedOutOfTime && outstandingCallbacks > 0) {
            reportLoad("DSP_LOAD_LATE_SUCCESS", adCount, localFlag, testFlag, loadReqNonRepErrorCode, loadRepErrorCode);
            // Runs after reportLoad so the late flag has already been captured by the report
            // before it can be cleared.
            releasePendingCallback();
        } else {
            reportLoad("DSP_LOAD_SUCCESS", adCount, localFlag, testFlag, loadReqNonRepErrorCode, loadRepErrorCode);
        }
    }

    /**
     * Runs on reportExecutor, so positionId, loadStartTime, lid and the pool size are read when
     * the task runs; the placement is taken when reportLoad is called.
     */
    private void reportLoad(final String eventType, final long adCount, final int localAdFlag, final String testFlag, final String loadReqNonRepErrorCode, final String loadRepErrorCode) {
        // Captured before the task is queued, since releasePendingCallback may clear the field
        // before the task runs.
        final boolean loadedLate = loadedOutOfTime;
        final String placement = currentPlacement;
        reportExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String errorCode = loadReqNonRepErrorCode;
                if (errorCode == null) {
                    Logger2.w(TAG, "errorCode is null, set unknown_null");
                    errorCode = String.valueOf(10018);
                }
                // With ads, the timeout flag is true only if the load was already marked late when
                // reportLoad was called. Without ads, it is true only for the "8 timeout" reason that
                // LoadTimeoutTask passes.
                boolean adTimeout = adCount > 0 ? loadedLate : "8 timeout".equals(errorCode);
                boolean adNotSupport = String.valueOf(10015).equals(errorCode);
                if (adNotSupport) {  // 过滤不支持的广告类型的上报
                    return;
                }
                NetworkInfo networkInfo = new NetworkInfo(SessionInfo.getSessionId());
                AdReportBean adReportBean = new AdReportBean.Builder().setEventName(eventType)
                        .setNetworkInfo(networkInfo)
                        .setPreload(preloadFlag)
                        .setPositionId(positionId)
                        .setAdTypeName(getAdTypeName())
                        .setElapsed(System.currentTimeMillis() - loadStartTime)
                        .setCount(Long.valueOf(adCount))
                        .setPlacement(placement)
                        .setErrorCode(errorCode)
                        .setPlacementId(loadRepErrorCode)
                        .setLid(lid)
                        .setDcid(dcid)
                        .setExtra("configBucketId", configBucketId)
                        .setRequestId(testFlag)
                        .setStyleKey(StyleConfig.getInstance().getStyleKey(positionId))
                        .setTimeout(adTimeout)
                        .setLoadWhen(loadWhen)
                        .setPreLoadWhen(preLoadWhen)
                        .setUserAction(userAction)
                        .setAdSlotType(adSlotType)
                        .setExtra("budgetType", String.valueOf(budgetType))
                        .setPriority(localAdFlag)
                        .setAdSpaceId(adSpaceId)
                        .setExtra("reqSize", String.valueOf(requestSize))
                        .setExtra("rspSize", String.valueOf(adPool.size()))
                        .setExtra("nonRepSize", String.valueOf(adPool.size()))
                        .build();
                AdReportHelper.report(adReportBean);
            }
        });
    }

    public void setExtraBytes(byte[] extraBytes) {
        this.extraBytes = extraBytes;
    }

    public void setAsync(Integer async) {
        this.async = async;
    }

    public void setInterstitialAd(boolean interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void setLoadConfig(LoadConfigBean loadConfig) {
        this.loadConfig = loadConfig;
    }

    public void setClickListener(INativeAd.IAdOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDislikedListener(INativeAd.IOnAdDislikedListener dislikedListener) {
        this.dislikedListener = dislikedListener;
    }

    public void setDismissedListener(INativeAd.IOnAdDismissedListener dismissedListener) {
        this.dismissedListener = dismissedListener;
    }

    public void setCallback(AdLoaderCallback callback) {
        this.callback = callback;
    }

    public List<INativeAd> takeAds(int required, List<INativeAd> filterPool, String dcid) {
        // Under impression removal taken ads stay in localAdPool, so the same local ads can be
        // returned by later calls.
        List<INativeAd> filteredAdList = new ArrayList<>();
        removeExpiredLocalAds();
        // For "mib" the whole local pool is returned when it is non-empty, ignoring required and
        // filterPool. Otherwise the adapter's ads are returned unwrapped, each BaseNativeAd tagged
        // with the current lid.
        if ("mib".equals(getAdKeyType())) {
            if (!AppUtils.isCollectionEmpty(localAdPool)) {
                filteredAdList.addAll(localAdPool);
                return filteredAdList;
            }
            List<INativeAd> adList = adapter.getAdListForLocal(currentPlacement, positionId, required, dcid);
            if (adList != null) {
                for (INativeAd ad : adList) {
                    if (ad instanceof BaseNativeAd) {
                        ((BaseNativeAd) ad).setLid(lid);
                    }
                }
                filteredAdList.addAll(adList);
            }
            return filteredAdList;
        }

        // 先拿本地，本地没有再从服务器拿
        if (filteredAdList.size() < required && !localAdPool.isEmpty()) {
            for (int i = 0; i < localAdPool.size(); i++) {
                INativeAd ad = localAdPool.get(i);
                if (!isSameAd(ad, filterPool)) {
                    if (ad.getAdView() == null) {
                        ensureAdView(ad);
                    }
                    // Stamps the time each local ad is handed out.
                    ad.setGetAdTime(System.currentTimeMillis());
                    filteredAdList.add(ad);
                }
                if (filteredAdList.size() >= required) {
                    break;
                }
            }
            // Taken local ads stay pooled when impression removal applies to this base.
            if (!(impressionRemoved && !"ab".contains(adTypeBase)) && localAdPool.removeAll(filteredAdList)) {
                Logger2.w(TAG, "AdPoolLocal removeAll");
            }
        }

        // Tops up from the adapter only with the shortfall: required 3 with one local ad asks for
        // 2. Fetched ads are wrapped but not pooled, and title duplicates of filterPool or earlier
        // results are skipped.
        if (filteredAdList.size() < required) {
            List<INativeAd> adList = adapter.getAdListForLocal(currentPlacement, positionId, required - filteredAdList.size(), dcid);
            if (adList != null) {
                for (int i = 0; i < adList.size(); i++) {
                    INativeAd ad = adList.get(i);
                    AdRenderer adRenderer = rendererRegistry.getRendererForAd(ad);
                    final NativeAdWrapper biddingAdWrapper = new NativeAdWrapper(requestParams, (BaseNativeAd) ad, adSlotType, this, this, this, this, adRenderer);
                    biddingAdWrapper.setAdPriorityIndex(adPriorityIndex);
                    biddingAdWrapper.setOpenAd(openAd);
                    biddingAdWrapper.setInterstitialAd(interstitialAd);
                    biddingAdWrapper.setDcId(this.dcid);
                    biddingAdWrapper.setLid(lid);
                    biddingAdWrapper.setRequestId(configBucketId);
                    if (!isSameAd(biddingAdWrapper, filterPool) && !isSameAd(biddingAdWrapper, filteredAdList)) {
                        if (biddingAdWrapper.getAdView() == null) {
                            ensureAdView(biddingAdWrapper);
                        }
                        filteredAdList.add(biddingAdWrapper);
                    }
                    if (filteredAdList.size() >= required) {
                        break;
                    }
                }
            }
        }

        prepareAdViews();
        return filteredAdList;
    }

    /**
     * The emptiness check runs outside the lock. Null entries are dropped silently. Expired ads
     * are also reported to the review manager and have their views unregistered after the lock is
     * released, each failure being logged without stopping the rest.
     */
    private void removeExpiredPoolAds() {
        if (adPool.isEmpty()) {
            return;
        }

        List<INativeAd> expired = null;
        synchronized (adPool) {
            Iterator<INativeAd> iterator = adPool.iterator();
            while (iterator.hasNext()) {
                INativeAd ad = iterator.next();
                if (ad != null && !ad.hasExpired()) {
                    continue;
                }

                if (ad != null) {
                    if (expired == null) {
                        expired = new ArrayList<>();
                    }
                    expired.add(ad);
                }
                iterator.remove();
            }
        }

        if (expired == null) {
            return;
        }

        reviewManager.removeCachedAds(adTypeName, expired);
        for (INativeAd ad : expired) {
            try {
                ad.unregisterView();
            } catch (Exception e) {
                Logger2.e(TAG, "remove expired ad failed", e);
            }
        }
    }

    /**
     * Expired local ads are only removed, with no view unregistering and no review manager notice.
     */
    private void removeExpiredLocalAds() {
        if (localAdPool.isEmpty()) {
            return;
        }

        synchronized (localAdPool) {
            Iterator<INativeAd> iterator = localAdPool.iterator();
            while (iterator.hasNext()) {
                INativeAd ad = iterator.next();
                if (ad != null && !ad.hasExpired()) {
                    continue;
                }
                iterator.remove();
            }
        }
    }

    /**
     * With two timeouts outstanding, the first late result leaves the count at 1 and the flag set;
     * the second brings it to 0 and clears the flag.
     */
    private void releasePendingCallback() {
        if (pendingCallbackCount.decrementAndGet() == 0) {
            loadedOutOfTime = false;
        }
    }

    private void cancelLoadTimer() {
        if (null != loadTimer) {
            loadTimer.cancel();
            loadTimer = null;
        }
    }

    @Override
    public void onAdClick(INativeAd mix) {
        if (clickListener != null) {
            clickListener.onAdClick(mix);
        }
    }

    /**
     * Posted to the UI thread, so the listener is read when the runnable runs and may be null by
     * then.
     */
    @Override
    public void onAdDisliked(final INativeAd mix, final int i) {
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dislikedListener != null) {
                    dislikedListener.onAdDisliked(mix, i);
                }
            }
        });
    }

    /**
     * The listener is checked before posting and again in notifyAdDismissed, since it can be
     * cleared in between.
     */
    @Override
    public void onAdDismissed(final INativeAd mix) {
        if (dismissedListener == null) {
            return;
        }

        ThreadHelper.runOnUiThread(() -> notifyAdDismissed(mix));
    }

    /**
     * The report uses both error codes, while handleLoadFailure gets only the non-rep code, which
     * decides between a retry and the final onLoadFailed.
     */
    @Override
    public void onAdapterFailed(List adList, String loadReqNonRepErrorCode, String adLoadRepErrorCode, String isTest) {
        Logger2.i(TAG, "loadedOutOfTime:" + loadedOutOfTime);
        int outstandingCallbacks = pendingCallbackCount.get();
        long adCount = adList == null ? 0 : adList.size();
        int localFlag = getLocalAdFlag(adList);
        String testFlag = resolveTestFlag(adList, isTest);
        if (loadedOutOfTime && outstandingCallbacks > 0) {
            reportLoad("DSP_LOAD_LATE_FAILED", adCount, localFlag, testFlag, loadReqNonRepErrorCode, adLoadRepErrorCode);
            releasePendingCallback();
        } else {
            reportLoad("DSP_LOAD_FAILED", adCount, localFlag, testFlag, loadReqNonRepErrorCode, adLoadRepErrorCode);
        }
        handleLoadFailure(loadReqNonRepErrorCode);
    }

    /**
     * Only reports a success for a non-empty list; it neither pools ads nor cancels the timer.
     */
    @Override
    public void onAdapterLoadedAddPool(List nativeAdList) {
        if (nativeAdList != null && !nativeAdList.isEmpty()) {
            this.reportLoadResult(nativeAdList, "", null, null);
        } else {
            Logger2.i(TAG, "adapter loaded add pool list null");
        }
    }

    /**
     * The count is raised before the flag is set, so a result that arrives while this runs is not
     * reported as late with a zero count. The timeout event is sent only when no adapter load has
     * arrived in this cycle. handleLoadFailure then sees remainingLoads at zero when the call
     * comes from LoadTimeoutTask.
     */
    @Override
    public void onAdapterLoadedTimeout(String reason) {
        pendingCallbackCount.incrementAndGet();
        loadedOutOfTime = true;

        if (!adapterLoaded) {
            AdReportHelper.reportEventDspLoadTimeout(buildRequestInfo(), getAdTypeName(), currentPlacement, adSpaceId, loadStartTime, budgetType, requestSize, adPool.size(), adSlotType, lid);
        }
        handleLoadFailure(reason);
        if (null != reviewManager) {
            reviewManager.onDspTimeout(adTypeName);
        }
    }

    /**
     * Forwards the impression. When impression removal applies, the ad is taken out of both pools,
     * which is how ads kept by removeFromPool and takeAds finally leave. HandlerHolder's count for
     * positionId is raised by 1 on every impression.
     */
    @Override
    public void onLoggingImpression(INativeAd mix) {
        if (callback != null) {
            callback.onAdImpression(mix);
        }
        if (impressionRemoved && !"ab".contains(adTypeBase)) {
            if (adPool.remove(mix)) {
                Logger2.w(TAG, "onLoggingImpression adPoolRemove: " + adTypeName);
            }

            if (localAdPool.remove(mix)) {
                Logger2.w(TAG, "onLoggingImpression adPoolLocalRemove: " + adTypeName);
            }
        }

        HandlerHolder.getInstance().increase(positionId, 1);
    }
}
