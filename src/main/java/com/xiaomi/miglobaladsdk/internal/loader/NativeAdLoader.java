/*
 * Loads native ads for one position through a single adapter and keeps them in two in-memory
 * pools: one for ads the adapter flags as local, and one for the rest. A request from loadAds goes
 * through requestAds, which returns early when the pool already holds enough unexpired ads.
 * Otherwise loadAd asks the adapter on the UI thread with a freshly built parameter map. The
 * adapter answers through the NativeAdapterListener callbacks, which add wrapped ads to the pools,
 * report the outcome in the background and notify the LoaderListener. The loaded flag and a
 * TimeoutTimer track the pending load, and requestAds starts no new load while the flag is
 * cleared. Callers take ads with getAds, getCachedAds, getAdsenseAds or pollAd, which drop expired
 * entries and skip ads whose title matches one already returned or excluded.
 */
package com.xiaomi.miglobaladsdk.internal.loader;

import com.google.common.collect.Lists;

import android.content.Context;
import android.text.TextUtils;

import app.util7.AppUtils;

import com.xiaomi.miglobaladsdk.AdLoadParams;
import com.xiaomi.miglobaladsdk.internal.config.PoolConfig;
import com.xiaomi.miglobaladsdk.internal.config.PositionInfoProvider;
import com.xiaomi.miglobaladsdk.internal.nativead.NativeAdWrapper;
import com.xiaomi.miglobaladsdk.internal.stats.AdReqCountManager;
import com.xiaomi.miglobaladsdk.internal.timer.TimeoutTimer;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdAdapter;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.miglobaladsdk.report.ReportEvent;
import com.xiaomi.utils.Commons;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;

import app.util4.Logger2;
import common.TaskExecutors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for its adapter and for every wrapper it creates, so impressions, clicks
 * and dislikes of handed-out ads come back here before reaching the outside listeners.
 */
public class NativeAdLoader implements NativeAdAdapter.NativeAdapterListener, INativeAd.ImpressionListener, INativeAd.IAdOnClickListener, INativeAd.IOnAdDislikedListener, AdPool {
    /**
     * Placement used by the latest load; loadAd moves it to the next entry of placementIds.
     */
    private String currentPlacementId;
    /**
     * Null when no placements were given, in which case requestAds fails at once with "ssp error".
     */
    private final String[] placementIds;
    private Context context;
    private String positionId;
    private String adTypeName;
    private NativeAdAdapter adapter;
    private TimeoutTimer timeoutTimer;
    private INativeAd.IAdOnClickListener clickListener;
    private INativeAd.IOnAdDislikedListener dislikeListener;
    /**
     * Parameters of the latest load, also handed to each new wrapper; rebuilt by loadAd and
     * getAdsenseAds and cleared by release.
     */
    private Map loadParams;
    private AdLoadParams adLoadParams;
    private LoadConfigBean loadConfig;
    /**
     * Non-local ads, oldest first; pollAd takes from the front, and a new "tta" ad clears the list
     * before being added.
     */
    private final List adPool;
    /**
     * Ads the adapter flags as local (isLocalAd above 0), plus unwrapped ads for the "mib" key
     * type.
     */
    private final List localAdPool;
    /**
     * True while no load is in flight; it starts true so the first requestAds may load, is cleared
     * when a load begins, and is set again when the load succeeds or finally fails.
     */
    private volatile boolean loaded;
    private int timeoutMillis;
    private long loadStartTime;
    private String dcid;
    /**
     * Adapter attempts left in the current load; loadAd spends one, and onAdapterFailed retries
     * only while it stays above 0.
     */
    private int retryCount;
    private int loadNum;
    /**
     * Counter taken modulo the number of placements and never reset, so successive loads cycle
     * through the placements.
     */
    private int placementIndex;
    private AdRendererRegistry rendererRegistry;
    /**
     * When enabled, handed-out ads stay in the pools until their impression is logged; when
     * disabled, they leave as soon as they are handed out (apart from the "ab" case in
     * getCachedAds).
     */
    private boolean poolEnabled;
    private int async;
    private int budgetType;
    private String loadWhen;
    private String preLoadWhen;
    private String userAction;
    private int requestSize;
    private String viewWhen;
    private String scene;
    private LoaderListener listener;
    private String payLoad;
    private String floorPrice;
    /**
     * Value sent as the timeout field of the load report; set from outside and separate from the
     * timed-out flag that reportLoad computes.
     */
    private boolean timeout;
    private boolean isOpenAd;
    private String configBucketId;
    private int adPriorityIndex;

