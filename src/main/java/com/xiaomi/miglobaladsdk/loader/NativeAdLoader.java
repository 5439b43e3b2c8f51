/*
 * Manages one ad source's native ads: it loads them through a NativeAdAdapter, keeps them in two
 * pools (adPool and localAdPool), hands them out to callers and reports load results. A load
 * starts in loadAds and startLoad, which work out how many ads are missing, arm a TimeoutTimer and
 * call loadNextPlacement. The adapter answers through the NativeAdapterListener callbacks. These
 * either wrap results into the pools and end the load, or retry the next placement id until the
 * remaining attempts run out. The volatile loaded flag is false while a load is in flight and
 * blocks new loads until success, final failure or the timeout resets it. Callers drain the pools
 * with pollAd, getAdList or getAdListByPlacement, which purge expired ads, skip duplicate titles
 * and may create ad views, while impressions, clicks and dislikes from the wrapped ads come back
 * here.
 */
package com.xiaomi.miglobaladsdk.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.component.reward.a_2;
import com.xiaomi.miglobaladsdk.AdLoadParams;
import com.xiaomi.miglobaladsdk.internal.config.DspConfigManager;
import com.xiaomi.miglobaladsdk.internal.config.StyleConfig;
import com.xiaomi.miglobaladsdk.internal.preload.PreloadManager;
import com.xiaomi.miglobaladsdk.internal.common.NativeAdSource;
import com.xiaomi.miglobaladsdk.internal.storage.TimeoutTimer;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;
import com.xiaomi.miglobaladsdk.internal.floor.NativeAdWrapper2;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.miglobaladsdk.report.event.ReportBuilder;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import logging.Logger;

/**
 * Each NativeAdWrapper2 it creates is built with this loader in three listener slots, so wrapper
 * events route back through onLoggingImpression, onAdClick and onAdDisliked.
 */
public class NativeAdLoader implements NativeAdAdapter.NativeAdapterListener, INativeAd.ImpressionListener, INativeAd.IAdOnClickListener, INativeAd.IOnAdDislikedListener, NativeAdSource {

    /**
     * onAdError and onLoadFinished end a load request, while onAdLoaded is only called from
     * onLoggingImpression, that is, when a shown ad logs its impression rather than when it
     * arrives.
     */
    public interface LoadCallback {
        void onAdLoaded(INativeAd ad);

        /**
         * errorMsg carries "ssp error" when no placement ids exist; otherwise it is the adapter's
         * error code or the timeout code.
         */
        void onAdError(String adTypeName, String errorMsg);

        /**
         * isCache is true when startLoad found enough unexpired ads already pooled and skipped the
         * adapter, and false after appendAds pooled freshly loaded ads.
         */
        void onLoadFinished(String adTypeName, boolean isCache);
    }

    private static final String TAG = "NativeAdLoader";
    /**
     * Only the field's starting value; the constructor always replaces timeoutMs with its
     * argument.
     */
    private static final int DEFAULT_LOAD_TIMEOUT_MS = 8000;
    /**
     * Performs each request and the local and adsense lookups; its key type decides how the
     * placement string is split and which local-ad paths run.
     */
    private NativeAdAdapter adapter;
    private LoadCallback loadCallback;

    private Context context;
    private String positionId = null;
    private int timeoutMs = DEFAULT_LOAD_TIMEOUT_MS;
    private String adTypeName = null;
    /**
     * 下次加载的placementId下标
     */
    private int placementIndex = 0;
    /**
     * Copied onto every wrapper this loader creates.
     */
    private int adPriorityIndex = 0;
    /**
     * Map handed to the adapter and to every new wrapper. It is rebuilt on each placement attempt
     * and by fetchSenseAds, so wrappers made later carry whichever map was built last. load()
     * clears it and sets it to null.
     */
    private Map<String, Object> loadParamsMap;
    /**
     * placementId集合
     */
    private final String[] placementIds;
    /**
     * 剩余加载次数，超时处理
     */
    private int remainingAttempts = 1;
    /**
     * Number of ads asked of the adapter per attempt; startLoad sets it to the shortfall, but
     * never below the adapter's default load count.
     */
    private int loadNum = 1;
    /**
     * Placement id of the latest attempt; it is also used by the local-ad lookups and captured
     * into each load report.
     */
    private String currentPlacement;

    private int budgetType;

    /**
     * Non-null only while a load's timeout is armed; cancelTimeout nulls it, so startLoad arms a
     * new timer only when none is pending.
     */
    private TimeoutTimer timeoutTimer = null;
    /**
     * 广告列表
     */
    private final List<INativeAd> adPool = a_2.a();
    /**
     * 本地广告
     */
    private final List<INativeAd> localAdPool = a_2.a();

    /**
     * LoadAd默认加载成功
     */
    private volatile boolean loaded = true;

    /**
     * getAd请求广告数量
     */
    private int adCount;