    public NativeAdLoader(Context context, String positionId, String adTypeName, String placements, int timeoutMs, NativeAdAdapter adapter) {
        // Defaults are assigned first; the argument assignments below then override the timeout,
        // position, type and adapter.
        this.timeoutMillis = 8000;
        this.loadNum = 1;
        this.positionId = null;
        this.adTypeName = null;
        this.timeoutTimer = null;
        this.clickListener = null;
        this.dislikeListener = null;
        this.adPool = Lists.newArrayList();
        this.localAdPool = Lists.newArrayList();
        this.loaded = true;
        this.async = 0;
        this.loadWhen = null;
        this.preLoadWhen = null;
        this.userAction = null;
        this.viewWhen = null;
        this.payLoad = "";
        this.floorPrice = null;
        this.isOpenAd = false;
        this.placementIndex = 0;
        this.adPriorityIndex = 0;
        this.retryCount = 1;
        this.context = context;
        this.positionId = positionId;
        this.adTypeName = adTypeName;
        this.timeoutMillis = timeoutMs;
        this.adapter = adapter;
        this.rendererRegistry = new AdRendererRegistry();
        // Read once here, so a later change to the pool config does not reach this loader.
        this.poolEnabled = PoolConfig.getInstance().isPoolEnabled(this.positionId);
        if (!TextUtils.isEmpty(placements)) {
            // "fb" adapters may carry several comma-separated placements
            if ("fb".equals(this.adapter.getAdKeyType())) {
                this.placementIds = placements.split(",");
            } else {
                // Other adapters keep the string whole, so "p1,p2" stays one placement, while an
                // "fb" adapter gets two.
                this.placementIds = new String[1];
                this.placementIds[0] = placements;
            }

            String[] ids = this.placementIds;
            if (ids.length > 0) {
                this.currentPlacementId = ids[0];
                // Built while the setter-backed fields are still unset; loadAd rebuilds the map
                // before each request.
                this.loadParams = this.buildLoadParams(this.loadNum, this.currentPlacementId);
            }
        } else {
            this.placementIds = null;
        }

    }

    public void setLoadConfig(LoadConfigBean loadConfig) {
        this.loadConfig = loadConfig;
    }

    public void setLoadParams(AdLoadParams load) {
        this.adLoadParams = load;
    }

    public void setAdPriorityIndex(int mAdPriorityIndex) {
        this.adPriorityIndex = mAdPriorityIndex;
    }

    public void setListener(LoaderListener listener) {
        this.listener = listener;
    }

    public void setRequestSize(int size) {
        this.requestSize = size;
    }

    public void setPreLoadWhen(String preLoadWhen) {
        this.preLoadWhen = preLoadWhen;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setLoadWhen(String loadWhen) {
        this.loadWhen = loadWhen;
    }

    public void setViewWhen(String viewWhen) {
        this.viewWhen = viewWhen;
    }

    public void setUserAction(String userAction) {
        this.userAction = userAction;
    }

    public void setDcid(String dcid) {
        this.dcid = dcid;
    }

    public void setBudgetType(int budgetType) {
        this.budgetType = budgetType;
    }

    public void setRendererRegistry(AdRendererRegistry rendererRegistry) {
        this.rendererRegistry = rendererRegistry;
    }

    public void setOpenAd(boolean ifOpenAd) {
        this.isOpenAd = ifOpenAd;
    }

    public void setConfigBucketId(String configBucketId) {
        this.configBucketId = configBucketId;
    }

    /**
     * Also true before any load, since the flag starts true.
     */
    public boolean isLoaded() {
        return this.loaded;
    }

    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }

    public void setPayLoad(String payload) {
        this.payLoad = payload;
    }

    public void setFloorPrice(String floorPrice) {
        this.floorPrice = floorPrice;
    }

    public void setAsync(Integer async) {
        this.async = async;
    }

    public String getAdKeyType() {
        return this.adapter != null ? this.adapter.getAdKeyType() : null;
    }

    public String getAdTypeName() {
        return this.adTypeName;
    }

    /**
     * Clears adPool only; localAdPool keeps its ads.
     */
    public void clearAdPool() {
        this.adPool.clear();
    }

    /**
     * Counts the local pool, unlike getAdCount, which counts adPool.
     */
    public int getAdPoolSize() {
        this.removeExpiredLocalAds();
        return this.localAdPool.size();
    }

    /**
     * Returns the live list, so changes made by the caller alter the pool itself.
     */
    public List getAdPool() {
        this.removeExpiredAds();
        return this.adPool;
    }

    public List getLocalAdPool() {
        this.removeExpiredLocalAds();
        return this.localAdPool;
    }

    /**
     * Returns a new list holding both pools after expiry, so changing it leaves the pools
     * untouched.
     */
    public List getAllAds() {
        List resultAds = Lists.newArrayList();
        resultAds.addAll(this.getAdPool());
        resultAds.addAll(this.getLocalAdPool());
        return resultAds;
    }

    /**
     * For key type "mib", count and exclusions are ignored: the whole local pool is returned if it
     * is non-empty, else the adapter's local list, unwrapped. For other types, the local pool is
     * used first and the adapter fills the gap with new wrappers. For example, count 3 with two
     * usable local ads asks the adapter for 1.
     */
    public List getAds(int count, List excludedAds, String payLoad) {
        List resultAds = new ArrayList<>();
        this.removeExpiredLocalAds();
        if ("mib".equals(this.getAdKeyType())) {
            if (!AppUtils.isCollectionEmpty(this.localAdPool)) {
                resultAds.addAll(this.localAdPool);
            } else {
                List localAds = this.adapter.getAdListForLocal(this.currentPlacementId, this.positionId, count, payLoad);
                if (localAds != null) {
                    resultAds.addAll(localAds);
                }
            }

            return resultAds;
        } else {
            int i;
            NativeAdWrapper wrapper;
            if (resultAds.size() < count && !this.localAdPool.isEmpty()) {
                for (i = 0; i < this.localAdPool.size(); ++i) {
                    INativeAd wAdInfo = (INativeAd) this.localAdPool.get(i);
                    if (!this.isSameAd(wAdInfo, excludedAds)) {
                        if (wAdInfo.getAdView() == null) {
                            this.prepareAdView(wAdInfo);
                        }

                        wAdInfo.setGetAdTime(System.currentTimeMillis());
                        resultAds.add(wAdInfo);
                    }

                    if (resultAds.size() >= count) {
                        break;
                    }
                }

                // With pooling off, handed-out ads leave the local pool; with it on, they stay
                // until onLoggingImpression removes them.
                if (!this.poolEnabled && this.localAdPool.removeAll(resultAds)) {
                    Logger2.log("NativeAdLoader", "AdPoolLocal removeAll");
                }
            }

            if (resultAds.size() < count) {
                // Ads fetched here are wrapped for the caller but not added to either pool.
                List list = this.adapter.getAdListForLocal(this.currentPlacementId, this.positionId, count - resultAds.size(), payLoad);
                if (list != null) {
                    for (i = 0; i < list.size(); ++i) {
                        INativeAd oneAdInfo = (INativeAd) list.get(i);
                        AdRenderer adRenderer = this.rendererRegistry.getRendererForAd(oneAdInfo);
                        wrapper = new NativeAdWrapper(this.loadParams, (BaseNativeAd) oneAdInfo, this, this, this, adRenderer);
                        wrapper.setAdPriorityIndex(this.adPriorityIndex);
                        wrapper.setOpenAd(this.isOpenAd);
                        wrapper.setDcid(this.dcid);
                        wrapper.setConfigBucketId(this.configBucketId);
                        // Checked against both the exclusions and the ads already picked, so two
                        // adapter ads with the same title yield one.
                        if (!this.isSameAd(wrapper, excludedAds) && !this.isSameAd(wrapper, resultAds)) {
                            if (wrapper.getAdView() == null) {
                                this.prepareAdView(wrapper);
                            }

                            resultAds.add(wrapper);
                        }

                        if (resultAds.size() >= count) {
                            break;
                        }
                    }
                }
            }

            // Starts background view creation for the first renderable pooled ad, not for the ads
            // being returned.
            this.notifyAdsLoaded();
            return resultAds;
        }
    }

    /**
     * Takes ads from adPool only, skipping any whose title matches one in ads. Because the size
     * check follows the add, count 0 still returns one ad when any qualifies.
     */
    public List getCachedAds(int count, List ads) {
        this.removeExpiredAds();
        List resultAds = new ArrayList<>();

        for (int i = 0; i < this.adPool.size(); ++i) {
            INativeAd wAdInfo = (INativeAd) this.adPool.get(i);
            // local "mi" ads are not handed out from the cached pool
            if (!"mi".equals(this.adapter.getAdKeyType()) || !(wAdInfo instanceof BaseNativeAd) || ((BaseNativeAd) wAdInfo).isLocalAd() != 1) {
                if (!this.isSameAd(wAdInfo, ads)) {
                    if (wAdInfo.getAdView() == null) {
                        this.prepareAdView(wAdInfo);
                    }

                    resultAds.add(wAdInfo);
                }

                if (resultAds.size() >= count) {
                    break;
                }
            }
        }

        // Handed-out ads leave the pool when pooling is off or adTypeName is a substring of "ab"
        // as String.contains tests it; otherwise they stay until their impression is logged.
        if ((!this.poolEnabled || "ab".contains(this.adTypeName)) && this.adPool.removeAll(resultAds)) {
            Logger2.log("NativeAdLoader", "AdPool getAdList remove: " + this.adTypeName);
        }

        this.notifyAdsLoaded();
        return resultAds;
    }

    /**
     * Returns -1 for a null or empty list or a first ad that is not a BaseNativeAd; otherwise the
     * first ad's local type stands for the whole list.
     */
    private int getAdLocalType(List resultAds) {
        return resultAds != null && !resultAds.isEmpty() && resultAds.get(0) instanceof BaseNativeAd ? ((BaseNativeAd) resultAds.get(0)).isLocalAd() : -1;
    }

    @Override
    public int getAdCount() {
        this.removeExpiredAds();
        return this.adPool.size();
    }

    /**
     * Fetches straight from the adapter and never touches the pools. The position id is written as
     * the placement id of the rebuilt load params, which later wrappers also receive until the
     * next rebuild.
     */
    public List getAdsenseAds(int count, List ads) {
        Logger2.log("NativeAdLoader", "getAdsense: " + this.positionId);
        List resultAds = new ArrayList<>();
        List list = this.adapter.getAdsenseList(this.positionId, count);
        if (AppUtils.isCollectionEmpty(list)) {
            return resultAds;
        } else {
            this.loadParams = this.buildLoadParams(count, this.positionId);

            for (int i = 0; i < list.size(); ++i) {
                INativeAd wAdInfo = (INativeAd) list.get(i);
                AdRenderer renderer = this.rendererRegistry.getRendererForAd(wAdInfo);
                NativeAdWrapper wrapper = new NativeAdWrapper(this.loadParams, (BaseNativeAd) wAdInfo, this, this, this, renderer);
                wrapper.setAdPriorityIndex(this.adPriorityIndex);
                wrapper.setOpenAd(this.isOpenAd);
                wrapper.setDcid(this.dcid);
                wrapper.setConfigBucketId(this.configBucketId);
                if (!this.isSameAd(wrapper, ads) && !this.isSameAd(wrapper, resultAds)) {
                    if (wrapper.getAdView() == null) {
                        this.prepareAdView(wrapper);
                    }

                    resultAds.add(wrapper);
                }

                if (resultAds.size() >= count) {
                    break;
                }
            }

            return resultAds;
        }
    }