    /**
     * Sent as isOpenAd in the load parameters and set on wrappers built by the local and adsense
     * paths.
     */
    private boolean openAd = false;
    /**
     * Used only as a field of the DSP_LOAD report.
     */
    private boolean localOnly;
    private INativeAd.IAdOnClickListener clickListener = null;
    private INativeAd.IOnAdDislikedListener dislikeListener = null;
    /**
     * Decides per ad whether a renderer exists; when isAdRenderer() is false, neither ensureAdView
     * nor notifyNativeAdLoaded creates views.
     */
    private AdRendererRegistry rendererRegistry;
    private String requestId;
    /**
     * Set only when startLoad begins a request. Report durations are measured from it, so a
     * retry's report includes the time spent on earlier attempts of the same load.
     */
    private long loadStartTime = 0;
    private String loadWhen = null;
    private String preLoadWhen = null;
    private String userAction = null;
    private String viewWhen = null;
    /**
     * Optional; when it is null, buildLoadParams adds only the common keys plus
     * cm_check_view=true.
     */
    private AdLoadParams loadParams;
    private String dcid;

    private String configBucketId;
    private int async = 0;
    /**
     * Reaches the adapter only when loadParams is set, because buildLoadParams puts it, like
     * floorPrice, inside that branch.
     */
    private String payLoad = "";
    private String floorPrice = null;
    private LoadConfigBean loadConfig;

    /**
     * Read once from DspConfigManager at construction. When it is true and adTypeName is not a
     * substring of "ab", getAdList leaves handed-out ads pooled and onLoggingImpression removes
     * them instead. getAdListByPlacement keeps local ads whenever it is true.
     */
    private boolean impressionLimited;