    /**
     * Wraps an adapter ad with the current load params and routes it. Native ads with a positive
     * local flag go to localAdPool, and all others go to adPool. A title already present in either
     * pool drops the new ad.
     */
    private void addAdToPool(INativeAd wAdInfo) {
        if (wAdInfo != null) {
            Logger2.i("NativeAdLoader", "adload load.end.adloaded: " + this.getAdTypeName());
            AdRenderer renderer = this.rendererRegistry.getRendererForAd(wAdInfo);
            Logger2.i("NativeAdLoader", "getAdRendererForAd: " + renderer);
            NativeAdWrapper wrapper = new NativeAdWrapper(this.loadParams, (BaseNativeAd) wAdInfo, this, this, this, renderer);
            wrapper.setAdPriorityIndex(this.adPriorityIndex);
            wrapper.setOpenAd(this.isOpenAd);
            wrapper.setDcid(this.dcid);
            wrapper.setConfigBucketId(this.configBucketId);
            if (!this.isSameAd(wrapper, this.localAdPool) && !this.isSameAd(wrapper, this.adPool)) {
                if (wrapper.isNativeAd() && wrapper.isLocalAd() > 0) {
                    this.localAdPool.add(wrapper);
                } else {
                    // a new "tta" ad replaces whatever is cached
                    if ("tta".equals(wrapper.getAdTypeName()) && !this.adPool.isEmpty()) {
                        this.adPool.clear();
                    }

                    this.adPool.add(wrapper);
                }
            }

        }
    }

    /**
     * Snapshots the loader's fields into the map the adapter reads, so setters called later take
     * effect only on the next build.
     */
    private Map buildLoadParams(int loadSize, String placementId) {
        Map loadParams = new HashMap();
        loadParams.put("positionid", this.positionId);
        loadParams.put("placementid", placementId);
        loadParams.put("load_size", loadSize);
        loadParams.put("loadWhen", this.loadWhen);
        loadParams.put("preLoadWhen", this.preLoadWhen);
        loadParams.put("userAction", this.userAction);
        loadParams.put("viewWhen", this.viewWhen);
        loadParams.put("isOpenAd", this.isOpenAd);
        loadParams.put("dcid", this.dcid);
        loadParams.put("isAsync", this.async);
        loadParams.put("configBucketId", this.configBucketId);
        loadParams.put("ad_type_name", this.getAdTypeName());
        // Stored inverted: true when personalized ads are turned off.
        loadParams.put("is_non_personalized_ad", !Commons.isPersonalizedAdEnabled(this.context));
        loadParams.put("report_pkg_name", this.adTypeName);
        long defaultCacheTime = 0L;
        if (this.adapter != null) {
            defaultCacheTime = this.adapter.getDefaultCacheTime();
        }

        // cache at least 30 minutes
        if (defaultCacheTime < 1800000L) {
            // An adapter default of 600000 ms is raised to 1800000, while 3600000 would be kept as
            // is.
            defaultCacheTime = 1800000L;
        }

        loadParams.put("cache_time", defaultCacheTime);
        loadParams.put("load_config_adapter", this.loadConfig);
        if (this.adLoadParams != null) {
            loadParams.put("is_adaptivebanner", this.adLoadParams.getIsAdaptiveBanner());
            loadParams.put("mopub_native_render", this.adLoadParams.getExposeExtra("mopub_native_render"));
            // Inverse of the report-show-ignore-view setting.
            loadParams.put("cm_check_view", !this.adLoadParams.getReportShowIgnoreView());
            loadParams.put("extra_object", this.adLoadParams.getExtraObject());
            loadParams.put("except_packages", this.adLoadParams.getExceptPackages());
            loadParams.put("extra_gaid", AdvertisingIdHelper.getInstance().getGAId());
            loadParams.put("payLoad", this.payLoad);
            loadParams.put("floorPrice", this.floorPrice);
            // Container and loading views are passed only for in-stream video and audio loads.
            if (this.adLoadParams.isInstreamVideo() || this.adLoadParams.isAudioAd()) {
                loadParams.put("ad_container_view", this.adLoadParams.getContainerView());
                loadParams.put("container_width", this.adLoadParams.getContainerWidth());
                loadParams.put("container_height", this.adLoadParams.getContainerHeight());
                loadParams.put("ad_loading_view", this.adLoadParams.getAdLoadingView());
            }

            if (this.adLoadParams.isBannerAd()) {
                loadParams.put("support_webview", this.adLoadParams.getWebViewBannerSupported());
                loadParams.put("banner_ad_sizes", this.adLoadParams.getAdSizes());
            }

            loadParams.put("launcher_activity", this.adLoadParams.getLauncherActivity());
            if (this.adLoadParams.isAudioAd()) {
                loadParams.put("audio_type", this.adLoadParams.getAudioType());
            }

            loadParams.put("native_media_aspect_ratio", this.adLoadParams.getMediaAspectRatio());
            loadParams.put("imgWidthFromMedia", this.adLoadParams.getImgWidth());
            loadParams.put("is_native_banner", Commons.isNativeBanner(this.adTypeName));
            loadParams.put("mediaExplds", this.adLoadParams.getMediaExplds());
        } else {
            // Without adLoadParams, this is the only key added after the cache entries, so
            // adapters see none of the extras above.
            loadParams.put("cm_check_view", true);
        }

        return loadParams;
    }

    /**
     * An explicit requestSize wins; otherwise a config adSize above 1 is used, and anything else,
     * including a missing config, requests 1.
     */
    public void loadAds() {
        if (this.requestSize != 0) {
            this.requestAds(this.requestSize);
        } else if (this.loadConfig != null && this.loadConfig.adSize > 1) {
            this.requestAds(this.loadConfig.adSize);
        } else {
            this.requestAds(1);
        }

    }

    /**
     * Works only for key types "mi", "mii" and "mib" and returns false for the rest. It tops up
     * localAdPool toward count and returns whether the pool is non-empty afterward, which can be
     * true with fewer ads than asked. For example, count 3 with one pooled ad asks the adapter for
     * 2.
     */
    public boolean loadLocalAds(int count, String payLoad) {
        if (!"mi".equals(this.getAdKeyType()) && !"mii".equals(this.getAdKeyType()) && !"mib".equals(this.getAdKeyType())) {
            return false;
        } else {
            this.removeExpiredLocalAds();
            if (!this.localAdPool.isEmpty() && this.localAdPool.size() >= count) {
                return true;
            } else {
                List localAds = this.adapter.getAdListForLocal(this.currentPlacementId, this.positionId, count - this.localAdPool.size(), payLoad);
                if (!AppUtils.isCollectionEmpty(localAds)) {
                    if ("mib".equals(this.getAdKeyType())) {
                        // "mib" ads enter the pool unwrapped and without the title check.
                        this.localAdPool.addAll(localAds);
                        return true;
                    }

                    for (int i = 0; i < localAds.size(); ++i) {
                        INativeAd wAdInfo = (INativeAd) localAds.get(i);
                        AdRenderer renderer = this.rendererRegistry.getRendererForAd(wAdInfo);
                        NativeAdWrapper wrapper = new NativeAdWrapper(this.loadParams, (BaseNativeAd) wAdInfo, this, this, this, renderer);
                        wrapper.setAdPriorityIndex(this.adPriorityIndex);
                        wrapper.setOpenAd(this.isOpenAd);
                        wrapper.setDcid(this.dcid);
                        wrapper.setConfigBucketId(this.configBucketId);
                        if (!this.isSameAd(wrapper, this.localAdPool)) {
                            this.localAdPool.add(wrapper);
                        }
                    }
                }

                return !this.localAdPool.isEmpty();
            }
        }
    }

    /**
     * Starts a load only when placements exist, the pool is short and no load is pending. loadNum
     * covers the shortfall but never drops below the adapter's default. For example, count 3 with
     * 1 cached ad loads 2 with a default of 1, and loads 5 with a default of 5.
     */
    private void requestAds(int count) {
        if (this.placementIds != null && this.placementIds.length != 0) {
            this.removeExpiredAds();
            // Enough cached ads end the request without a load and report it as finished from
            // cache.
            if (this.adPool.size() >= count) {
                if (this.listener != null) {
                    this.listener.onLoadFinished(this.getAdTypeName(), true);
                }

                if (Logger2.isVerbose()) {
                    Logger2.logParts("NativeAdLoader", "real to load ", this.getAdTypeName() + " fail, adLoad has cache enough, cache size: " + this.adPool.size());
                }

            } else {
                if (!this.adPool.isEmpty() && Logger2.isVerbose()) {
                    Logger2.logParts("NativeAdLoader", "real to load ", this.getAdTypeName() + ", adLoad has cache but not enough, cache size: " + this.adPool.size());
                }

                // A load already in flight makes this call do nothing, and this call triggers no
                // listener callback.
                if (!this.loaded) {
                    Logger2.i("NativeAdLoader", "real to load " + this.getAdTypeName() + " fail, mLoaded=" + this.loaded);
                } else {
                    this.loadNum = Math.max(count - this.adPool.size(), this.adapter != null ? this.adapter.getDefaultLoadNum() : 1);
                    // with several placements, one retry on the next placement
                    this.retryCount = this.placementIds.length > 1 ? 2 : 1;
                    this.loaded = false;
                    this.loadStartTime = System.currentTimeMillis();
                    // A timer that is still set is left running and is not restarted; the field is
                    // nulled only when a load ends.
                    if (this.timeoutTimer == null) {
                        NativeAdLoader.TimeoutRunnable timeout = new NativeAdLoader.TimeoutRunnable(this);
                        this.timeoutTimer = new TimeoutTimer(timeout, "Loader_Timeout");
                        this.timeoutTimer.start(this.timeoutMillis);
                    }

                    this.loadAd();
                }
            }
        } else {
            if (this.listener != null) {
                this.listener.onLoadFailed(this.getAdTypeName(), "ssp error");
            }

        }
    }