    /**
     * Only an adapter whose key type is "fb" gets a comma-separated list: for example "p1,p2"
     * becomes two ids tried in turn, while any other type treats the whole string as one id. A
     * null or empty string leaves placementIds null, which makes startLoad report "ssp error". The
     * first parameter map is built here with loadNum 1, before any setter runs.
     */
    public NativeAdLoader(Context context, String positionId, String adTypeName, String placementIds, int timeoutMs, NativeAdAdapter adapter) {
        this.context = context;
        this.positionId = positionId;
        this.adTypeName = adTypeName;
        this.timeoutMs = timeoutMs;
        this.adapter = adapter;
        rendererRegistry = new AdRendererRegistry();
        impressionLimited = DspConfigManager.getInstance().isImpressionLimited(positionId);
        if (!TextUtils.isEmpty(placementIds)) {
            if ("fb".equals(adapter.getAdKeyType())) {
                this.placementIds = placementIds.split(",");
            } else {
                this.placementIds = new String[]{placementIds};
            }
            // A string of only commas, such as ",", splits to an empty array, which leaves
            // currentPlacement and loadParamsMap null.
            if (this.placementIds.length > 0) {
                currentPlacement = this.placementIds[0];
                loadParamsMap = buildLoadParams(loadNum, currentPlacement);
            }
        } else {
            this.placementIds = null;
        }
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Takes effect only the next time buildLoadParams runs, at the next placement attempt or
     * adsense fetch; a map built earlier is not updated.
     */
    public void setLoadParams(AdLoadParams loadParams) {
        this.loadParams = loadParams;
    }

    public void setLoadConfig(LoadConfigBean loadConfig) {
        this.loadConfig = loadConfig;
    }

    public void setRendererRegistry(AdRendererRegistry registry) {
        this.rendererRegistry = registry;
    }

    public void setClickListener(INativeAd.IAdOnClickListener listener) {
        this.clickListener = listener;
    }

    public void setDislikeListener(INativeAd.IOnAdDislikedListener dislikeListener) {
        this.dislikeListener = dislikeListener;
    }

    /**
     * 用客户端传进来的AdLoadParams来填充params
     *
     * @param placementId placement_id
     */
    private Map<String, Object> buildLoadParams(int loadNum, String placementId) {
        // Values are copied at call time, so setters called afterwards matter only for maps built
        // later.
        Map<String, Object> params = new HashMap<>();
        params.put("positionid", positionId);
        params.put("placementid", placementId);
        params.put("load_size", loadNum);
        params.put("loadWhen", loadWhen);
        params.put("preLoadWhen", preLoadWhen);
        params.put("userAction", userAction);
        params.put("viewWhen", viewWhen);
        params.put("isOpenAd", openAd);
        params.put("dcid", dcid);
        params.put("isAsync", async);
        params.put("configBucketId", configBucketId);
        params.put("ad_type_name", getAdTypeName());
        // Inverted: true when Commons reports personalized ads as disabled.
        params.put("is_non_personalized_ad", !Commons.isPersonalizedAdEnabled(context));
        // Same value as ad_type_name, sent under a second key.
        params.put("report_pkg_name", adTypeName);
        long cacheTime = adapter != null ? adapter.getDefaultCacheTime() : 0;
        // Floor of 1800000 ms: an adapter default of 600000 becomes 1800000 while 3600000 is kept,
        // and a null adapter also yields 1800000.
        cacheTime = cacheTime < 1800000 ? 1800000 : cacheTime;
        params.put("cache_time", cacheTime);
        params.put("load_config_adapter", loadConfig);
        /*
        针对不同 dsp 的一些特殊参数
         */
        if (loadParams != null) {
            params.put("is_adaptivebanner", loadParams.getIsAdaptiveBanner());
            params.put("mopub_native_render", loadParams.getExposeExtra("mopub_native_render"));
            // Inverted from getReportShowIgnoreView; without loadParams, the else branch defaults
            // it to true.
            params.put("cm_check_view", !loadParams.getReportShowIgnoreView());
            params.put("extra_object", loadParams.getExtraObject());
            params.put("except_packages", loadParams.getExceptPackages());
            // 将gaid通过param 传递给 adapter
            params.put("extra_gaid", AdvertisingIdHelper.getInstance().getGAId());
            // 用户传入的 payLoad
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
            params.put("cm_check_view", true);
        }
        return params;
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public String getAdTypeName() {
        return adTypeName;
    }

    /**
     * Runs on the calling thread, unlike onAdDisliked, which moves to the UI thread; with no
     * listener set, the click is dropped.
     */
    @Override
    public void onAdClick(INativeAd ad) {
        if (clickListener != null) {
            clickListener.onAdClick(ad);
        }
    }

    /**
     * Reads dislikeListener inside the posted task, so a listener cleared by load() before the
     * task runs is not called.
     */
    @Override
    public void onAdDisliked(INativeAd ad, int reason) {
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dislikeListener != null) {
                    dislikeListener.onAdDisliked(ad, reason);
                }
            }
        });

    }

    /**
     * Request size order: a non-zero adCount wins, then loadConfig.adSize if it is above 1,
     * otherwise 1. For example, adCount 0 with adSize 3 asks for 3.
     */
    public void loadAds() {
        if (adCount != 0) {
            startLoad(adCount);
        } else {
            if (loadConfig != null && loadConfig.adSize > 1) {
                startLoad(loadConfig.adSize);
            } else {
                startLoad(1);
            }
        }
    }

    /**
     * 获取已缓存广告，不会走填充请求
     */
    public List<INativeAd> getCachedAds() {
        // Purges expired ads and returns adPool itself, so callers see later changes and removing
        // from the returned list changes the pool.
        clearExpiredAds();
        return adPool;
    }

    /**
     * Hands out the oldest unexpired ad and removes it; returns null when none remain.
     */
    @Override
    public INativeAd pollAd() {
        clearExpiredAds();
        if (!adPool.isEmpty()) {
            return adPool.remove(0);
        }
        return null;
    }

    /**
     * Drops null and expired entries while holding the list's lock; the empty check before locking
     * only skips work.
     */
    private void clearExpiredAds() {
        if (adPool.isEmpty()) {
            return;
        }
        synchronized (adPool) {
            Iterator<INativeAd> iterator = adPool.iterator();
            while (iterator.hasNext()) {
                INativeAd ad = iterator.next();
                if (ad == null || ad.hasExpired()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same purge for localAdPool, run before each local-pool read or count.
     */
    private void clearExpiredLocalAds() {
        if (localAdPool.isEmpty()) {
            return;
        }
        synchronized (localAdPool) {
            Iterator<INativeAd> iterator = localAdPool.iterator();
            while (iterator.hasNext()) {
                INativeAd ad = iterator.next();
                if (ad == null || ad.hasExpired()) {
                    iterator.remove();
                }
            }
        }
    }

    public List<INativeAd> getLocalAds() {
        clearExpiredLocalAds();
        return localAdPool;
    }

    public int getLocalAdCount() {
        clearExpiredLocalAds();
        return localAdPool.size();
    }

    /**
     * Builds a new list of cached ads followed by local ones, both purged first; later pool
     * changes do not alter it.
     */
    public List<INativeAd> getAllAds() {
        List<INativeAd> ads = a_2.a();
        ads.addAll(getCachedAds());
        ads.addAll(getLocalAds());
        return ads;
    }

    /**
     * 获取一定数量的广告。去重（利用标题），异步生成view。
     */
    public List<INativeAd> getAdList(int size, List<INativeAd> alreadyShowAds) {
        // Walks adPool in order, skips ads whose title matches one in alreadyShowAds, and stops
        // once size ads are collected.
        clearExpiredAds();
        List<INativeAd> mALLWrapperAds = new ArrayList<>();
        for (int i = 0; i < adPool.size(); i++) {
            // With an "mi" adapter, pooled BaseNativeAd entries whose isLocalAd() is 1 are never
            // handed out here.
            INativeAd ad = adPool.get(i);
            // ==================广告屏蔽=================
            if ("mi".equals(adapter.getAdKeyType())
                    && ad instanceof BaseNativeAd
                    && ((BaseNativeAd) ad).isLocalAd() == 1) {
                continue;
            }
            // ==================广告屏蔽=================
            if (!isSameAd(ad, alreadyShowAds)) {
                // 如果广告view为null，自己动手
                if (ad.getAdView() == null) {
                    // Creates the view on this thread, and only when a renderer is registered for
                    // the ad.
                    ensureAdView(ad);
                }
                mALLWrapperAds.add(ad);
            }
            // Checked after each ad, so with size 0 the first non-duplicate ad is still added
            // before the loop stops.
            if (mALLWrapperAds.size() >= size) {
                break;
            }
        }
        // Handed-out ads leave adPool unless impressionLimited is set and adTypeName is not a
        // substring of "ab". In that case they stay until onLoggingImpression removes them and can
        // be returned again meanwhile, unless alreadyShowAds filters them.
        if ((!impressionLimited || "ab".contains(adTypeName)) && adPool.removeAll(mALLWrapperAds)) {
            Logger.debug(TAG, "AdPool getAdList remove: " + adTypeName);
        }
        // Starts background view creation for the next pooled ad that has a renderer.
        notifyNativeAdLoaded();
        return mALLWrapperAds;
    }

    /**
     * False while a request is in flight; true initially and after success, final failure or
     * timeout.
     */
    public boolean isLoaded() {
        return loaded;
    }

    /**
     * 管理loadAd过程
     *
     * @param adSize 请求广告数量
     */
    private void startLoad(int adSize) {
        // With no placement ids there is nothing to request, so the error is reported at once and
        // no timer is armed.
        if (placementIds == null || placementIds.length == 0) {
            if (loadCallback != null) {
                loadCallback.onAdError(getAdTypeName(), "ssp error");
            }
            return;
        }
        clearExpiredAds();
        // Enough unexpired ads are pooled, so the load finishes as a cache hit without touching
        // the adapter or the loaded flag.
        if (adPool.size() >= adSize) {
            if (loadCallback != null) {
                loadCallback.onLoadFinished(getAdTypeName(), true);
            }
            if (Logger.isDebugEnabled()) {
                Logger.log(TAG, "real to load ", getAdTypeName() + " fail, adLoad has cache enough, cache size: " + adPool.size());
            }
            return;
        }
        if (!adPool.isEmpty()) {
            if (Logger.isDebugEnabled()) {
                Logger.log(TAG, "real to load ", getAdTypeName() + ", adLoad has cache but not enough, cache size: " + adPool.size());
            }
        }

        // A load is already in flight, so this call is dropped without any callback and the caller
        // hears only the running load's result.
        if (!loaded) {
            Logger.info(TAG, "real to load " + getAdTypeName() + " fail, mLoaded=" + loaded);
            return;
        }
        int num = adSize - adPool.size();
        // Asks for the shortfall but never less than the adapter default: adSize 3 with 1 pooled
        // and default 1 gives 2, and adSize 2 with 1 pooled and default 5 gives 5.
        loadNum = Math.max(num, adapter != null ? adapter.getDefaultLoadNum() : 1);
        // At most two attempts: one when there is a single id, otherwise the first placement plus
        // one retry, so with three ids only two are tried per load. loadNextPlacement decrements
        // this before each attempt.
        remainingAttempts = placementIds.length <= 1 ? 1 : 2;
        // Cleared before the request, so repeated startLoad calls return early until appendAds,
        // the final branch of onAdapterFailed or the timeout sets it back.
        loaded = false;
        loadStartTime = System.currentTimeMillis();

        // One timer covers all attempts of this load and fires timeoutMs after this point, not
        // once per placement.
        if (timeoutTimer == null) {
            timeoutTimer = new TimeoutTimer(new LoaderTimeoutTask(this), "Loader_Timeout");
            timeoutTimer.start(timeoutMs);
        }
        loadNextPlacement();
    }

    /**
     * 加载下一个ppid的广告
     */
    private void loadNextPlacement() {
        // placementIndex keeps counting across loads, so ids rotate. With ids p1 and p2, the first
        // attempt uses p1, a retry uses p2, and the next load starts at p1 again (2 % 2 = 0). If
        // the first attempt succeeds, the next load starts at p2.
        remainingAttempts--;
        int index = placementIndex % placementIds.length;
        currentPlacement = placementIds[index];
        placementIndex++;
        // Rebuilt for each attempt so the map carries this attempt's placement, load size and
        // current request attributes.
        loadParamsMap = buildLoadParams(loadNum, currentPlacement);
        // Registered before the request is posted, so the adapter's callbacks reach this loader.
        adapter.setNativeAdAdapterListener(this);

        // The adapter call is posted to the UI thread, so this method returns before the request
        // starts.
        ThreadHelper.postOnUiThread(new LoggingRunnable(TAG, "AdLoader LoadAd") {
            @Override
            public void execute() throws Exception {
                adapter.loadNativeAd(context, loadParamsMap);
            }
        });

        if (Logger.isDebugEnabled()) {
            Logger.log(TAG,
                    "adLoad load.begin: ", getAdTypeName(),
                    " ,num: " + loadNum,
                    " ,placement: ", currentPlacement);
        }
    }

    /**
     * These request attributes are copied into the parameter map only when buildLoadParams next
     * runs; several also go into wrappers and load reports.
     */
    public void setDcid(String dcid) {
        this.dcid = dcid;
    }

    public void setConfigBucketId(String configBucketId) {
        this.configBucketId = configBucketId;
    }

    public void setAsync(Integer async) {
        this.async = async;
    }

    public void setLoadWhen(String loadWhen) {
        this.loadWhen = loadWhen;
    }

    public void setPreLoadWhen(String preLoadWhen) {
        this.preLoadWhen = preLoadWhen;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public void setViewWhen(String viewWhen) {
        this.viewWhen = viewWhen;
    }

    public void setPayLoad(String payLoad) {
        this.payLoad = payLoad;
    }

    public void setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }

    public void setBudgetType(int budgetType) {
        this.budgetType = budgetType;
    }

    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    public void setAdPriorityIndex(int adPriorityIndex) {
        this.adPriorityIndex = adPriorityIndex;
    }

    /**
     * Only "mi", "mii" and "mib" adapters take part; others return false without touching the
     * pool. The method returns true when sizeTgt unexpired local ads are already pooled. Otherwise
     * it asks the adapter for the shortfall: for example, sizeTgt 4 with 1 pooled asks for 3.
     */
    public boolean fillLocalAds(int sizeTgt, String referBundle) {
        if (!"mi".equals(getAdKeyType())
                && !"mii".equals(getAdKeyType())
                && !"mib".equals(getAdKeyType())) {
            return false;
        }
        clearExpiredLocalAds();
        if (!localAdPool.isEmpty() && localAdPool.size() >= sizeTgt) {
            return true;
        }
        List<INativeAd> ads = this.adapter.getAdListForLocal(currentPlacement, positionId, sizeTgt - localAdPool.size(), referBundle);
        if (!CollectionUtils.isEmpty(ads)) {
            // "mib" ads are added as returned, with no wrapper and no title check.
            if ("mib".equals(getAdKeyType())) {
                localAdPool.addAll(ads);
                return true;
            } else {
                for (int i = 0; i < ads.size(); i++) {
                    INativeAd ad = ads.get(i);
                    AdRenderer renderer = rendererRegistry.getRendererForAd(ad);
                    // Other types are wrapped with the current parameter map and this loader's
                    // listeners, and an ad whose title is already in the local pool is dropped.
                    NativeAdWrapper2 wrapper = new NativeAdWrapper2(
                            loadParamsMap,
                            (BaseNativeAd) ad,
                            this,
                            this,
                            this,
                            renderer);
                    wrapper.setAdPriorityIndex(adPriorityIndex);
                    wrapper.setOpenAd(openAd);
                    wrapper.setDcId(dcid);
                    wrapper.setConfigBucketId(configBucketId);
                    if (!isSameAd(wrapper, localAdPool)) {
                        localAdPool.add(wrapper);
                    }
                }
            }
        }
        // True whenever any local ad is pooled, even if there are fewer than sizeTgt, such as 2 of
        // 4.
        return !localAdPool.isEmpty();
    }

    public void setOpenAd(boolean openAd) {
        this.openAd = openAd;
    }

    /**
     * Fetches adsense ads by positionId and returns wrapped, deduplicated ones without pooling
     * them. It replaces the shared parameter map with one that uses positionId as the placement id
     * and size as load_size, so wrappers created afterwards on other paths carry that map until
     * the next attempt rebuilds it.
     */
    public List<INativeAd> fetchSenseAds(int size, List<INativeAd> uniqueList) {
        Logger.debug(TAG, "getAdsense: " + positionId);
        List<INativeAd> result = new ArrayList<>();

        List<INativeAd> senseAds = adapter.getAdsenseList(positionId, size);
        if (!CollectionUtils.isEmpty(senseAds)) {
            loadParamsMap = buildLoadParams(size, positionId);
            for (int i = 0; i < senseAds.size(); i++) {
                INativeAd ad = senseAds.get(i);
                AdRenderer renderer = rendererRegistry.getRendererForAd(ad);
                NativeAdWrapper2 wrapper = new NativeAdWrapper2(
                        loadParamsMap,
                        (BaseNativeAd) ad,
                        this,
                        this,
                        this,
                        renderer);
                wrapper.setAdPriorityIndex(adPriorityIndex);
                wrapper.setOpenAd(openAd);
                wrapper.setDcId(dcid);
                wrapper.setConfigBucketId(configBucketId);
                // An ad is skipped when its title matches uniqueList or an ad already collected,
                // so at most size distinct titles come back.
                if (!isSameAd(wrapper, uniqueList) && !isSameAd(wrapper, result)) {
                    if (wrapper.getAdView() == null) {
                        ensureAdView(wrapper);
                    }
                    result.add(wrapper);
                }
                if (result.size() >= size) {
                    break;
                }
            }
        }
        return result;
    }

    public List<INativeAd> getAdListByPlacement(int size, List<INativeAd> alreadyShowAds, String referBundle) {
        List<INativeAd> result = new ArrayList<>();
        clearExpiredLocalAds();
        // "mib" returns the whole local pool regardless of size and without removing anything; if
        // the pool is empty, it returns whatever the adapter gives for size.
        if ("mib".equals(getAdKeyType())) {
            if (!CollectionUtils.isEmpty(localAdPool)) {
                result.addAll(localAdPool);
            } else {
                List<INativeAd> localAds = adapter.getAdListForLocal(currentPlacement, positionId, size, referBundle);
                if (localAds != null) {
                    result.addAll(localAds);
                }
            }
            return result;
        }
        // result is still empty at this point, so this branch runs whenever the local pool has
        // ads.
        if (result.size() < size && !localAdPool.isEmpty()) {
            for (int i = 0; i < localAdPool.size(); i++) {
                INativeAd ad = localAdPool.get(i);
                // 没有view 自己动手
                if (!isSameAd(ad, alreadyShowAds)) {
                    if (ad.getAdView() == null) {
                        ensureAdView(ad);
                    }
                    // Stamps the hand-out time on each local ad taken from the pool.
                    ad.setGetAdTime(System.currentTimeMillis());
                    result.add(ad);
                }
                if (result.size() >= size) {
                    break;
                }
            }
            // Unlike getAdList, there is no "ab" exception here: any impression limit keeps these
            // ads in localAdPool.
            if (!impressionLimited && localAdPool.removeAll(result)) {
                Logger.debug(TAG, "AdPoolLocal removeAll");
            }
        }

        // Fetches only the remainder from the adapter; for example, size 3 with 1 taken from the
        // pool asks for 2. Fetched ads are wrapped but never pooled.
        if (result.size() < size) {
            List<INativeAd> fetchLocalNativeAds = adapter.getAdListForLocal(currentPlacement, positionId, size - result.size(), referBundle);
            if (fetchLocalNativeAds != null) {
                for (int i = 0; i < fetchLocalNativeAds.size(); i++) {
                    INativeAd ad = fetchLocalNativeAds.get(i);
                    AdRenderer renderer = rendererRegistry.getRendererForAd(ad);
                    NativeAdWrapper2 wrapper = new NativeAdWrapper2(
                            loadParamsMap,
                            (BaseNativeAd) ad,
                            this,
                            this,
                            this,
                            renderer);
                    wrapper.setAdPriorityIndex(adPriorityIndex);
                    wrapper.setOpenAd(openAd);
                    wrapper.setDcId(dcid);
                    wrapper.setConfigBucketId(configBucketId);
                    if (!isSameAd(wrapper, alreadyShowAds) && !isSameAd(wrapper, result)) {
                        if (wrapper.getAdView() == null) {
                            ensureAdView(wrapper);
                        }
                        result.add(wrapper);
                    }
                    if (result.size() >= size) {
                        break;
                    }
                }
            }
        }

        // Looks at adPool first, even though this path hands out local ads.
        notifyNativeAdLoaded();
        return result;
    }

    /**
     * Schedules view creation for at most one ad: the first adPool entry with a renderer, or the
     * first such localAdPool entry only when no adPool entry has one. The task runs on
     * CACHED_EXECUTOR and checks getAdView again, so a view made in the meantime is not rebuilt.
     */
    private void notifyNativeAdLoaded() {
        if (!rendererRegistry.isAdRenderer()) {
            return;
        }
        // 只为第一个有渲染器的广告异步创建view
        for (INativeAd ad : adPool) {
            AdRenderer renderer = rendererRegistry.getRendererForAd(ad);
            if (renderer == null) {
                continue;
            }
            ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable(TAG, "notifyNativeAdLoaded") {
                @Override
                public void execute() {
                    if (ad.getAdView() == null) {
                        ad.createAdView(context);
                    }
                }
            });
            // Returning here keeps the local pool from being visited once an adPool ad has been
            // scheduled.
            return;
        }
        for (INativeAd ad : localAdPool) {
            AdRenderer renderer = rendererRegistry.getRendererForAd(ad);
            if (renderer == null) {
                continue;
            }
            ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable(TAG, "notifyNativeAdLoaded") {
                @Override
                public void execute() {
                    if (ad.getAdView() == null) {
                        ad.createAdView(context);
                    }
                }
            });
            break;
        }
    }

    /**
     * Judges duplicates by title only. A listed ad with an empty title never matches, so ads
     * without a title are never treated as duplicates, and a null or empty list means no
     * duplicate.
     */
    private boolean isSameAd(INativeAd ad, List<INativeAd> uniqueList) {
        if (uniqueList == null || uniqueList.isEmpty()) {
            Logger.info(TAG, "isSameAd false,INativeAds = null");
            return false;
        }
        for (INativeAd item : uniqueList) {
            if (!TextUtils.isEmpty(item.getAdTitle()) && item.getAdTitle().equals(ad.getAdTitle())) {
                Logger.info(TAG, "is same ad: " + item.getAdTitle());
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronous counterpart of notifyNativeAdLoaded: it creates the view on the calling thread,
     * and a missing renderer is logged and the ad left without a view.
     */
    private void ensureAdView(INativeAd ad) {
        if (!rendererRegistry.isAdRenderer()) {
            return;
        }
        AdRenderer renderer = rendererRegistry.getRendererForAd(ad);
        if (renderer == null) {
            Logger.error(TAG, "Renderer is null");
            return;
        }
        if (ad.getAdView() == null) {
            ad.createAdView(context);
        }
    }

    /**
     * Drops the parameter map and all three caller listeners, and unregisters the views of adPool
     * ads. Ads stay in both pools. A load already in flight still runs, but its completion reaches
     * no callback.
     */
    @Override
    public void load() {
        if (loadParamsMap != null) {
            loadParamsMap.clear();
            loadParamsMap = null;
        }
        loadCallback = null;
        clickListener = null;
        dislikeListener = null;
        if (CollectionUtils.isEmpty(adPool)) {
            Logger.debug(TAG, "mAdPool is null");
        } else {
            for (INativeAd ad : adPool) {
                ad.unregisterView();
            }
        }
    }

    /**
     * Safe to call repeatedly; nulling the field lets the next startLoad arm a new timer and makes
     * later reports see the timer as gone.
     */
    private void cancelTimeout() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
    }

    /**
     * Single-ad success: it is reported first, while the timer is still set, then appendAds pools
     * it and ends the load.
     */
    @Override
    public void onAdapterLoaded(INativeAd ad) {
        Logger.verbose(TAG, "onAdapterLoaded->adTypeName=", getAdTypeName(), ", ad: ", ad.toString());
        List<INativeAd> ads = new ArrayList<>();
        ads.add(ad);
        reportLoadResult(ads, "", null, null);
        appendAds(ads);
    }

    /**
     * Pools and reports the ads but leaves loaded, the timer and loadCallback untouched. A null or
     * empty list does nothing, not even a report.
     */
    @Override
    public void onAdapterLoadedAddPool(List<INativeAd> ads) {
        if (ads != null && !ads.isEmpty()) {
            for (INativeAd ad : ads) {
                addAdToPool(ad);
            }
            reportLoadResult(ads, "", null, null);
        }
    }

    /**
     * Each failure is reported, then it either ends the load or retries. With two ids, startLoad
     * sets 2 attempts and the first try leaves 1, so a first failure retries the other id and a
     * second failure, at 0, ends the load with onAdError. With one id, the first failure ends it.
     */
    @Override
    public void onAdapterFailed(List<INativeAd> ads, String errorCode, String errorMsg, String adUnitId) {
        reportLoadResult(ads, errorCode, errorMsg, adUnitId);
        if (remainingAttempts <= 0) {
            loaded = true;
            cancelTimeout();
            if (loadCallback != null) {
                loadCallback.onAdError(getAdTypeName(), errorCode);
            }
        } else {
            loadNextPlacement();
        }
    }

    /**
     * Holds the loader weakly, so a pending timer does not keep it reachable; if the loader has
     * been collected, the timeout does nothing. When it fires, it moves to the UI thread, zeroes
     * the remaining attempts so no retry follows, and ends the load through onAdapterFailed.
     */
    public static class LoaderTimeoutTask implements Runnable {
        private WeakReference<NativeAdLoader> ownerRef;

        public LoaderTimeoutTask(NativeAdLoader owner) {
            ownerRef = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NativeAdLoader nativeAdLoader = ownerRef.get();
                    if (nativeAdLoader != null) {
                        Logger.info(TAG, nativeAdLoader.getAdTypeName() + " no callback timeout");
                        nativeAdLoader.remainingAttempts = 0;
                        // A null ad list makes the report derive its timeout flag from this error
                        // code.
                        nativeAdLoader.onAdapterFailed(null, "8 timeout", null, null);
                    }
                }
            });
        }
    }

    /**
     * Reports, then pools and finishes. An empty list is reported with zero ads but does not end
     * the load, which then ends only when the timeout fires.
     */
    @Override
    public void onAdapterLoaded(List<INativeAd> ads) {
        reportLoadResult(ads, "", null, null);
        appendAds(ads);
    }

    /**
     * 加入广告池，并在UI线程回调加载完成
     */
    private void appendAds(List<INativeAd> ads) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        for (INativeAd ad : ads) {
            addAdToPool(ad);
        }
        // Pooling happens on the calling thread and only the state reset and callback move to the
        // UI thread, so onLoadFinished sees the ads already pooled.
        ThreadHelper.runOnUiThread(new LoggingRunnable(TAG, "appendAds") {
            @Override
            public void execute() {
                loaded = true;
                cancelTimeout();
                if (loadCallback != null) {
                    loadCallback.onLoadFinished(getAdTypeName(), false);
                }
            }
        });
    }

    /**
     * Wraps a raw adapter ad with the parameter map current at that moment. The ad is dropped if
     * its title is already in either pool, goes to localAdPool when the wrapper is a native ad
     * with isLocalAd() above 0, and is otherwise appended to adPool.
     */
    private void addAdToPool(INativeAd inner) {
        if (inner == null) {
            return;
        }
        Logger.info(TAG, "adload load.end.adloaded: " + getAdTypeName());
        AdRenderer renderer = rendererRegistry.getRendererForAd(inner);
        Logger.info(TAG, "getAdRendererForAd: " + renderer);
        NativeAdWrapper2 wrapper = new NativeAdWrapper2(
                loadParamsMap,
                (BaseNativeAd) inner,
                this,
                this,
                this,
                renderer);
        wrapper.setAdPriorityIndex(adPriorityIndex);
        wrapper.setDcId(dcid);
        wrapper.setConfigBucketId(configBucketId);
        if (isSameAd(wrapper, localAdPool) || isSameAd(wrapper, adPool)) {
            return;
        }
        if (wrapper.isNativeAd() && wrapper.isLocalAd() > 0) {
            localAdPool.add(wrapper);
        } else {
            // For type "tta", adPool holds only the newest ad: earlier pooled ads are discarded
            // before it is added.
            if ("tta".equals(wrapper.getAdTypeName()) && !adPool.isEmpty()) {
                adPool.clear();
            }
            adPool.add(wrapper);
        }
    }

    /**
     * Tells loadCallback through onAdLoaded, removes the ad from both pools under the same
     * impression-limit rule getAdList uses, and records one load for this position with
     * PreloadManager.
     */
    @Override
    public void onLoggingImpression(INativeAd ad) {
        if (loadCallback != null) {
            loadCallback.onAdLoaded(ad);
        }
        if (impressionLimited && !"ab".contains(adTypeName)) {
            // 限制曝光，移除缓存
            if (adPool.remove(ad)) {
                Logger.debug(TAG, "onLoggingImpression adPoolRemove: " + adTypeName);
            }
            if (localAdPool.remove(ad)) {
                Logger.debug(TAG, "onLoggingImpression adPoolLocalRemove: " + adTypeName);
            }
        }
        PreloadManager.getInstance().recordLoad(positionId, 1);
    }

    public String getAdKeyType() {
        return adapter != null ? adapter.getAdKeyType() : null;
    }

    /**
     * Returns the count of unexpired adPool ads; localAdPool is not counted.
     */
    @Override
    public int getAdType() {
        clearExpiredAds();
        return adPool.size();
    }

    /**
     * Captures currentPlacement and whether the timer is already gone before switching to the
     * background, because a retry or completion can change both before the task runs. Pool sizes
     * are read only when the task runs, so rspSize includes any ads pooled by then.
     */
    private void reportLoadResult(final List<INativeAd> ads, final String errorCode, final String errorMsg, final String adUnitId) {
        final String placement = currentPlacement;
        final boolean timerGone = timeoutTimer == null;
        ThreadHelper.CACHED_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String errorCodeTmp = errorCode;
                // A null code is reported as 10018, and a result with code 10015 is not reported
                // at all.
                if (errorCodeTmp == null) {
                    Logger.debug(TAG, "errorCode is null, set unknown_null");
                    errorCodeTmp = String.valueOf(10018);
                }
                long adNum = ads == null ? 0 : ads.size();
                // With ads, the flag is whether timeoutTimer was already null when the result was
                // reported. Without ads, it is whether the error code is the timeout code
                // sent by LoaderTimeoutTask.
                boolean isTimeout = adNum > 0
                        ? timerGone
                        : "8 timeout".equals(errorCodeTmp);

                if (String.valueOf(10015).equals(errorCodeTmp)) {
                    return;
                }
                AdReportHelper.report(new ReportBuilder()
                        .setEventName("DSP_LOAD")
                        .setLocalOnly(localOnly)
                        .setPositionId(positionId)
                        .setAdTypeName(getAdTypeName())
                        .setDurationMs(System.currentTimeMillis() - loadStartTime)
                        .setResultCount(Long.valueOf(adNum))
                        .setPlacement(placement)
                        .setErrorCode(errorCodeTmp)
                        .setErrorMsg(errorMsg)
                        .setDcid(dcid)
                        .putExtra("configBucketId", configBucketId)
                        .setTestAdFlag(getTestAdFlag(ads, adUnitId))
                        .setStyleKey(StyleConfig.getInstance().getStyleKey(positionId))
                        .setTimeoutFlag(isTimeout)
                        .setLoadWhen(loadWhen)
                        .setPreLoadWhen(preLoadWhen)
                        .setUserAction(userAction)
                        .putExtra("budgetType", String.valueOf(budgetType))
                        .setLocalAdFlag(localAdFlagOf(ads))
                        .setRequestId(requestId)
                        .putExtra("reqSize", String.valueOf(adCount))
                        .putExtra("rspSize", String.valueOf(adPool.size()))
                        .putExtra("nonRepSize", String.valueOf(adPool.size()))
                        .build());

            }
        });
    }

    /**
     * Returns the first ad's isLocalAd value, or -1 for a null or empty list or a first ad that is
     * not a BaseNativeAd.
     */
    private int localAdFlagOf(List<INativeAd> ads) {
        return ads != null && !ads.isEmpty() && ads.get(0) instanceof BaseNativeAd
                ? ((BaseNativeAd) ads.get(0)).isLocalAd() : -1;
    }

    /**
     * With ads, returns the first ad's test flag as "true" or "false"; without ads, returns the
     * adUnitId string itself when given, else "false".
     */
    private String getTestAdFlag(List<INativeAd> ads, String adUnitId) {
        if (ads != null && !ads.isEmpty()) {
            return Boolean.toString(ads.get(0).isTestAd());
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return Boolean.toString(false);
        }
        return adUnitId;
    }

    /**
     * Lifecycle calls pass straight to the adapter, and a null adapter makes them no-ops.
     */
    public void onResume() {
        if (adapter != null) {
            adapter.handleOnResume();
        }
    }

    public void onPause() {
        if (adapter != null) {
            adapter.handleOnPause();
        }
    }

    /**
     * Only detaches the adapter's listener; the pools and caller listeners are kept, which load()
     * handles instead.
     */
    public void release() {
        if (adapter != null) {
            adapter.removeAdapterListener();
        }
    }
}