    /**
     * Spends one attempt, moves to the next placement, rebuilds the params and asks the adapter on
     * the UI thread, re-registering this loader as the adapter's listener first. With placements
     * p1 and p2, the first call uses p1 and a retry after failure uses p2.
     */
    private void loadAd() {
        --this.retryCount;
        // Because the index is never reset, the next request continues the cycle: after p1 alone
        // it starts at p2, and after p1 then p2 it starts at p1 again.
        this.currentPlacementId = this.placementIds[this.placementIndex++ % this.placementIds.length];
        this.loadParams = this.buildLoadParams(this.loadNum, this.currentPlacementId);
        this.adapter.setNativeAdAdapterListener(this);
        ThreadHelper.postOnUiThread(new LoggingRunnable("NativeAdLoader", "AdLoader LoadAd") {
            @Override
            public void execute() {
                NativeAdLoader.this.adapter.loadNativeAd(NativeAdLoader.this.context, NativeAdLoader.this.loadParams);
            }
        });
        if (Logger2.isVerbose()) {
            Logger2.logParts("NativeAdLoader", "adLoad load.begin: ", this.getAdTypeName(), " ,num: " + this.loadNum, " ,placement: ", this.currentPlacementId);
        }

    }

    /**
     * Reports on a background executor. The placement and the timer state are taken when the
     * result is reported; the other loader fields it reads reflect their values when the task runs.
     */
    private void reportLoad(final List list, final String errorCode, final String intent, final String response) {
        final String placementId = this.currentPlacementId;
        final boolean timerGone = this.timeoutTimer == null;
        TaskExecutors.DEFAULT.execute(new Runnable() {
            @Override
            public void run() {
                String adLoadErrorCode = errorCode;
                if (adLoadErrorCode == null) {
                    Logger2.log("NativeAdLoader", "errorCode is null, set unknown_null");
                    adLoadErrorCode = String.valueOf(10018);
                }

                long count = list == null ? 0L : (long) list.size();
                boolean isTimeout;
                // With ads, the load counts as timed out when the timer field was already null when
                // the result was reported. Without ads, only the "8 timeout" code counts.
                if (count > 0L) {
                    // For example, if the timer fires and onAdapterFailed nulls it, ads that
                    // arrive afterward are reported as timed out.
                    isTimeout = timerGone;
                } else {
                    isTimeout = "8 timeout".equals(adLoadErrorCode);
                }

                // Results with code 10015 produce no report at all.
                if (!String.valueOf(10015).equals(adLoadErrorCode)) {
                    // The duration is measured from the start of the request in requestAds, so a
                    // retry reports the time since the first attempt. rspSize and nonRepSize both
                    // carry the adPool size when the task runs, not the size of this result.
                    AdReportHelper.report((new ReportEvent.Builder()).setAction("DSP_LOAD").setTimeout(NativeAdLoader.this.timeout).setPositionId(NativeAdLoader.this.positionId).setAdTypeName(NativeAdLoader.this.getAdTypeName()).setDuration(System.currentTimeMillis() - NativeAdLoader.this.loadStartTime).setLoadedCount(Long.valueOf(count)).setPlacementId(placementId).setErrorCode(adLoadErrorCode).setIntent(intent).setDcid(NativeAdLoader.this.dcid).putExtra("configBucketId", NativeAdLoader.this.configBucketId).setTestFlag(NativeAdLoader.this.resolveTestFlag(list, response)).setPositionInfo(PositionInfoProvider.getInstance().getInfo(NativeAdLoader.this.positionId)).setTimedOut(isTimeout).setLoadWhen(NativeAdLoader.this.loadWhen).setPreLoadWhen(NativeAdLoader.this.preLoadWhen).setUserAction(NativeAdLoader.this.userAction).putExtra("budgetType", String.valueOf(NativeAdLoader.this.budgetType)).setLocalAdType(NativeAdLoader.this.getAdLocalType(list)).setScene(NativeAdLoader.this.scene).putExtra("reqSize", String.valueOf(NativeAdLoader.this.requestSize)).putExtra("rspSize", String.valueOf(NativeAdLoader.this.adPool.size())).putExtra("nonRepSize", String.valueOf(NativeAdLoader.this.adPool.size())).build());
                }

            }
        });
    }

    /**
     * Creates the view on the calling thread, and only when the registry renders ads and has a
     * renderer for this ad.
     */
    private void prepareAdView(INativeAd nativeAd) {
        if (this.rendererRegistry.isAdRenderer()) {
            if (this.rendererRegistry.getRendererForAd(nativeAd) == null) {
                Logger2.e("NativeAdLoader", "Renderer is null");
            } else {
                if (nativeAd.getAdView() == null) {
                    nativeAd.createAdView(this.context);
                }

            }
        }
    }

    // creates the view of the first renderable ad in the background
    private void notifyAdsLoaded() {
        if (this.rendererRegistry.isAdRenderer()) {
            Iterator iterator = this.adPool.iterator();

            while (iterator.hasNext()) {
                final INativeAd wAdInfo = (INativeAd) iterator.next();
                if (this.rendererRegistry.getRendererForAd(wAdInfo) != null) {
                    ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("NativeAdLoader", "notifyNativeAdLoaded") {
                        @Override
                        public void execute() {
                            if (wAdInfo.getAdView() == null) {
                                wAdInfo.createAdView(NativeAdLoader.this.context);
                            }

                        }
                    });
                    // Returns after the first match, so each call schedules at most one view;
                    // local ads are tried only when no pooled ad has a renderer.
                    return;
                }
            }

            iterator = this.localAdPool.iterator();

            while (iterator.hasNext()) {
                final INativeAd wAdInfo = (INativeAd) iterator.next();
                if (this.rendererRegistry.getRendererForAd(wAdInfo) != null) {
                    ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable("NativeAdLoader", "notifyNativeAdLoaded") {
                        @Override
                        public void execute() {
                            if (wAdInfo.getAdView() == null) {
                                wAdInfo.createAdView(NativeAdLoader.this.context);
                            }

                        }
                    });
                    return;
                }
            }

        }
    }

    /**
     * Adds the ads to the pools at once, then on the UI thread marks the load done, stops the
     * timer and reports a fresh load. A null or empty list changes nothing, so the load stays
     * pending until the timer fires.
     */
    private void notifyAppendAds(final List ads) {
        if (ads != null && !ads.isEmpty()) {
            final Iterator iterator = ads.iterator();

            while (iterator.hasNext()) {
                INativeAd wAdInfo = (INativeAd) iterator.next();
                this.addAdToPool(wAdInfo);
            }

            ThreadHelper.runOnUiThread(new LoggingRunnable("NativeAdLoader", "appendAds") {
                @Override
                public void execute() {
                    NativeAdLoader.this.loaded = true;
                    NativeAdLoader.this.stopTimeoutTimer();
                    if (NativeAdLoader.this.listener != null) {
                        NativeAdLoader.this.listener.onLoadFinished(NativeAdLoader.this.getAdTypeName(), false);
                    }

                }
            });
        }
    }

    /**
     * Nulling the field lets requestAds create a new timer, and it marks later results as arriving
     * after the load ended for reportLoad.
     */
    private void stopTimeoutTimer() {
        if (this.timeoutTimer != null) {
            this.timeoutTimer.cancel();
            this.timeoutTimer = null;
        }

    }

    /**
     * Drops null entries as well as expired ads; the emptiness check runs before the lock is
     * taken.
     */
    private void removeExpiredAds() {
        if (!this.adPool.isEmpty()) {
            synchronized (this.adPool) {
                Iterator iterator = this.adPool.iterator();

                while (true) {
                    INativeAd wAdInfo;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        wAdInfo = (INativeAd) iterator.next();
                    } while (wAdInfo != null && !wAdInfo.hasExpired());

                    iterator.remove();
                }
            }
        }
    }

    /**
     * Same rule as removeExpiredAds, applied to localAdPool.
     */
    private void removeExpiredLocalAds() {
        if (!this.localAdPool.isEmpty()) {
            synchronized (this.localAdPool) {
                Iterator iterator = this.localAdPool.iterator();

                while (true) {
                    INativeAd wAdInfo;
                    do {
                        if (!iterator.hasNext()) {
                            return;
                        }

                        wAdInfo = (INativeAd) iterator.next();
                    } while (wAdInfo != null && !wAdInfo.hasExpired());

                    iterator.remove();
                }
            }
        }
    }

    // ads are considered the same when their titles match
    private boolean isSameAd(INativeAd wAdInfo, List wAdInfos) {
        boolean isSameAd = false;
        if (wAdInfos != null && !wAdInfos.isEmpty()) {
            Iterator iterator = wAdInfos.iterator();

            while (iterator.hasNext()) {
                INativeAd ad = (INativeAd) iterator.next();
                // Entries with an empty title never match, and a candidate with a null title
                // matches nothing; titles are compared exactly, including case.
                if (!TextUtils.isEmpty(ad.getAdTitle()) && ad.getAdTitle().equals(wAdInfo.getAdTitle())) {
                    isSameAd = true;
                    Logger2.i("NativeAdLoader", "is same ad: " + ad.getAdTitle());
                    break;
                }
            }

            return isSameAd;
        } else {
            Logger2.i("NativeAdLoader", "isSameAd false,INativeAds = null");
            return false;
        }
    }

    /**
     * Uses the first ad's test flag when there are ads; otherwise it uses the response string, or
     * "false" when that is empty.
     */
    private String resolveTestFlag(List list, String response) {
        return list != null && !list.isEmpty() ? Boolean.toString(((INativeAd) list.get(0)).isTestAd()) : (TextUtils.isEmpty(response) ? Boolean.toString(false) : response);
    }

    public void setDislikeListener(INativeAd.IOnAdDislikedListener des) {
        this.dislikeListener = des;
    }

    public void onPause() {
        if (this.adapter != null) {
            this.adapter.handleOnPause();
        }
    }

    public void onResume() {
        if (this.adapter != null) {
            this.adapter.handleOnResume();
        }
    }

    public void removeAdapterListener() {
        if (this.adapter != null) {
            this.adapter.removeAdapterListener();
        }
    }

    /**
     * Forwards the shown ad as onAdLoaded. When pooling is on and the type is not matched by "ab",
     * it drops the ad from both pools, the mirror of the removal in getCachedAds. Each impression
     * adds one to the position's request count.
     */
    @Override
    public void onLoggingImpression(INativeAd nativeAd) {
        if (this.listener != null) {
            this.listener.onAdLoaded(nativeAd);
        }

        if (this.poolEnabled && !"ab".contains(this.adTypeName)) {
            if (this.adPool.remove(nativeAd)) {
                Logger2.log("NativeAdLoader", "onLoggingImpression adPoolRemove: " + this.adTypeName);
            }

            if (this.localAdPool.remove(nativeAd)) {
                Logger2.log("NativeAdLoader", "onLoggingImpression adPoolLocalRemove: " + this.adTypeName);
            }
        }

        AdReqCountManager.getInstance().addCount(this.positionId, 1);
    }

    /**
     * Drops the params and all three listeners and unregisters the views of adPool ads. Ads stay
     * in both pools, and the views of localAdPool ads are left as they are.
     */
    @Override
    public void release() {
        if (this.loadParams != null) {
            this.loadParams.clear();
            this.loadParams = null;
        }

        this.listener = null;
        this.clickListener = null;
        this.dislikeListener = null;
        if (AppUtils.isCollectionEmpty(this.adPool)) {
            Logger2.log("NativeAdLoader", "mAdPool is null");
        } else {
            Iterator iterator = this.adPool.iterator();

            while (iterator.hasNext()) {
                INativeAd ad = (INativeAd) iterator.next();
                ad.unregisterView();
            }
        }

    }

    @Override
    public void onAdClick(INativeAd adInfo) {
        if (this.clickListener != null) {
            this.clickListener.onAdClick(adInfo);
        }

    }

    public void setClickListener(INativeAd.IAdOnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public INativeAd pollAd() {
        // Returns the oldest unexpired ad and removes it, or returns null when none remain.
        this.removeExpiredAds();
        return !this.adPool.isEmpty() ? (INativeAd) this.adPool.remove(0) : null;
    }

    @Override
    public void onAdDisliked(final INativeAd ad, final int index) {
        // The listener is read when the posted task runs, so one cleared before then receives
        // nothing.
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (NativeAdLoader.this.dislikeListener != null) {
                    NativeAdLoader.this.dislikeListener.onAdDisliked(ad, index);
                }

            }
        });
    }

    @Override
    public void onAdapterLoadedAddPool(List ads) {
        if (ads != null && !ads.isEmpty()) {
            Iterator iterator = ads.iterator();

            while (iterator.hasNext()) {
                INativeAd ad = (INativeAd) iterator.next();
                this.addAdToPool(ad);
            }

            this.reportLoad(ads, "", (String) null, (String) null);
        }

    }

    @Override
    public void onAdapterLoaded(List ads) {
        // Reporting first captures the timer state before notifyAppendAds can stop it.
        this.reportLoad(ads, "", (String) null, (String) null);
        this.notifyAppendAds(ads);
    }

    @Override
    public void onAdapterLoaded(INativeAd nativeAd) {
        Logger2.debugConcat("NativeAdLoader", "onAdapterLoaded->adTypeName=", this.getAdTypeName(), ", ad: ", nativeAd.toString());
        List ads = new ArrayList<>();
        ads.add(nativeAd);
        this.reportLoad(ads, "", (String) null, (String) null);
        this.notifyAppendAds(ads);
    }

    @Override
    public void onAdapterFailed(List nativeAds, final String errorCode, String payLoad, final String response) {
        this.reportLoad(nativeAds, errorCode, payLoad, response);
        if (this.retryCount > 0) {
            this.loadAd();
        } else {
            this.loaded = true;
            this.stopTimeoutTimer();
            if (this.listener != null) {
                this.listener.onLoadFailed(this.getAdTypeName(), errorCode);
            }
        }

    }

    // fails the pending load when the adapter gives no callback in time
    public static class TimeoutRunnable implements Runnable {
        /**
         * Weak so that a pending timer does not keep the loader reachable; once the loader is
         * collected, the timeout does nothing.
         */
        private WeakReference ownerRef;

        public TimeoutRunnable(NativeAdLoader service) {
            this.ownerRef = new WeakReference(service);
        }

        @Override
        public void run() {
            ThreadHelper.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NativeAdLoader service = (NativeAdLoader) NativeAdLoader.TimeoutRunnable.this.ownerRef.get();
                    if (service != null) {
                        Logger2.i("NativeAdLoader", service.getAdTypeName() + " no callback timeout");
                        // Zeroing retries makes the failure below end the load instead of trying
                        // another placement, and its "8 timeout" code is what reportLoad counts as
                        // a timeout.
                        service.retryCount = 0;
                        service.onAdapterFailed((List) null, "8 timeout", (String) null, (String) null);
                    }

                }
            });
        }
    }

    /**
     * onLoadFinished's flag is true when cached ads satisfied the request and false after a fresh
     * load; onAdLoaded fires when an ad's impression is logged.
     */
    public interface LoaderListener {
        void onAdLoaded(INativeAd nativeAd);

        void onLoadFailed(String adTypeName, String errorCode);

        void onLoadFinished(String adTypeName, boolean fromCache);
    }
}
