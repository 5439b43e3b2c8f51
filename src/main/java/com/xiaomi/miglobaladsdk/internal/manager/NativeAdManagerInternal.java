/*
 * Coordinates ad loading for one position. requestAd moves the work to a background executor,
 * where the init, remote-config, throttle and network checks run before the position's DSP configs
 * are fetched. Up to a parallel count of loaders then start, with at most one real-time bid
 * request per load. Loader callbacks record a per-DSP status in bidLoadTracker and post
 * checkFinishRunnable and issueNextRunnable to the UI thread. There checkIfAllFinished or
 * checkIsFinishedBySpeed weigh config order, ad counts, bid state and the PriorityTimer, and end
 * the load through notifyAdLoadFinished, which sets isFinished and calls the media listener.
 * getAd, getAdList and getAdView later pull ads from the loaders in bid-sorted order, top up from
 * local caches and getAdSenseAds, and apply an X-out block stored in SharedPreferences after a
 * dislike.
 */
package com.xiaomi.miglobaladsdk.internal.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.miglobaladsdk.AdLoadParams;
import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.MiAdManager;
import com.xiaomi.miglobaladsdk.advalue.AdImpressValue;
import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize;
import com.xiaomi.miglobaladsdk.bid.AuctionManager;
import com.xiaomi.miglobaladsdk.bid.BidCallback;
import com.xiaomi.miglobaladsdk.bid.bean.BidDataBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidDspListBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidResponse;
import com.xiaomi.miglobaladsdk.internal.app.AppContextProvider;
import com.xiaomi.miglobaladsdk.internal.collection.ConfigListUtils;
import com.xiaomi.miglobaladsdk.internal.config.AdConfigManager;
import com.xiaomi.miglobaladsdk.internal.config.DspConfig;
import com.xiaomi.miglobaladsdk.internal.config.PositionStatusStore;
import com.xiaomi.miglobaladsdk.internal.util.PriorityTimer;
import com.xiaomi.miglobaladsdk.internal.control.RemoteConfigState;
import com.xiaomi.miglobaladsdk.internal.executor.SdkExecutors;
import com.xiaomi.miglobaladsdk.internal.init.InitListener;
import com.xiaomi.miglobaladsdk.internal.pool.AdPool;
import com.xiaomi.miglobaladsdk.internal.preload.PreloadManager;
import com.xiaomi.miglobaladsdk.internal.status.LoadStatus;
import com.xiaomi.miglobaladsdk.loader.AdLoader;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;
import com.xiaomi.miglobaladsdk.nativead.view.AdView;
import com.xiaomi.miglobaladsdk.nativead.view.AdViewManager;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.miglobaladsdk.report.PvRecorder;
import com.xiaomi.miglobaladsdk.report.ReportEvent;
import com.xiaomi.utils.DeviceUtils;
import com.xiaomi.utils.ThreadHelper;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;
import com.zeus.gmc.sdk.mobileads.columbus.ad.PreAdManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import logging.SdkLog;

import network.NetworkPolicy;

import org.json.JSONArray;

/**
 * Acts as the load, click and dislike listener itself: requestBeanWithAdm and bindLoader register
 * this instance on each loader they touch, so results, clicks and dislikes from every DSP arrive
 * in the overridden callbacks below.
 */
public class NativeAdManagerInternal
        implements
        AdLoader.LoadListener,
        INativeAd.IAdOnClickListener,
        INativeAd.IOnAdDislikedListener {

    private static final String TAG = "NativeAdManagerInternal";

    /**
     * Configs of the current load in priority order. An index into this list is the same index
     * used by bidIndexStatus and indexOfDsp. handleConfigList sets it, and getLocalAdList
     * overwrites it with the list held by AdConfigManager.
     */
    private List<DspConfig> dspConfigs;

    private OnAdPaidEventListener adPaidListener;

    /**
     * Count passed to NativeAdListManagerListener.adLoaded. notifyAdLoaded sets it to 1 and
     * notifyAdsLoaded sets it to its argument before the listener notification is posted.
     */
    private int loadedAdCount;

    public String mediaExplds;

    /**
     * Comma-joined names of the RTB configs (bidMode 1, not isBidding), e.g. "a,b," for configs a
     * and b. resetBidLoadingStatus builds it, and it is the key under which auctionManager stores
     * this load's bid response.
     */
    private String bidKey;

    /**
     * Set when the bid request of this load is issued, so loadDspAtIndex sends at most one.
     * notifyAdLoadFinished clears it for the next load.
     */
    private boolean rtbBidStarted;

    public NativeAdManager.NativeAdManagerListener listener;

    private LoadConfigBean loadConfigBean;

    private int parallelLoadCount;

    /**
     * Number of ads the media asked for. A value above 1 selects the multi-ad branch of
     * checkIfAllFinished and the count paths of checkIsFinishedBySpeed. In view mode
     * requestAdInternal refreshes it from AdConfigManager.
     */
    private int needLoadAdSize;

    /**
     * Sum of getAdCount over the configured loaders. Each finish check resets it and rebuilds it,
     * so it reflects only the latest check.
     */
    private int allDspLoadAdSize;

    private AdLoadParams loadParams = new AdLoadParams();

    private boolean isAutoLoad = false;

    /**
     * Set by onAdLoaded when every index before the loaded DSP is already loading, which makes
     * issueNextRunnable stop starting further loaders. handleConfigList clears it for each new
     * load.
     */
    private boolean optimizedSkip = false;

    /**
     * False only while a load runs. requestAdInternal clears it; notifyAdLoadFinished and
     * tryGetLocalAdList set it. Volatile because executor threads write it and runnables posted to
     * the UI thread read it.
     */
    private volatile boolean isFinished = true;

    /**
     * Set by isReady(1) and consumed by isReady(2), so a 1-then-2 pair of calls sends only one
     * IS_READY report.
     */
    private volatile boolean isLoadPending = false;

    private boolean isDisliked = false;

    /**
     * Priority 1 timeout timer
     */
    private PriorityTimer priorityTimer = null;

    /**
     * Names gathered by addDisabledDsps. handleConfigList drops matching configs,
     * case-insensitively, on every load, and this list is never cleared here.
     */
    private List<String> disabledDsps = new ArrayList<>();

    public LoaderManager loaderManager = new LoaderManager();

    /**
     * Per-DSP result of the current load. A null getStatus means the DSP has not reported yet,
     * which both finish checks treat as still waiting while the timer runs.
     */
    private BidLoadTracker bidLoadTracker = new BidLoadTracker();

    /**
     * Per-index loading flags, sized to dspConfigs in loadChildAds. issueToLoadNext starts the
     * first index not yet marked.
     */
    private BidIndexStatus bidIndexStatus = new BidIndexStatus();

    /**
     * DSP name to its last load error message, plus an "adSwitch" entry for some blocks. Its
     * toString is sent as the no-fill reason and stored as load status when the fallback fails.
     */
    private ConcurrentHashMap<String, String> blockReasons = new ConcurrentHashMap<>();

    private List<BannerAdSize> bannerSizes = new ArrayList<>();

    /**
     * Every ad handed out by getAdList or getLocalAdList, kept so that clearLoadedAds and destroy
     * can detach listeners and views later.
     */
    private List<INativeAd> loadedAds = new ArrayList<>();

    /**
     * Placement id to price data. putConfigImpressValue writes an entry from the config when that
     * config's load starts, and updateImpressValues writes bid prices. applyImpressValues copies
     * matching entries onto handed-out ads.
     */
    private ConcurrentHashMap<String, AdImpressValue> impressValues = new ConcurrentHashMap<>();

    /**
     * Start of the current load. Report durations and the 60000 ms reuse window in
     * requestAdInternal are measured from it.
     */
    private long requestTime = 0L;

    /**
     * Starts equal to requestTime. onAdLoaded moves it to the time of the first successful load,
     * and reports use lastLoadTime - requestTime as total duration when it is positive.
     */
    private long lastLoadTime = 0L;

    /**
     * Milliseconds the PriorityTimer is started with in loadChildAds, which replaces the 8000
     * default with the first config's timeout.
     */
    private int loadTimeoutMs = 8000;

    /**
     * Sum of getCachedCount over loaders of type "mi", "mii" or "mib", rebuilt by each finish
     * check.
     */
    private int localAdSize = 0;

    /**
     * Time the current X-out block began, persisted as XoutStartTime.
     */
    private long xoutStartTime = 0L;

    /**
     * Length of the X-out block in ms. The default 86400000 is 24 hours. handleConfigList sets it
     * from xoutTimeMinutes, e.g. 30 minutes gives 30 * 60 * 1000 = 1800000.
     */
    private long xoutTime = 86400000L;

    /**
     * True when the finish checks need not wait for bidding. requestBeanWithAdm copies each
     * started config's isBidding into it, and judgeBiddingOver, finishBidding and
     * bidTimeoutRunnable set it back to true.
     */
    private boolean isStopBid = true;

    /**
     * Copied from the first config. Only the value 1 lets onAdDisliked start an X-out block.
     */
    private int xoutSwitchOn = 1;

    private int adPriority = 0;

    private String requestId = null;

    /**
     * Load trigger tag. With "-1", notifyAdLoadFinished delivers adLoaded and adFailedToLoad to a
     * plain listener. Any other value suppresses those calls and, on failure, schedules a preload
     * with 2 unless the tag is already "2".
     */
    private String preloadWhen = "-1";

    private String loadSource = null;

    private String viewWhen = null;

    private LoadStatus loadStatus = new LoadStatus();

    private boolean loaderFlag = false;

    /**
     * 0 until a successful load is notified, 1 right after, and 2 once a GET_AD report follows.
     * reportFull sends it as the load state of every event.
     */
    private int adLoadState = 0;

    /**
     * Handed to the PriorityTimer in loadChildAds. When the timer fires it stops the wait for bids
     * and queues one more finish check so the load can end on timeout.
     */
    private Runnable bidTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (SdkLog.isDebug()) {
                SdkLog.info(
                        TAG,
                        "Bidding->wait time out for bidding , mIsStopBid=" + isStopBid);
            }
            isStopBid = true;
            checkIfAllFinishedAsync("timeout");
        }
    };

    /**
     * Posted by issueNextAsync after each loader result. It starts the next unstarted config
     * unless the load has already finished or optimizedSkip is set.
     */
    private Runnable issueNextRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinished) {
                if (!optimizedSkip) {
                    issueToLoadNext();
                } else {
                    SdkLog.info(TAG, "optimized skip issueNext");
                }
            }
        }
    };

    /**
     * Posted by checkIfAllFinishedAsync. speedModeSwitch 1 picks the count-driven check; any other
     * value picks the priority-driven one.
     */
    private Runnable checkFinishRunnable = new Runnable() {
        @Override
        public void run() {
            if (speedModeSwitch == 1) {
                checkIsFinishedBySpeed();
            } else {
                checkIfAllFinished();
            }
        }
    };

    public final Context context;

    private final String posId;

    private AuctionManager auctionManager;

    private final BidCoordinator bidCoordinator;

    /**
     * Names of this load's RTB configs, rebuilt by resetBidLoadingStatus and used to tell bid
     * loads from waterfall loads in parseBidResponse.
     */
    private ArrayList<String> bidDspNames;

    /**
     * Bid-response DSPs that parseBidResponse handled. judgeBiddingOver waits on them in this
     * order, and onAdLoadFailed does not issue a next loader for them.
     */
    private List<String> bidDoneDsps;

    private AdRendererRegistry rendererRegistry;

    private String bidSourceId;

    private String configBucketId;

    private boolean viewMode;

    private int viewCount;

    private int viewType;

    /**
     * 1 selects checkIsFinishedBySpeed. Together with refreshSwitch 1 it also enables
     * checkIsNeedRefresh.
     */
    private int speedModeSwitch;

    private int refreshSwitch;

    private AdViewManager adViewManager;

    /**
     * Created only with a non-null context. When present, requestBeanWithAdm skips DSPs it marks
     * as dropped, and non-cached load results are recorded into it.
     */
    private SmartDropManager smartDropManager;

    /**
     * Per-position preferences file "X-out_" + posId holding IsDisliked, XoutStartTime and
     * XoutTime, so an X-out block outlives this instance. It is null when the context is null,
     * which turns every X-out read and write into a no-op.
     */
    private SharedPreferences xoutPrefs;

    private SharedPreferences.Editor xoutEditor;

    public NativeAdManagerInternal(Context context, String posId) {
        this.context = AppContextProvider.fromContext(context);
        this.posId = posId;
        auctionManager = new AuctionManager();
        this.bidCoordinator = new BidCoordinator();
        this.bidDspNames = new ArrayList<>();
        this.bidDoneDsps = new ArrayList<>();
        // Registers the position with the PV recorder and clears its old record;
        // processForReportPV fills it on each load.
        PvRecorder.getInstance().registerPosition(posId);
        PvRecorder.getInstance().resetPositionRecord(posId);
        rendererRegistry = new AdRendererRegistry();
        // Reads position-level values up front so that reports before the first load carry them.
        // requestAdInternal and loadChildAds refresh the bid source and bucket later.
        this.bidSourceId = AdConfigManager.getInstance().getBidSourceId(posId);
        this.configBucketId = AdConfigManager.getInstance().getConfigBucketId(posId);
        viewMode = AdConfigManager.getInstance().isViewMode(posId);
        this.viewCount = AdConfigManager.getInstance().getViewCount(posId);
        this.viewType = AdConfigManager.getInstance().getViewType(posId);
        this.speedModeSwitch = AdConfigManager.getInstance().getSpeedModeSwitch(posId);
        this.refreshSwitch = AdConfigManager.getInstance().getRefreshSwitch(posId);
        adViewManager = new AdViewManager(this.context, posId, viewMode);
        // Without a context there is no smart-drop manager and no X-out storage; later code checks
        // these fields for null.
        if (this.context != null) {
            smartDropManager = new SmartDropManager(this.context, posId);
            xoutPrefs = this.context.getSharedPreferences("X-out_" + posId, Context.MODE_PRIVATE);
            if (xoutPrefs != null) {
                xoutEditor = xoutPrefs.edit();
            }
        }
    }

    /**
     * Ends the load as a failure with the given code before any loader starts, then records that
     * code as load status and reports LOAD_BLOCKED with the same message.
     */
    private void onConfigUnavailable(int errorCode, String errorMessage) {
        SdkLog.error(TAG, "the posid: " + posId + " no config, may be has closed");
        notifyAdFailed(errorCode);
        loadStatus.setStatus(errorCode, errorMessage);
        reportError("LOAD_BLOCKED", errorCode, errorMessage);
    }

    public void notifyAdFailed(int errorCode) {
        log("notifyAdFailed time(ms): " + (System.currentTimeMillis() - requestTime));
        notifyAdLoadFinished(false, errorCode);
    }

    public void notifyAdLoaded() {
        this.loadedAdCount = 1;
        log("notifyAdLoaded time(ms): " + (System.currentTimeMillis() - requestTime));
        notifyAdLoadFinished(true, 0);
        // Sends LOAD_SUCCESS with count 1 after the listener notification has been posted.
        reportLoadSuccess(1L);
    }

    @Override
    public void onAdClick(INativeAd ad) {
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the field once so a concurrent setListener(null) between the null check
                // and the call cannot cause a null dereference.
                NativeAdManager.NativeAdManagerListener adListener = listener;
                if (adListener != null) {
                    adListener.adClicked(ad);
                }
            }
        });
    }

    @Override
    public void onAdDisliked(INativeAd ad, int dislikeReason) {
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeAdManager.NativeAdManagerListener adListener = listener;
                if (adListener != null) {
                    adListener.adDisliked(ad, dislikeReason);
                    // The block starts only when a listener is set and the config switch is 1.
                    // commit writes synchronously, so the next isXoutBlocked call on these
                    // preferences already sees the new start time.
                    if (xoutSwitchOn == 1) {
                        isDisliked = true;
                        xoutStartTime = System.currentTimeMillis();
                        SharedPreferences.Editor editor = xoutEditor;
                        SharedPreferences prefs = xoutPrefs;
                        if (editor != null && prefs != null) {
                            editor.putBoolean("IsDisliked", isDisliked);
                            editor.putLong("XoutStartTime", xoutStartTime);
                            editor.commit();
                            SdkLog.info(
                                    TAG,
                                    "Xout onAdDisliked mIsDisliked: "
                                            + prefs.getBoolean("IsDisliked", false)
                                            + ", mXoutStartTime: "
                                            + prefs.getLong("XoutStartTime", 0L));
                        }
                    } else {
                        SdkLog.info(
                                TAG,
                                "Xout switch off! The value of mXoutSwitchOn is "
                                        + xoutSwitchOn);
                    }
                }
            }
        });
    }

    /**
     * Pre-creates one ad view. It walks the DSPs in bid-sorted order and calls createAdView on the
     * first loaded ad that has no view and that the registry can render, then stops. Without
     * configs or registered renderers it does nothing, and exceptions are logged rather than
     * thrown.
     */
    private void renderFirstAd() {
        try {
            List<DspConfig> configs = this.dspConfigs;
            if (configs == null || configs.isEmpty() || this.loaderManager == null) {
                return;
            }
            AdRendererRegistry registry = this.rendererRegistry;
            if (registry == null || registry.getAdRendererCount() <= 0) {
                return;
            }
            for (DspConfig bean : getSortedDsps()) {
                SdkLog.debugAll(TAG, "RendererFristAd--->dsp=", bean.dspName);
                AdLoader loader = this.loaderManager.getLoader(bean.dspName);
                if (loader == null) {
                    continue;
                }
                for (INativeAd ad : loader.getLoadedAds()) {
                    if (ad.getAdView() == null && this.rendererRegistry.isAdRenderer()
                            && this.rendererRegistry.getRendererForAd(ad) != null) {
                        ad.createAdView(this.context);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            SdkLog.errorWithCause(TAG, "RendererFristAd error", e);
        }
    }

    /**
     * Marks the first config index whose placementId equals the given config's. issueToLoadNext
     * then skips that index after parseBidResponse has loaded it directly.
     */
    private void markConfigIndexLoading(DspConfig config) {
        try {
            List<DspConfig> configs = this.dspConfigs;
            if (configs == null || configs.size() <= 0) {
                return;
            }
            for (int i = 0; i < configs.size(); i++) {
                if (config.placementId.equals(configs.get(i).placementId)) {
                    this.bidIndexStatus.setLoading(i, true);
                    return;
                }
            }
        } catch (Exception e) {
            SdkLog.debug(TAG, "bid-> setBidBeanLoadindStatus is exception: " + e.getMessage());
        }
    }

    /**
     * Puts the DSPs returned by the bid server first, in their bid order, followed by the remaining configs.
     */
    private List<DspConfig> getSortedDsps() {
        List<DspConfig> sordtedList;
        SdkLog.debug(TAG, "bid-> sortDspByRTBBidding");
        List<DspConfig> srcLis = this.dspConfigs;
        if (srcLis == null) {
            return Collections.emptyList();
        }
        ArrayList<DspConfig> bidDsps = new ArrayList<>();
        List<DspConfig> normalDsps = new ArrayList<>(srcLis);
        // The bid response is looked up under the current bidKey. With no stored response, bidDsps
        // stays empty and the original list comes back unchanged.
        BidResponse bidResponse = this.auctionManager.getBidResponse(this.bidKey);
        if (bidResponse != null) {
            ArrayList<BidDspListBean> filteredList = bidResponse.getDspList();
            if (!(filteredList == null || filteredList.isEmpty())) {
                for (int i = 0; i < filteredList.size(); i++) {
                    boolean isDspBid;
                    String itemDspName = filteredList.get(i).getDsp().toLowerCase();
                    int j = 0;
                    while (true) {
                        if (j >= srcLis.size()) {
                            isDspBid = false;
                            break;
                        }
                        DspConfig configItem = srcLis.get(j);
                        if (itemDspName.equalsIgnoreCase(configItem.dspName)) {
                            normalDsps.remove(configItem);
                            bidDsps.add(configItem);
                            isDspBid = true;
                            break;
                        }
                        j++;
                    }
                    // A bid DSP with no matching config still gets a name-only config in its bid
                    // position.
                    if (!isDspBid) {
                        bidDsps.add(new DspConfig.Builder().dspName(itemDspName).build());
                    }
                }
            }
            if (!normalDsps.isEmpty()) {
                bidDsps.addAll(normalDsps);
            }
        }
        // Example: configs [a, b, c] with bid list [c, x] give [c, x, a, b]. Unbid configs keep
        // their relative order after the bid entries.
        if (bidDsps.isEmpty()) {
            sordtedList = srcLis;
        } else {
            sordtedList = bidDsps;
        }
        return sordtedList;
    }

    /**
     * Wraps only the first key from buildAvailableAdKeys in a list string, e.g. "[a]", or gives
     * "[]" when no loader holds ads.
     */
    private String getFirstAvailableAd() {
        ArrayList<String> availableAds = new ArrayList<>();
        List<String> readyAds = buildAvailableAdKeys();
        if (!readyAds.isEmpty()) {
            availableAds.add(readyAds.get(0));
        }
        return availableAds.toString();
    }

    /**
     * Calls the non-public no-arg constructor and preLoadAdInfos(String) of PreAdManager through
     * reflection. Any failure, including a missing member or an exception thrown by the call, is
     * logged and gives false.
     */
    private boolean preloadColumbusAdInfos(String adInfos) {
        boolean success = false;
        try {
            int i = PreAdManager.a;
            Constructor<PreAdManager> constructor = PreAdManager.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            Method preLoadAdInfosMethod = PreAdManager.class.getDeclaredMethod("preLoadAdInfos", String.class);
            preLoadAdInfosMethod.setAccessible(true);
            preLoadAdInfosMethod.invoke(constructor.newInstance(), adInfos);
            success = true;
        } catch (Exception e) {
            SdkLog.errorWithCause(TAG, "Columbus version mismatch!", e);
        }
        return success;
    }

    /**
     * Starts at most one config per call. It scans indices from 0 and calls loadDspAtIndex on each
     * index not marked loading until one returns true. It returns false once the load has
     * finished, or when every remaining index declines, such as RTB configs after the bid started,
     * skipped bid types or smart-dropped DSPs.
     */
    private boolean issueToLoadNext() {
        List<DspConfig> configs = this.dspConfigs;
        if (SdkLog.isDebug()) {
            int length = configs == null ? 0 : configs.size();
            log("issueToLoadNext index waiting : " + this.bidIndexStatus.getLoadingIndex() + " ,config size: " + length);
        }
        if (this.isFinished) {
            return false;
        }
        boolean hasRequestedAny = false;
        if (configs != null) {
            for (int i = 0; i < configs.size(); i++) {
                if (!this.bidIndexStatus.isLoading(i)) {
                    hasRequestedAny = loadDspAtIndex(i);
                    if (hasRequestedAny) {
                        break;
                    }
                }
            }
        }
        if (!hasRequestedAny) {
            SdkLog.info(TAG, "the load index is last one,remove no callback task");
        }
        return hasRequestedAny;
    }

    /**
     * Goes on only when setLoading(index, true) succeeds, then writes the config's impress value.
     * The first RTB config of a load sends the bid request instead of an ad load and counts as
     * issued; later RTB configs return false. All other configs go through requestBean.
     */
    private boolean loadDspAtIndex(int index) {
        List<DspConfig> configs = this.dspConfigs;
        if (configs == null) {
            return false;
        }
        if (index >= 0 && index < configs.size() && this.bidIndexStatus.setLoading(index, true)) {
            DspConfig dspConfig = configs.get(index);
            if (dspConfig == null) {
                return false;
            }
            putConfigImpressValue(dspConfig);
            if (BidCoordinator.isSkipped(dspConfig.bidType)) {
                return false;
            }
            if (!dspConfig.isBidding && dspConfig.bidMode == 1) {
                SdkLog.debugAll(TAG, "bid-> start Bidding:dsp -> ", dspConfig.dspName, " is RTB Bidder!");
                if (!this.rtbBidStarted) {
                    this.rtbBidStarted = true;
                    requestBidServer(dspConfig);
                    return true;
                }
                return false;
            }
            return requestBean(dspConfig);
        }
        return false;
    }

    /**
     * True when any configured loader holds loaded or cached ads; the first hit ends the scan.
     * With no configs it records status 10001 "ssp error" and returns false.
     */
    private boolean hasAvailableAd() {
        if (ConfigListUtils.isEmpty(this.dspConfigs)) {
            SdkLog.debug(TAG, "ConfigBeans is null");
            this.loadStatus.setStatus(10001, "ssp error");
            return false;
        }
        boolean isHasAd = false;
        for (DspConfig configBean : this.dspConfigs) {
            String dspName = configBean.dspName;
            AdLoader loader = this.loaderManager.getLoader(dspName);
            if (loader == null || loader.getAdCount() <= 0 && loader.getCachedCount() <= 0) {
                continue;
            }
            isHasAd = true;
            log("hasAvailableAd: ", dspName);
            break;
        }
        return isHasAd;
    }

    private void resetLoaders() {
        this.loaderManager.reset();
    }

    /**
     * Marks every RTB DSP with the bid outcome, stops the wait for bids and queues a finish check.
     * The statuses and isStopBid are both set before the check is posted, so the check reads both.
     */
    private void finishBidding(boolean success) {
        setBidDspsStatus(false, success);
        isStopBid = true;
        checkIfAllFinishedAsync("bid");
    }

    /**
     * Duration runs to now. Total duration is lastLoadTime - requestTime when positive and
     * otherwise falls back to duration. E.g. request at 1000, first success at 1400 and now 2000
     * give duration 1000 and total 400.
     */
    private void reportNoFillReason() {
        long now = System.currentTimeMillis();
        long start = this.requestTime;
        long duration = now - start;
        long requstDuration = this.lastLoadTime - start;
        AdReportHelper.report(new ReportEvent.Builder().setEventType("NO_FILL_REASON")
                .setAutoLoad(this.isAutoLoad).setPosId(this.posId).setNoFillReason(this.blockReasons.toString())
                .setBidSourceId(this.bidSourceId).setRequestId(this.requestId).setPreloadWhen(this.preloadWhen)
                .setLoadSource(this.loadSource).putExtra("configBucketId", this.configBucketId).setDuration(duration)
                .setTotalDuration(requstDuration > 0L ? requstDuration : duration).build());
    }

    /**
     * Gives a failed status to each RTB DSP that the bid response did not lead to a load for, so
     * the finish checks stop waiting on it. If the response led to no handled DSP at all, bidding
     * ends as failed.
     */
    private void checkBidDoneDsps() {
        ArrayList<String> names = this.bidDspNames;
        if (names != null && names.size() > 0) {
            for (String bidName : this.bidDspNames) {
                if (!this.bidDoneDsps.contains(bidName)) {
                    this.bidLoadTracker.setStatus(bidName, false, "");
                }
            }
        }
        if (this.bidDoneDsps.size() == 0) {
            SdkLog.debug(TAG, "bid-> bid server back, no request ad, bid is over");
            finishBidding(false);
        }
    }

    private void retryInitIfNeeded() {
        if (MiAdManager.checkShouldRetry()) {
            MiAdManager.retryInit();
        }
    }

    /**
     * Reloads the stored dislike state on each call. The position is blocked while now -
     * XoutStartTime < XoutTime; e.g. start 1000, window 1800000 and now 500000 give 499000 elapsed
     * and a wait of 1301000 ms. Once the window has passed, the flag is cleared and committed, so
     * later calls return false at once. Without preferences it never blocks.
     */
    private boolean isXoutBlocked() {
        SharedPreferences preferences = this.xoutPrefs;
        if (preferences != null) {
            this.isDisliked = preferences.getBoolean("IsDisliked", false);
            SdkLog.info(TAG, "Xout get mIsDisliked: " + this.isDisliked);
            if (!this.isDisliked) {
                return false;
            }
            this.xoutStartTime = this.xoutPrefs.getLong("XoutStartTime", 0L);
            this.xoutTime = this.xoutPrefs.getLong("XoutTime", this.xoutTime);
            long xoutElapsed = System.currentTimeMillis() - this.xoutStartTime;
            long duration = this.xoutTime;
            if (xoutElapsed < duration) {
                SdkLog.info(TAG, "Xout please try again after " + (duration - xoutElapsed) + "ms");
                return true;
            }
            this.isDisliked = false;
            this.xoutEditor.putBoolean("IsDisliked", false);
            this.xoutEditor.commit();
            SdkLog.info(TAG, "Xout onTimeRunOut mIsDisliked: " + this.xoutPrefs.getBoolean("IsDisliked", false));
        }
        return false;
    }

    /**
     * Resets per-DSP statuses and sizes the index flags, and takes priority, bid source and bucket
     * from the first config. It then calls issueToLoadNext computeLoadCount times. If none of
     * those calls starts anything, the load fails at once with 10005; otherwise the PriorityTimer
     * starts with the first config's timeout.
     */
    private void loadChildAds() {
        this.bidLoadTracker.clear();
        this.bidIndexStatus.setSize(this.dspConfigs.size());
        if (!this.dspConfigs.isEmpty()) {
            this.adPriority = this.dspConfigs.get(0).priority;
            this.bidSourceId = this.dspConfigs.get(0).bidSourceId;
            this.configBucketId = this.dspConfigs.get(0).configBucketId;
        }
        // E.g. five configs with parallelCount -1 on a manual load give three calls. A config that
        // declines inside a call does not use up that call, because issueToLoadNext keeps scanning
        // until one starts.
        int count = computeLoadCount();
        this.bidCoordinator.setConfigs(this.dspConfigs, this.bidLoadTracker);
        boolean loaderCountCal = false;
        for (int loaderIndex = 0; loaderIndex < count; loaderIndex++) {
            if (issueToLoadNext()) {
                loaderCountCal = true;
            }
        }
        if (!loaderCountCal) {
            SdkLog.info(TAG, "loadChildAds no-loader was issued");
            notifyAdFailed(10005);
            this.loadStatus.setStatus(10005, "no loader");
            reportError("LOAD_BLOCKED", 10005, "no loader");
            return;
        }
        SdkLog.info(TAG, "loadAds start success");
        reportEvent("LOAD_AD_SUCCESS");
        this.priorityTimer = new PriorityTimer(this.bidTimeoutRunnable, "PriorityProtectionTimer");
        if (!this.dspConfigs.isEmpty()) {
            this.loadTimeoutMs = this.dspConfigs.get(0).timeout;
        }
        this.priorityTimer.start(this.loadTimeoutMs);
    }

    /**
     * True only when every config has a tracker status and at least one ad is loaded or cached. An
     * empty config list gives false.
     */
    private boolean isAllDspLoadedWithAds() {
        boolean isAllReported = false;
        for (DspConfig configBean : this.dspConfigs) {
            if (this.bidLoadTracker.getStatus(configBean.dspName) == null) {
                isAllReported = false;
                break;
            }
            isAllReported = true;
        }
        return isAllReported && (this.allDspLoadAdSize > 0 || this.localAdSize > 0);
    }

    private void cancelPriorityTimer() {
        PriorityTimer timer = this.priorityTimer;
        if (timer != null) {
            timer.cancel();
            this.priorityTimer = null;
        }
    }

    /**
     * Marks every RTB config index and name as loading before the bid returns. This keeps
     * issueToLoadNext from starting them as plain loads and keeps the finish checks waiting on
     * them. bidDspNames and bidKey are rebuilt in config order.
     */
    private void resetBidLoadingStatus() {
        SdkLog.debug(TAG, "bid-> resetBidLoadingStatus");
        this.bidDoneDsps.clear();
        this.bidDspNames.clear();
        StringBuilder bidKeys = new StringBuilder();
        try {
            List<DspConfig> bidConfigBeans = this.dspConfigs;
            for (int index = 0; index < bidConfigBeans.size(); index++) {
                DspConfig configBean = bidConfigBeans.get(index);
                if (!configBean.isBidding && configBean.bidMode == 1) {
                    String dspName = configBean.dspName;
                    this.bidIndexStatus.setLoading(index, true);
                    this.bidLoadTracker.markLoading(dspName);
                    this.bidDspNames.add(dspName);
                    bidKeys.append(dspName + ",");
                }
            }
            this.bidKey = bidKeys.toString();
        } catch (Exception e) {
            SdkLog.error(TAG, "bid->clearBidAdPoolAndReport exception" + e.getMessage());
        }
    }

    public void setLoadSource(String loadSource) {
        this.loadSource = loadSource;
    }

    /**
     * Detaches every listener and the registered view from each handed-out ad before the list is
     * emptied.
     */
    public void clearLoadedAds() {
        for (INativeAd adItem : this.loadedAds) {
            if (adItem != null) {
                adItem.setAdOnClickListener(null);
                adItem.setBannerClosedListener(null);
                adItem.setImpressionListener(null);
                adItem.setOnAdDislikedListener(null);
                adItem.setOnAdCompletedListener(null);
                adItem.setOnAdRewardedListener(null);
                adItem.setOnAdDismissedListener(null);
                adItem.unregisterView();
            }
        }
        this.loadedAds.clear();
    }

    public void setPreloadWhen(String preWhen) {
        this.preloadWhen = preWhen;
    }

    public void reportEvent(String eventType) {
        reportAds(eventType, null, 0L);
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * True when every config has a tracker status, success or failure. It returns false at the
     * first config still waiting, and also for an empty list.
     */
    public boolean isAllDspFinished() {
        boolean isFinishedAll = false;
        for (DspConfig configBean : this.dspConfigs) {
            if (this.bidLoadTracker.getStatus(configBean.dspName) == null) {
                return false;
            }
            isFinishedAll = true;
        }
        return isFinishedAll;
    }

    public void setViewWhen(String viewWhen) {
        this.viewWhen = viewWhen;
    }

    /**
     * Takes the parallel count of the first config. -1 means 1 for auto loads and 3 otherwise, and
     * the result never exceeds the number of configs. E.g. 2 configs, parallelCount -1, manual
     * load: min(2, 3) = 2. An empty or null list gives 0.
     */
    private int computeLoadCount() {
        List<DspConfig> configs = this.dspConfigs;
        if (configs != null && !configs.isEmpty()) {
            int loadSize = this.dspConfigs.get(0).parallelCount;
            this.parallelLoadCount = loadSize;
            if (isAutoLoad) {
                if (loadSize == -1) {
                    this.parallelLoadCount = 1;
                }
                return Math.min(this.dspConfigs.size(), this.parallelLoadCount);
            }
            if (loadSize == -1) {
                this.parallelLoadCount = 3;
            }
            return Math.min(this.dspConfigs.size(), this.parallelLoadCount);
        }
        return 0;
    }

    /**
     * Gives one key per loaded ad across the configured loaders in config order, so a DSP holding
     * two ads appears twice. Native LocalNativeAd ads whose type name starts with "mi" use
     * Const.getDspKey with their local flag instead of the plain DSP name.
     */
    private List<String> buildAvailableAdKeys() {
        ArrayList<String> availableDsps = new ArrayList<>();
        if (!ConfigListUtils.isEmpty(this.dspConfigs) && this.loaderManager != null) {
            for (DspConfig bean : this.dspConfigs) {
                if (bean != null) {
                    String dspName = bean.dspName;
                    AdLoader adLoader = this.loaderManager.getLoader(dspName);
                    if (adLoader == null) {
                        continue;
                    }
                    List<INativeAd> ads = adLoader.getLoadedAds();
                    int adSize = ads.size();
                    for (int i = 0; i < adSize; i++) {
                        INativeAd ad = ads.get(i);
                        if (ad != null && ad.isNativeAd() && ad.getAdTypeName() != null
                                && ad.getAdTypeName().startsWith("mi") && ad instanceof LocalNativeAd) {
                            availableDsps.add(Const.getDspKey(dspName, ((LocalNativeAd) ad).isLocalAd()));
                        } else {
                            availableDsps.add(dspName);
                        }
                    }
                }
            }
            return availableDsps;
        }
        SdkLog.debug(TAG, "ConfigBeans or loaderMap is null");
        return availableDsps;
    }

    /**
     * Null when there is no auction manager or no bidKey yet, for example before
     * resetBidLoadingStatus has run or when the load has no RTB configs.
     */
    private BidResponse getBidResponseOrNull() {
        if (this.auctionManager != null && !TextUtils.isEmpty(this.bidKey)) {
            return this.auctionManager.getBidResponse(this.bidKey);
        }
        SdkLog.debug(TAG, "bid->can not find bid manager");
        return null;
    }

    public boolean isViewMode() {
        return viewMode;
    }

    public void setLoaderFlag(boolean loaderFlag) {
        this.loaderFlag = loaderFlag;
    }

    /**
     * Starts a remote query when one is being updated, then answers from the current state: the
     * position must be enabled, remote config must not be in error and the SDK must be
     * initialized.
     */
    public boolean canRequestAd() {
        if (RemoteConfigState.isUpdating()) {
            SdkLog.debug(TAG, "new query from remote");
            RemoteConfigState.queryRemote(this.context);
        }
        return AdConfigManager.getInstance().isPositionEnabled(this.posId)
                && !RemoteConfigState.isError() && MiAdManager.isInitialized();
    }

    /**
     * Skips null ads and ads without a type name. Native LocalNativeAd ads whose type name
     * contains "mi" get Const.getDspKey with their local flag; others use the type name as it is.
     */
    private List<String> getAdKeys(List<INativeAd> ads) {
        ArrayList<String> adKeys = new ArrayList<>();
        if (ads == null) {
            return adKeys;
        }
        for (INativeAd ad : ads) {
            if (ad != null && !TextUtils.isEmpty(ad.getAdTypeName())) {
                if (ad.isNativeAd() && ad.getAdTypeName().contains("mi") && ad instanceof LocalNativeAd) {
                    LocalNativeAd localAd = (LocalNativeAd) ad;
                    adKeys.add(Const.getDspKey(ad.getAdTypeName(), localAd.isLocalAd()));
                    continue;
                }
                adKeys.add(ad.getAdTypeName());
            }
        }
        return adKeys;
    }

    /**
     * Blocks a config only when DeviceUtils.isE10() holds and the config sets isSkipHighEnd.
     */
    private boolean allowedOnHighEnd(DspConfig bean) {
        return !DeviceUtils.isE10() || !bean.isSkipHighEnd;
    }

    /**
     * Called before a new bid. It sends loss code 102 for each DSP of the response still stored
     * under the old bidKey whose loader holds ads.
     */
    private void notifyLoseForCachedDsps() {
        BidResponse response = getBidResponseOrNull();
        if (response == null) {
            return;
        }
        for (BidDataBean bean : response.getBids()) {
            String bidDspName = bean.getDsp();
            if (!TextUtils.isEmpty(bidDspName)) {
                AdPool adPool = this.loaderManager.getLoader(bidDspName);
                if (adPool != null && adPool.getAdCount() > 0) {
                    this.auctionManager.notifyLose(response, bidDspName, 102);
                }
            }
        }
    }

    /**
     * Appends without removing duplicates; a null or empty list is ignored.
     */
    public void addDisabledDsps(List<String> dspNames) {
        if (dspNames != null && !dspNames.isEmpty()) {
            this.disabledDsps.addAll(dspNames);
        }
    }

    /**
     * First config in plain config order, not bid order, whose loader has loaded ads. Cached-only
     * ads do not count here.
     */
    public String getBestDsp() {
        if (ConfigListUtils.isEmpty(this.dspConfigs)) {
            SdkLog.debug(TAG, "ConfigBeans is null");
            return null;
        }
        for (DspConfig bean : this.dspConfigs) {
            String dspName = bean.dspName;
            AdPool adPool = this.loaderManager.getLoader(dspName);
            if (adPool != null && adPool.getAdCount() > 0) {
                log(dspName, " is the best ad by now");
                return dspName;
            }
        }
        return null;
    }

    private boolean requestBean(DspConfig configBean) {
        return requestBeanWithAdm(configBean, "");
    }

    /**
     * Case-insensitive match. Gives -1 when the name is absent or no configs are loaded yet.
     */
    public int indexOfDsp(String dspName) {
        List<DspConfig> configs = this.dspConfigs;
        if (configs == null) {
            return -1;
        }
        for (int i = 0; i < configs.size(); i++) {
            if (configs.get(i).dspName.equalsIgnoreCase(dspName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Cancels any pending preload for the position right away, then runs the full request path on
     * the cached executor so the caller is never blocked.
     */
    public void requestAd(boolean isAutoLoad, String exceptPkgs) {
        PreloadManager.getInstance().cancelPreload(this.posId);
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable(TAG, "requestAd") {
            @Override
            public void execute() {
                requestAdInternal(isAutoLoad, exceptPkgs);
            }
        });
    }

    /**
     * is_banner and support_webview are written only when they are still unset, so values set
     * earlier through setExposeExtra win. Banner sizes are replaced only for width >= 0 and height
     * > 0. After destroy, loadParams is null and only the fields are updated.
     */
    public void setLoadConfig(LoadConfigBean bean) {
        this.loadConfigBean = bean;
        this.needLoadAdSize = bean.adSize;
        this.mediaExplds = bean.mediaExplds;
        AdLoadParams params = this.loadParams;
        if (params != null) {
            if (params.getExposeExtra("is_banner") == null) {
                this.loadParams.setExposeExtra("is_banner", this.loadConfigBean.bannerWidth != -1);
            }
            LoadConfigBean config = this.loadConfigBean;
            if (config.bannerWidth >= 0 && config.bannerHeight > 0) {
                BannerAdSize size = new BannerAdSize(this.loadConfigBean.bannerWidth, this.loadConfigBean.bannerHeight);
                this.bannerSizes.clear();
                this.bannerSizes.add(size);
                this.loadParams.setExposeExtra("banner_ad_sizes", this.bannerSizes);
            }
            if (this.loadParams.getExposeExtra("support_webview") == null) {
                this.loadParams.setExposeExtra("support_webview", this.loadConfigBean.isWebBannerSupported);
            }
            this.loadParams.setExposeExtra("mopub_native_render", this.loadConfigBean.mopubRender);
            this.loadParams.setExposeExtra("is_adaptivebanner", this.loadConfigBean.isAdaptiveBanner);
            this.loadParams.setExposeExtra("launcher_activity", this.loadConfigBean.initActivity);
            this.loadParams.setExposeExtra("native_media_aspect_ratio", this.loadConfigBean.mediaAspectRatio);
            this.loadParams.setExposeExtra("imgWidthFromMedia", this.loadConfigBean.imgWidth);
            this.loadParams.setExposeExtra("mediaExplds", this.loadConfigBean.mediaExplds);
        }
    }

    /**
     * Runs only while bidding is still open and the DSP is one the bid response handled. It walks
     * the handled DSPs in bid order. An unfinished loader keeps the wait going. The first finished
     * loader with ads ends bidding. If the last one is reached finished and empty, bidding also
     * ends. Loaders that do not exist are passed over.
     */
    private void judgeBiddingOver(String dspName) {
        if (!this.isStopBid && this.bidDoneDsps.size() > 0) {
            if (!this.bidDoneDsps.contains(dspName)) {
                return;
            }
            SdkLog.debug(TAG, "bid-> judgeBiddingOver start mIsStopBid=" + this.isStopBid);
            for (int i = 0; i < this.bidDoneDsps.size(); i++) {
                String bidDsp = this.bidDoneDsps.get(i);
                AdLoader loader = this.loaderManager.getLoader(bidDsp);
                if (loader != null) {
                    if (!loader.isLoadFinished()) {
                        SdkLog.debug(TAG, "bid-> first One not back,continue waiting");
                        break;
                    }
                    if (loader.getAdCount() > 0) {
                        SdkLog.debug(TAG, "bid-> adPool has ad , bidding is over");
                        this.isStopBid = true;
                        break;
                    }
                    if (i == this.bidDoneDsps.size() - 1) {
                        SdkLog.debug(TAG, "bid->adPool no ad , bidding is over");
                        this.isStopBid = true;
                    }
                }
            }
            SdkLog.debug(TAG, "bid-> judgeBiddingOver end mIsStopBid = " + this.isStopBid);
        }
    }

    /**
     * Sends losses for the previous response's cached DSPs and removes the response under the
     * previous bidKey. Then resetBidLoadingStatus builds the key for this load; reversing these
     * calls would remove the wrong entry.
     */
    private void prepareBid(DspConfig bidAd) {
        this.rtbBidStarted = true;
        notifyLoseForCachedDsps();
        this.auctionManager.setConfigBeans(this.dspConfigs);
        this.auctionManager.setSmartDrop(this.smartDropManager);
        this.auctionManager.setMediaExplds(this.mediaExplds);
        this.auctionManager.removeBidResponse(this.bidKey);
        resetBidLoadingStatus();
    }

    /**
     * Catches any Throwable from scheduling so the media call never throws.
     */
    public void loadAd(boolean isAutoLoad) {
        try {
            requestAd(isAutoLoad, null);
        } catch (Throwable e) {
            SdkLog.errorWithCause(TAG, "RequestAd error", e);
        }
    }

    /**
     * Outside view mode, it wraps one getAd result and binds the view to this manager. In view
     * mode it builds a multi-ad view from getAdList(max(1, viewCount)), so a viewCount of 0 still
     * requests one ad. Errors are logged and give null.
     */
    public AdView getAdView() {
        try {
            if (!viewMode) {
                AdView adView = adViewManager.getAdView(getAd(), rendererRegistry);
                if (adView != null) {
                    adView.setNativeMangerInternal(this);
                    adViewManager.bindView(adView);
                }
                return adView;
            }
            return adViewManager.getMultiAdView(getAdList(Math.max(1, this.viewCount)), rendererRegistry, viewType);
        } catch (Exception e) {
            SdkLog.errorWithCause(TAG, "getAdView error:", e);
            return null;
        }
    }

    /**
     * flowType 1 always reports and sets the pending flag. flowType 2 reports only if no 1 came
     * before, then clears the flag. Any other value never reports. E.g. isReady(1) then isReady(2)
     * sends one report; isReady(2) alone sends one.
     */
    public boolean isReady(int flowType) {
        boolean isHasAd = hasAvailableAd();
        boolean shouldReport = false;
        if (flowType != 1) {
            if (flowType == 2) {
                shouldReport = !this.isLoadPending;
                this.isLoadPending = false;
            }
        } else {
            this.isLoadPending = true;
            shouldReport = true;
        }
        if (shouldReport) {
            reportIsReady(isHasAd);
        }
        return isHasAd;
    }

    /**
     * Each step can end the request. Not initialized leads to a failure or an init retry. A remote
     * config error leads to a failure with 10014. A running load younger than 60 s is reused. A
     * network ban returns silently. Only after these checks does the load start and fetch configs.
     */
    private void requestAdInternal(boolean isAutoLoad, String exceptPkgs) {
        this.adViewManager.reset();
        this.bidSourceId = AdConfigManager.getInstance().getBidSourceId(this.posId);
        this.configBucketId = AdConfigManager.getInstance().getConfigBucketId(this.posId);
        if (viewMode) {
            this.needLoadAdSize = AdConfigManager.getInstance().getNeedLoadAdSize(this.posId);
        }
        reportEvent("LOAD_AD");
        if (!MiAdManager.isInitialized()) {
            SdkLog.error(TAG, "requestAd failed-> no initialized");
            if (!MiAdManager.isInitializing() && !MiAdManager.checkShouldRetry()) {
                SdkLog.error(TAG, "LOAD_BLOCKED : not retry, because (media not call init) || (params error) || (google limit)!");
                notifyAdFailed(10020);
                this.loadStatus.setStatus(10020, "no initialized");
                reportError("LOAD_BLOCKED", 10020, "no initialized");
                return;
            }
            SdkLog.debug(TAG, "retry init");
            reportError("LOAD_BLOCKED", 10026, "initializing");
            retryInitAndLoad(isAutoLoad, exceptPkgs);
            return;
        }
        AdLoadParams params = this.loadParams;
        if (params != null) {
            params.setExposeExtra("except_packages", exceptPkgs);
        }
        if (RemoteConfigState.isUpdating()) {
            SdkLog.debug(TAG, "new query from remote");
            RemoteConfigState.queryRemote(this.context);
        }
        if (RemoteConfigState.isError()) {
            SdkLog.debug(TAG, "network error");
            notifyAdFailed(10014);
            this.blockReasons.clear();
            this.blockReasons.put("adSwitch", "adUsersClose");
            this.loadStatus.setStatus(10014, "adSwitch");
            reportError("LOAD_BLOCKED", 10014, "adSwitch");
            return;
        }
        AdConfigManager.getInstance().prefetch(0);
        // A load started less than 60000 ms ago that has not finished is reused: this call only
        // records "tooFrequently" and lets the running load go on.
        if (!this.isFinished && System.currentTimeMillis() - this.requestTime < 60000L) {
            SdkLog.info(TAG, "wait and reuse for last result");
            this.blockReasons.clear();
            this.blockReasons.put("adSwitch", "tooFrequently");
            this.loadStatus.setStatus(20006, "tooFrequently");
            reportError("LOAD_BLOCKED", 20006, "tooFrequently");
            return;
        }
        // Returns with no callback and no report when NetworkPolicy forbids network use.
        if (NetworkPolicy.shouldNotConnectNetwork(this.context)) {
            SdkLog.error(TAG, "shouldNotConnectNetwork");
            return;
        }
        this.isAutoLoad = isAutoLoad;
        // From here the load counts as running until notifyAdLoadFinished or tryGetLocalAdList
        // sets isFinished.
        this.isFinished = false;
        this.loadStatus.setStatus(20006, "loading");
        long currentTimeMillis = System.currentTimeMillis();
        this.requestTime = currentTimeMillis;
        this.lastLoadTime = currentTimeMillis;
        processForReportPV(currentTimeMillis);
        // handleConfigList continues the load once AdConfigManager delivers this position's
        // configs.
        AdConfigManager.getInstance().loadConfig(this.posId, new AdConfigManager.ConfigListener() {
            @Override
            public void onConfigLoaded(String loadedPosId, List<DspConfig> configBeans) {
                handleConfigList(configBeans);
            }
        });
    }

    /**
     * Loaders are reset, then the timer is cancelled and the position removed from
     * AdConfigManager. Load params are released and nulled, which turns later setters into no-ops.
     * Each loader's pooled ad is detached and its pool cleared, and the loaders are released.
     * Handed-out ads are detached, and finally the media and global init listeners are dropped.
     */
    public void destroy() {
        resetLoaders();
        String id = this.posId;
        if (id != null) {
            cancelLoad(id);
        }
        AdLoadParams params = this.loadParams;
        if (params != null) {
            params.onDestory();
            this.loadParams = null;
        }
        if (ConfigListUtils.isEmpty(this.dspConfigs)) {
            SdkLog.debug(TAG, "ConfigBeans is empty");
        } else {
            for (DspConfig bean : this.dspConfigs) {
                if (bean != null) {
                    String dspName = bean.dspName;
                    AdPool adPool = this.loaderManager.getLoader(dspName);
                    if (adPool != null) {
                        INativeAd nativeAd = adPool.getAd();
                        if (nativeAd != null) {
                            nativeAd.setAdOnClickListener(null);
                            nativeAd.setBannerClosedListener(null);
                            nativeAd.setImpressionListener(null);
                            nativeAd.setOnAdDislikedListener(null);
                            nativeAd.setOnAdCompletedListener(null);
                            nativeAd.setOnAdRewardedListener(null);
                            nativeAd.setOnAdDismissedListener(null);
                            nativeAd.unregisterView();
                        }
                        adPool.clear();
                    }
                }
            }
        }
        LoaderManager manager = this.loaderManager;
        if (manager != null) {
            manager.release();
        }
        for (INativeAd ad : this.loadedAds) {
            if (ad != null) {
                ad.setAdOnClickListener(null);
                ad.setBannerClosedListener(null);
                ad.setImpressionListener(null);
                ad.setOnAdDislikedListener(null);
                ad.setOnAdCompletedListener(null);
                ad.setOnAdRewardedListener(null);
                ad.setOnAdDismissedListener(null);
                ad.unregisterView();
            }
        }
        this.loadedAds.clear();
        setListener((NativeAdManager.NativeAdManagerListener) null);
        MiAdManager.setInitListener(null);
    }

    public INativeAd getAdWithViewWhen(String viewWhen) {
        this.viewWhen = viewWhen;
        return getAd();
    }

    /**
     * Sends loss code 200 for a DSP whose load failed, only when a bid response is stored for this
     * load.
     */
    private void notifyLose(String dspName) {
        BidResponse response = getBidResponseOrNull();
        if (response == null) {
            return;
        }
        if (!TextUtils.isEmpty(dspName)) {
            this.auctionManager.notifyLose(response, dspName, 200);
        }
    }

    public void cancelLoad(String posId) {
        cancelPriorityTimer();
        AdConfigManager.getInstance().removePosition(posId);
    }

    /**
     * With ads, it reports GET_AD with their count. Without ads, it reports the last load status
     * code, or 20009 when the status code is 0. adLoadState moves from 1 to 2, so only the first
     * fetch after a successful load reports state 1.
     */
    private void reportGetAd(List<INativeAd> ads) {
        if (ads != null && !ads.isEmpty()) {
            reportAds("GET_AD", ads, ads.size());
        } else {
            LoadStatus status = this.loadStatus;
            if (status != null && status.getCode() != 0) {
                reportError("GET_AD", this.loadStatus.getCode(), this.loadStatus.getMessage());
            } else {
                reportError("GET_AD", 20009, "error unknown, not load or no ads");
            }
        }
        if (this.adLoadState == 1) {
            this.adLoadState = 2;
        }
    }

    /**
     * Count-driven finish check. It ends the load as soon as any configured loader holds ads.
     * Otherwise it waits for the timer to time out or for every DSP to report with bidding closed,
     * then falls back to cached local ads or tryGetLocalAdList.
     */
    public void checkIsFinishedBySpeed() {
        SdkLog.debug(TAG, "checkIsFinishedBySpeed==============start");
        if (this.isFinished) {
            SdkLog.debug(TAG, "checkIsFinishedBySpeed---->already finished");
            return;
        }
        AdLoader miLoader = null;
        this.allDspLoadAdSize = 0;
        this.localAdSize = 0;
        for (DspConfig dspConfig : this.dspConfigs) {
            SdkLog.debug(TAG, "checkIsFinishedBySpeed---->dspName = " + dspConfig.dspName);
            String dspName = dspConfig.dspName;
            AdLoader loader = this.loaderManager.getLoader(dspName);
            if (loader != null) {
                this.allDspLoadAdSize += loader.getAdCount();
                // The first "mi", "mii" or "mib" loader met is kept as the fallback for
                // tryGetLocalAdList; the cached counts of all such loaders are summed.
                if ("mi".equals(loader.getAdType()) || "mii".equals(loader.getAdType())
                        || "mib".equals(loader.getAdType())) {
                    this.localAdSize += loader.getCachedCount();
                    if (miLoader == null) {
                        miLoader = loader;
                    }
                }
                SdkLog.debug(TAG,
                        "checkIsFinishedBySpeed---->mNeedLoadAdSize = "
                                + this.needLoadAdSize + "   mAllDspLoadAdSize="
                                + this.allDspLoadAdSize);
                int needSize = this.needLoadAdSize;
                // The right-hand operand alone accepts any positive count, so the first loaded ad
                // ends the load with the running total whatever needLoadAdSize is; e.g. need 3
                // with 1 ad notifies 1.
                if (needSize > 1 && this.allDspLoadAdSize >= needSize || this.allDspLoadAdSize > 0) {
                    SdkLog.debug(TAG,
                            "checkIsFinishedBySpeed---->Match the requested AD count, call back to the media");
                    notifyAdsLoaded(this.allDspLoadAdSize);
                    return;
                }
            }
        }
        SdkLog.debug(TAG, "checkIsFinishedBySpeed---->mNeedLoadAdSize = " + this.needLoadAdSize);
        // For one ad the only fallback is tryGetLocalAdList. Timeout uses error 10004 and all DSPs
        // done uses 10002.
        if (this.needLoadAdSize <= 1) {
            PriorityTimer timer = this.priorityTimer;
            if (timer != null && timer.isTimeout()) {
                SdkLog.debug(TAG, "checkIsFinishedBySpeed---->Time out, see if there is a bottom AD");
                tryGetLocalAdList(miLoader, 1, 10004);
            } else if (!this.isFinished && isAllDspFinished() && this.isStopBid) {
                SdkLog.debug(TAG, "checkIsFinishedBySpeed---->All dsp requests are completed");
                tryGetLocalAdList(miLoader, 1, 10002);
            }
        } else {
            PriorityTimer timer = this.priorityTimer;
            if (timer != null && timer.isTimeout()) {
                SdkLog.debug(TAG,
                        "checkIsFinishedBySpeed---->Time out, see if there is a bottom AD\uff1a mAllDspLoadAdSize = "
                                + this.allDspLoadAdSize + "mLocalAdSize =" + this.localAdSize);
                // For several ads, loaded ads win over cached ones. Cached ones are capped at the
                // request, e.g. 5 cached with need 3 notifies 3.
                if (this.allDspLoadAdSize > 0) {
                    notifyAdsLoaded(this.allDspLoadAdSize);
                } else if (this.localAdSize > 0) {
                    notifyAdsLoaded(Math.min(this.localAdSize, this.needLoadAdSize));
                } else {
                    tryGetLocalAdList(miLoader, this.needLoadAdSize, 10004);
                }
            } else if (!this.isFinished && isAllDspFinished() && this.isStopBid) {
                SdkLog.debug(TAG,
                        "checkIsFinishedBySpeed---->All dsp requests are completed  mAllDspLoadAdSize = "
                                + this.allDspLoadAdSize + "mLocalAdSize = " + this.localAdSize);
                if (this.allDspLoadAdSize > 0) {
                    notifyAdsLoaded(this.allDspLoadAdSize);
                } else if (this.localAdSize > 0) {
                    notifyAdsLoaded(Math.min(this.localAdSize, this.needLoadAdSize));
                } else {
                    tryGetLocalAdList(miLoader, this.needLoadAdSize, 10002);
                }
            }
        }
    }

    /**
     * No-op after destroy, since loadParams is then null.
     */
    public void setExposeExtra(String key, Object value) {
        AdLoadParams params = this.loadParams;
        if (params != null) {
            params.setExposeExtra(key, value);
        }
    }

    public void setExtraObject(Object value) {
        AdLoadParams params = this.loadParams;
        if (params != null) {
            params.setExtraObject(value);
        }
    }

    /**
     * All report helpers below funnel into reportFull and differ only in which of ads, error and
     * DSP fields they fill.
     */
    private void reportWithError(String eventType, List<INativeAd> ads, long curAdsCount, int errorCode, String errorMessage) {
        reportFull(eventType, ads, curAdsCount, errorCode, errorMessage, null, null);
    }

    public void notifyAdsLoaded(int adCount) {
        this.loadedAdCount = adCount;
        log("notifyAdLoaded time(ms): " + (System.currentTimeMillis() - this.requestTime));
        notifyAdLoadFinished(true, 0);
        reportLoadSuccess((long) adCount);
    }

    public void setListener(NativeAdManager.NativeAdManagerListener listener) {
        this.listener = listener;
    }

    public void reportDsp(String eventType, String dspName, String placementId) {
        reportFull(eventType, null, 0L, 0, null, dspName, placementId);
    }

    public void reportError(String eventType, int errorCode, String errorMessage) {
        reportWithError(eventType, null, 0L, errorCode, errorMessage);
    }

    private void reportAds(String eventType, List<INativeAd> ads, long curAdsCount) {
        reportWithError(eventType, ads, curAdsCount, 0, null);
    }

    /**
     * Builds and sends the event on REPORT_EXECUTOR, so requestTime, requestId, adLoadState and
     * the other fields are read when the task runs, not when it was queued.
     */
    private void reportFull(final String eventType, final List<INativeAd> ads, final long curAdsCount, final int errorCode,
            final String errorMessage, final String dspName, final String placementId) {
        SdkExecutors.REPORT_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<INativeAd> adList = ads;
                int count = 0;
                long adId;
                // The ad count and adid come from the passed list; adid is the first ad's id, or 0
                // without ads.
                if (adList != null && !ConfigListUtils.isEmpty(adList)) {
                    count = ads.size();
                    adId = ads.get(0).getAdId();
                } else {
                    adId = 0L;
                }
                ReportEvent.Builder builder = new ReportEvent.Builder()
                        .setEventType(eventType)
                        .setAutoLoad(isAutoLoad)
                        .setPosId(posId)
                        .setPlacementId(placementId).setCountKey("adsCnt").setDsp(dspName).setCount(String.valueOf(count))
                        .setRequestId(requestId)
                        .setPreloadWhen(preloadWhen)
                        .setLoadSource(loadSource)
                        .setLoadState(adLoadState)
                        .setErrorCode(String.valueOf(errorCode)).setErrorMessage(errorMessage)
                        .setDuration(System.currentTimeMillis() - requestTime)
                        .setBidSourceId(bidSourceId)
                        .setMediaExplds(mediaExplds)
                        .putExtra("configBucketId", configBucketId)
                        .putExtra("curAdsCount", String.valueOf(curAdsCount));
                if ("SHOW".equals(eventType)) {
                    builder = builder.putExtra("getAds", getFirstAvailableAd());
                }
                // GET_AD adds the returned ad keys and the requested count as max(needLoadAdSize,
                // 1), so a 0 request reports 1. availableAds joins the keys still held by loaders
                // with the keys of the returned ads.
                if ("GET_AD".equals(eventType)) {
                    builder = builder.putExtra("getAds", getAdKeys(ads).toString())
                            .putExtra("reqAdsCnt", String.valueOf(Math.max(needLoadAdSize, 1)))
                            .putExtra("adid", String.valueOf(adId));
                    putAvailableAds(builder, getAdKeys(ads));
                    builder.setViewWhen(viewWhen);
                }
                // Only LOAD_AD and LOAD_AD_SUCCESS carry whether bidding is enabled for the
                // position.
                AdReportHelper.report(("LOAD_AD".equals(eventType) || "LOAD_AD_SUCCESS".equals(eventType)
                        ? builder.putExtra("hasBid", String.valueOf(AdConfigManager.getInstance().isBidEnabled(posId)))
                        : builder).build());
            }
        });
    }

    /**
     * Sent directly on the calling thread, unlike the reportFull events.
     */
    public void reportClose(long duration, int closeType) {
        AdReportHelper.report(new ReportEvent.Builder().setEventType("CLOSE")
                .setAutoLoad(this.isAutoLoad).setPosId(this.posId).setBidSourceId(this.bidSourceId)
                .setRequestId(this.requestId).setLoadSource(this.loadSource)
                .putExtra("configBucketId", this.configBucketId).putExtra("close_type", String.valueOf(closeType))
                .setDuration(duration).build());
    }

    /**
     * Fetches through getAdList(1), so it shares the network, tracking and X-out guards, the
     * reports and the loadedAds bookkeeping. It stamps the returned ad with the fetch time; any
     * Throwable is logged and gives null.
     */
    public INativeAd getAd() {
        INativeAd ad = null;
        try {
            log("getAd");
            List<INativeAd> adList = getAdList(1);
            if (adList != null && !adList.isEmpty()) {
                ad = adList.get(0);
                ad.setGetAdTime(System.currentTimeMillis());
                if (SdkLog.isDebug()) {
                    String adName = ad.getAdTypeName();
                    log("getAd, return ad name: " + adName + " ,ad index: " + indexOfDsp(adName));
                }
            }
            return ad;
        } catch (Throwable e) {
            SdkLog.errorWithCause(TAG, "GetAd error", e);
            return null;
        }
    }

    /**
     * Replaces the global init listener. On success it calls requestAd again, which restarts
     * requestAdInternal from the top; on failure it retries init again when MiAdManager allows.
     */
    private void retryInitAndLoad(boolean isAutoLoad, String exceptPkgs) {
        SdkLog.debug(TAG, "isInitializing or initialized failed by crash");
        retryInitIfNeeded();
        MiAdManager.setInitListener(new InitListener() {
            @Override
            public void onInitFinished(boolean isSucc) {
                try {
                    if (isSucc) {
                        SdkLog.debug(TAG, "init success");
                        requestAd(isAutoLoad, exceptPkgs);
                    } else {
                        retryInitIfNeeded();
                    }
                } catch (Exception e) {
                    SdkLog.errorWithCause(TAG, "InitRetry error", e);
                }
            }
        });
    }

    /**
     * Acts only for DSP names starting with "mi" whose adInfos parse as a non-empty JSON array.
     * Parse and call errors are logged.
     */
    private void preloadMiAdInfos(String dspName, BidDspListBean bidDsp) {
        try {
            String adInfos = bidDsp.getAdInfos();
            if (dspName.startsWith("mi") && adInfos != null) {
                SdkLog.debugAll(TAG, "bid-> preLoadMiAdInfos, adInfos = ", adInfos);
                if (new JSONArray(adInfos).length() <= 0) {
                    return;
                }
                preloadColumbusAdInfos(bidDsp.getAdInfos());
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "bid->  preLoadMiAdInfos  error" + e.getMessage());
        }
    }

    private void reportWinBidder(String dspName, String bidRequestId) {
        AdReportHelper.report(new ReportEvent.Builder().setEventType("WIN_BIDDER")
                .setPosId(this.posId).setBidSourceId(this.bidSourceId).putExtra("configBucketId", this.configBucketId)
                .setBidRequestId(bidRequestId).setWinBidder(dspName).build());
    }

    /**
     * Configs pass through three checks: null, empty with the position closed, and plain empty,
     * each with its own failure code. Disabled DSPs are then removed, loaders are created and
     * invalid DSPs removed. The shrunk list is written back to AdConfigManager, the X-out settings
     * are taken from the first config, and finally the X-out block is checked before loadChildAds.
     */
    private void handleConfigList(List<DspConfig> configs) {
        if (configs == null) {
            onConfigUnavailable(10022, "pid is null");
            return;
        }
        // The closed-position case is tested before the plain empty case, so an empty list for a
        // disabled position reports 10021 rather than 10023.
        if (configs.isEmpty() && !AdConfigManager.getInstance().isPositionEnabled(this.posId)) {
            onConfigUnavailable(10021, "pid is closed");
            return;
        }
        if (configs.isEmpty()) {
            onConfigUnavailable(10023, "dsp is null");
            return;
        }
        List<DspConfig> enabledConfigs = removeDsps(configs, this.disabledDsps, "disable type:");
        boolean isChanged;
        if (enabledConfigs != null) {
            configs = enabledConfigs;
            isChanged = true;
        } else {
            isChanged = false;
        }
        if (configs.isEmpty()) {
            SdkLog.warnAll(TAG, "the posid: ", this.posId, " ", "dsp is disabled");
            onConfigUnavailable(10024, "dsp is disabled");
            return;
        }
        // Loaders must exist before getInvalidDsps can name the configs that have no usable
        // loader.
        this.loaderManager.initLoaders(this.context, configs);
        List<DspConfig> validConfigs = removeDsps(configs, this.loaderManager.getInvalidDsps(), "invalid type:");
        if (validConfigs != null) {
            configs = validConfigs;
            isChanged = true;
        }
        // Only a filtered list is written back, so AdConfigManager keeps the pruned configs for
        // later getConfigs calls.
        if (isChanged) {
            AdConfigManager.getInstance().updateConfigs(this.posId, configs);
        }
        this.optimizedSkip = false;
        this.dspConfigs = configs;
        if (!configs.isEmpty()) {
            // Stores the window length so isXoutBlocked reads the current config value even after
            // the app restarts; apply writes asynchronously.
            long time = this.xoutTime = this.dspConfigs.get(0).xoutTimeMinutes * 60L * 1000L;
            if (this.xoutEditor != null) {
                this.xoutEditor.putLong("XoutTime", time);
                this.xoutEditor.apply();
            }
            this.xoutSwitchOn = this.dspConfigs.get(0).xoutSwitchOn;
            if (SdkLog.isDebug() && this.xoutPrefs != null) {
                SdkLog.debug(TAG, "Xout get mXoutTime: " + this.xoutPrefs.getLong("XoutTime", this.xoutTime)
                        + ", mXoutSwitchOn: " + this.xoutSwitchOn);
            }
        }
        // Checked after the window length was refreshed, so a shorter configured window can end an
        // older block at once.
        if (isXoutBlocked()) {
            notifyAdFailed(10013);
            this.loadStatus.setStatus(10013, "XoutTime");
            reportError("LOAD_BLOCKED", 10013, "XoutTime");
            SdkLog.info(TAG, "Ad failed to load due to Xout!");
            return;
        }
        loadChildAds();
    }

    /**
     * markLoading true marks every RTB DSP as loading again; false gives each the same success
     * flag and an empty message.
     */
    private void setBidDspsStatus(boolean markLoading, boolean success) {
        for (int i = 0; i < this.bidDspNames.size(); i++) {
            String dspName = this.bidDspNames.get(i);
            if (markLoading) {
                this.bidLoadTracker.markLoading(dspName);
            } else {
                this.bidLoadTracker.setStatus(dspName, success, "");
            }
        }
    }

    /**
     * True only for an existing loader that has finished and holds no ads. A null loader or one
     * still loading gives false.
     */
    private boolean isNeedRequestBean(AdLoader adLoader) {
        boolean shouldLoad = false;
        if (adLoader != null) {
            if (!adLoader.isLoadFinished()) {
                SdkLog.debug(TAG, "bid-> isNeedRequestBean()  is loading ad");
                return false;
            }
            if (adLoader.getAdCount() > 0) {
                SdkLog.debug(TAG, "bid-> isNeedRequestBean()  adPool has ad");
                return false;
            }
            shouldLoad = true;
        }
        return shouldLoad;
    }

    /**
     * Runs on the cached executor: prepareBid resets the bid state, then auctionManager.bid
     * answers with bidFailed or bidSuccess. Failure code 1 also refreshes the smart-drop data with
     * no DSP list, and every failure marks the RTB DSPs failed and ends bidding. On success the
     * response is stored under bidKey first, because getSortedDsps and notifyDisplay look it up by
     * that key.
     */
    private void requestBidServer(final DspConfig bidAd) {
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable(TAG, "bid()") {
            @Override
            public void execute() throws Exception {
                SdkLog.debug(TAG, "bid-> start request bid server-------------------");
                prepareBid(bidAd);
                auctionManager.bid(context, bidAd, new BidCallback() {
                    @Override
                    public void bidFailed(int failCode) {
                        SdkLog.debug(TAG, "bid-> request bid server failed");
                        if (1 == failCode) {
                            updateSmartDrop(null);
                        }
                        bidCoordinator.onBidFailed(bidLoadTracker, dspConfigs);
                        finishBidding(false);
                    }

                    @Override
                    public void bidSuccess(BidResponse response) {
                        auctionManager.setBidResponse(bidKey, response);
                        bidCoordinator.onBidSuccess(response, bidLoadTracker, dspConfigs);
                        parseBidResponse(response);
                    }
                });
            }
        });
    }

    private void updateSmartDrop(ArrayList<BidDspListBean> dspList) {
        SmartDropManager manager = this.smartDropManager;
        if (manager != null) {
            AuctionManager auction = this.auctionManager;
            if (auction != null) {
                manager.update(this.dspConfigs, dspList, auction.getSmartList());
            }
        }
    }

    /**
     * Handles at most computeLoadCount entries of the bid's DSP list, in bid order. RTB DSPs load
     * with the matching bid's adm; other DSPs get a waterfall load only if their loader is idle
     * and empty. Every handled name goes into bidDoneDsps, then checkBidDoneDsps settles the RTB
     * DSPs left out. An empty list or a missing config map ends bidding as failed, and exceptions
     * are only logged.
     */
    private void parseBidResponse(BidResponse bidResponse) {
        ArrayList<BidDspListBean> dspList = bidResponse.getDspList();
        ArrayList<BidDataBean> bidDatas = bidResponse.getBids();
        updateSmartDrop(dspList);
        updateImpressValues(dspList, bidResponse.getCur(), bidResponse.getRequestId());
        // The position's name-to-config map from AdConfigManager; bid DSPs are looked up in it by
        // exact name.
        Map<String, DspConfig> currentDspConfigs = (Map) AdConfigManager.getInstance().getConfigMap().get(this.posId);
        try {
            if (dspList != null && !dspList.isEmpty() && currentDspConfigs != null) {
                // E.g. a load count of 3 and 5 bid DSPs handle 3 entries. Each entry whose config
                // bidType is skipped adds one more, and the loop still stops at the end of the
                // list.
                int willLoadNextLength = Math.min(computeLoadCount(), dspList.size());
                for (int i = 0; i < willLoadNextLength && i < dspList.size(); i++) {
                    BidDspListBean bidDsp = dspList.get(i);
                    String bidDspName = bidDsp.getDsp();
                    if (!TextUtils.isEmpty(bidDspName)) {
                        // Only the first bid entry is reported as WIN_BIDDER.
                        if (i == 0) {
                            reportWinBidder(bidDspName, bidResponse.getRequestId());
                        }
                        SdkLog.debugAll(TAG, "bid->  bid server dspName :", bidDspName);
                        DspConfig bean = currentDspConfigs.get(bidDspName);
                        if (bean != null) {
                            if (BidCoordinator.isSkipped(bean.bidType)) {
                                willLoadNextLength++;
                            }
                            if (this.bidDspNames.contains(bidDspName)) {
                                preloadMiAdInfos(bidDspName, bidDsp);
                                if (bidDatas != null && bidDatas.size() > 0) {
                                    for (BidDataBean bidData : bidDatas) {
                                        // The adm is taken from the bid whose DSP placement id
                                        // equals the config's placementId; with no matching bid no
                                        // load is started.
                                        if (bean.placementId.equals(bidData.getDspPlacementId())) {
                                            SdkLog.debug(TAG, "bid-> request bidding ad,dspName = " + bean.dspName);
                                            requestBeanWithAdm(bean, bidData.getAdm());
                                            break;
                                        }
                                    }
                                }
                            } else if (isNeedRequestBean(this.loaderManager.getLoader(bidDspName))) {
                                SdkLog.debug(TAG, "bid-> request waterfull ad,dspName = " + bean.dspName);
                                // Marks the config's index as loading before the request so
                                // issueToLoadNext does not start the same config a second time.
                                markConfigIndexLoading(bean);
                                requestBean(bean);
                            }
                            this.bidDoneDsps.add(bidDspName);
                        }
                    }
                }
                checkBidDoneDsps();
            } else {
                finishBidding(false);
            }
        } catch (Exception e) {
            SdkLog.error(TAG, "bid-> parseResponse exception : " + e.getMessage());
        }
    }

    /**
     * Fallback for getAdList when no configs are in memory. It reloads the configs from
     * AdConfigManager, creates and binds a loader for the first "mi", "mii" or "mib" config, takes
     * local ads from it, and tops up from getAdSenseAds. With a request below 1 or no configs, it
     * reports GET_AD and GET_ADSENSE errors and returns an empty list.
     */
    private List<INativeAd> getLocalAdList(int needLoadAdSize) {
        List<DspConfig> configs = AdConfigManager.getInstance().getConfigs(this.posId);
        this.dspConfigs = configs;
        AdLoader miAdLoader = null;
        if (needLoadAdSize >= 1 && configs != null && !configs.isEmpty() && this.loaderManager != null) {
            for (DspConfig bean : configs) {
                AdLoader adLoader = this.loaderManager.createLoader(this.context, bean);
                if (adLoader != null && ("mi".equals(adLoader.getAdType()) || "mii".equals(adLoader.getAdType())
                        || "mib".equals(adLoader.getAdType()))) {
                    bindLoader(adLoader, bean);
                    miAdLoader = adLoader;
                    break;
                }
            }
            List<INativeAd> adList = new ArrayList<>();
            if (miAdLoader != null) {
                miAdLoader.setViewWhen(this.viewWhen);
                if (SdkLog.isDebug()) {
                    SdkLog.debug(TAG, "needSize: " + needLoadAdSize + "  get ads:" + adList.size());
                }
                // adList is still empty here, so the request is the full needLoadAdSize; the list
                // is passed so the loader can see ads already chosen.
                List<INativeAd> list = miAdLoader.loadLocalAds(needLoadAdSize - adList.size(), adList, this.mediaExplds);
                if (list != null && !list.isEmpty()) {
                    adList.addAll(list);
                    if (SdkLog.isDebug()) {
                        log("from adapter: mi_localormsa_local ,get ad size: " + list.size());
                    }
                }
                if (SdkLog.isDebug()) {
                    SdkLog.debug(TAG, "finish get ads:" + adList.size());
                }
            }
            if (ConfigListUtils.isEmpty(adList) || adList.size() < needLoadAdSize) {
                adList.addAll(getAdSenseAds(needLoadAdSize - adList.size(), adList));
            }
            reportGetAd(adList);
            this.loadedAds.addAll(adList);
            applyImpressValues(adList);
            return adList;
        }
        reportGetAd(null);
        reportError("GET_ADSENSE", 10021, null);
        return Collections.emptyList();
    }

    /**
     * Active only when both speedModeSwitch and refreshSwitch are 1 and an ad is showing. If the
     * newly loaded DSP sorts ahead of the showing ad's DSP in bid order, the view manager is told
     * to refresh. The weights are read only for the debug log.
     */
    private void checkIsNeedRefresh(String dspName) {
        if (this.speedModeSwitch == 1 && this.refreshSwitch == 1) {
            INativeAd currentAd = this.adViewManager.getCurrentAd();
            if (currentAd != null) {
                String adTypeName = currentAd.getAdTypeName();
                List<DspConfig> sortedDsps = getSortedDsps();
                double currentAdWeight = 0.0;
                int currentAdPosition = 0;
                int adPosition = 0;
                double adWeight = 0.0;
                for (int i = 0; i < sortedDsps.size(); i++) {
                    DspConfig bean = sortedDsps.get(i);
                    String name = bean.dspName;
                    if (dspName.equals(name)) {
                        adWeight = bean.weight;
                        adPosition = i;
                    }
                    if (adTypeName.equals(name)) {
                        currentAdWeight = bean.weight;
                        currentAdPosition = i;
                    }
                }
                if (SdkLog.isDebug()) {
                    SdkLog.debug(TAG,
                            "checkIsNeedRefresh  currentAdName = " + currentAd.getAdTypeName()
                                    + "  currentAdWeight = " + currentAdWeight + "   currentAdPosition = " + currentAdPosition);
                    SdkLog.debug(TAG,
                            "checkIsNeedRefresh adTypeName = " + dspName + "   adWeight = " + adWeight + "   adPosition = " + adPosition);
                }
                if (adPosition < currentAdPosition) {
                    SdkLog.debug(TAG, "checkIsNeedRefresh isReadyRefresh");
                    this.adViewManager.readyRefresh();
                }
            }
        }
    }

    /**
     * Compares this load with the PV time stored for the position. No entry or a zero time stores
     * a record for this load. A PV time before the load stores null, and any other time stores a
     * new record.
     */
    private void processForReportPV(long loadTime) {
        PvRecorder recorder = PvRecorder.getInstance();
        PvRecorder.PvRecord record = new PvRecorder.PvRecord(loadTime);
        if (!recorder.contains(this.posId)) {
            SdkLog.infoAll(TAG, "processForReportPV\uff1a pvMap don't contain key ", this.posId);
            recorder.put(this.posId, record);
            return;
        }
        long pvTime = recorder.getPvTime(this.posId);
        if (pvTime == 0L) {
            recorder.put(this.posId, record);
            return;
        }
        if (pvTime < loadTime) {
            SdkLog.info(TAG, "processForReportPV\uff1a pv before loading");
            recorder.put(this.posId, null);
        } else {
            recorder.put(this.posId, record);
        }
    }

    /**
     * Sends a win for the shown DSP whenever a bid response exists. When the win bidder contains
     * "fb", display is also notified, but only if the shown DSP is in the bid list at or before
     * the win bidder's position. E.g. bid list [fb, a] with a shown gives positions 1 > 0 and no
     * display notice.
     */
    private void notifyDisplay(INativeAd ad) {
        String showingDspName = ad.getAdTypeName().trim();
        BidResponse bidResponse = this.auctionManager.getBidResponse(this.bidKey);
        if (bidResponse == null) {
            return;
        }
        String winBidder = bidResponse.getWinBidder();
        notifyWin(showingDspName, bidResponse);
        if (!TextUtils.isEmpty(winBidder) && winBidder.contains("fb")) {
            SdkLog.debugAll(TAG, "bid-> notifydisplay begin ,isShowingDspName :", showingDspName);
            ArrayList<BidDspListBean> dspList = bidResponse.getDspList();
            int showingPosition = -1;
            int bidPosition = -1;
            for (int i = 0; i < dspList.size(); i++) {
                BidDspListBean bean = dspList.get(i);
                if (bean.getDsp().equalsIgnoreCase(winBidder)) {
                    bidPosition = i;
                }
                if (bean.getDsp().equalsIgnoreCase(showingDspName)) {
                    showingPosition = i;
                }
            }
            if (SdkLog.isDebug()) {
                SdkLog.debug(TAG,
                        "bid->  notifyDisplay isShowindDspPosition :" + showingPosition + "   bidDspPosition\uff1a" + bidPosition);
            }
            if (showingPosition <= bidPosition && showingPosition != -1) {
                this.auctionManager.notifyDisplay(bidResponse, showingDspName, winBidder);
            } else {
                SdkLog.debug(TAG, "bid->  bid dsp is Impressioned , stop notifyDisplay");
            }
        }
    }

    /**
     * Returns a copy of the configs without the named DSPs, or null when none was removed.
     */
    private List<DspConfig> removeDsps(List<DspConfig> configs, List<String> dspNames, String reason) {
        List<DspConfig> remaining = null;
        if (configs != null && !configs.isEmpty() && dspNames != null && !dspNames.isEmpty()) {
            for (DspConfig bean : configs) {
                for (String dspName : dspNames) {
                    if (dspName.equalsIgnoreCase(bean.dspName)) {
                        // The copy is made at the first match, so a null return tells the caller
                        // that nothing was removed and the input list stays in use.
                        if (remaining == null) {
                            remaining = new ArrayList<>(configs);
                        }
                        remaining.remove(bean);
                        if (reason == null) {
                            reason = "";
                        }
                        SdkLog.debugAll(TAG, reason, bean.dspName, " ,posid: ", this.posId, ", removed");
                    }
                }
            }
        }
        return remaining;
    }

    /**
     * Fires the paid event only when the ad carries a value with a non-null ad value and a paid
     * listener is set; every other case just logs.
     */
    private void notifyAdPaid(INativeAd nativeAd) {
        if (nativeAd == null) {
            SdkLog.debug(TAG, "native ad is null");
            return;
        }
        AdImpressValue adImpressValue = nativeAd.getAdImpressValue();
        if (adImpressValue != null && adImpressValue.getAdValue() != null) {
            OnAdPaidEventListener paidListener = this.adPaidListener;
            if (paidListener != null) {
                paidListener.onAdPaidEvent(nativeAd);
                return;
            }
        }
        SdkLog.debug(TAG, "adValue is null");
    }

    /**
     * Smart-dropped and high-end-blocked configs are rejected without any status change. Otherwise
     * the DSP is marked loading before createLoader, so a missing loader can be reported through
     * onAdLoadFailed with 10005. A created loader gets the load params, listeners, identifiers and
     * renderer before load() is called. An empty adm marks a waterfall load.
     */
    private boolean requestBeanWithAdm(DspConfig bean, String adm) {
        SmartDropManager manager = this.smartDropManager;
        if (manager != null && manager.isSmartDrop(bean.dspName)) {
            SdkLog.debugAll(TAG, "isSmartDrop: ", bean.dspName);
            reportDsp("SMART_DROP", bean.dspName, bean.placementId);
            return false;
        }
        if (!allowedOnHighEnd(bean)) {
            SdkLog.warnAll(TAG, "High-end model protection don't need load ad ", bean.dspName);
            return false;
        }
        String dspName = bean.dspName;
        // The last started config decides whether the finish checks wait for bidding: a config
        // with isBidding true sets isStopBid to true, and any other sets it to false.
        this.isStopBid = bean.isBidding;
        if (SdkLog.isDebug()) {
            log("to load " + dspName + " & Bidding -> mIsStopBid = " + this.isStopBid);
        }
        this.bidLoadTracker.markLoading(dspName);
        AdLoader adLoader = this.loaderManager.createLoader(this.context, bean);
        if (adLoader != null) {
            adLoader.setBidKey(adm);
            adLoader.setBidTime(this.bidCoordinator.getBidTime(bean));
            AdLoadParams params = this.loadParams;
            if (params != null) {
                params.setConfigBeanExtra(bean.extra);
                adLoader.setLoadParams(this.loadParams);
            }
            if (bean.hasBid) {
                adLoader.setHighPrice(bean.highPrice);
            }
            adLoader.setLoadConfig(this.loadConfigBean);
            adLoader.setLoadListener(this);
            adLoader.setClickListener(this);
            adLoader.setDislikedListener(this);
            adLoader.setDspIndex(indexOfDsp(dspName));
            adLoader.setBidSourceId(bean.bidSourceId);
            adLoader.setPriceTimeout(Integer.valueOf(bean.priceTimeout));
            adLoader.setConfigBucketId(bean.configBucketId);
            adLoader.setAutoLoad(this.isAutoLoad);
            adLoader.setRequestId(this.requestId);
            adLoader.setPreloadWhen(this.preloadWhen);
            adLoader.setLoadSource(this.loadSource);
            adLoader.setViewWhen(this.viewWhen);
            adLoader.setLoaderFlag(this.loaderFlag);
            adLoader.setBidMode(bean.bidMode);
            adLoader.setRenderer(this.rendererRegistry);
            adLoader.setMediaExplds(this.mediaExplds);
            adLoader.load();
            if (SdkLog.isDebug()) {
                log("requestBean->load ad= " + bean.dspName);
            }
            return true;
        }
        onAdLoadFailed(dspName, String.valueOf(10005));
        return false;
    }

    /**
     * Priority-driven finish check. For one ad, configs are checked in order: a config that has
     * not reported stops the check while the timer runs, so a lower config wins only after every
     * config above it has reported or the timer has timed out. For several ads, the check sums
     * loaded ads in config order and ends once the sum reaches the request with bidding closed;
     * the timer and all-reported conditions follow in turn.
     */
    public void checkIfAllFinished() {
        SdkLog.info(TAG, "check finish");
        if (this.isFinished) {
            SdkLog.warn(TAG, "already finished");
            return;
        }
        SdkLog.info(TAG, "checkIfAllFinished needLoadAdSize: " + this.needLoadAdSize);
        boolean isHasReadyDsp = false;
        this.allDspLoadAdSize = 0;
        this.localAdSize = 0;
        AdLoader miLoader = null;
        if (this.needLoadAdSize > 1) {
            boolean isTimeoutOrAllDspReady = false;
            for (DspConfig bean : this.dspConfigs) {
                String dspName = bean.dspName;
                AdLoader adLoader = this.loaderManager.getLoader(dspName);
                if (adLoader != null) {
                    this.allDspLoadAdSize += adLoader.getAdCount();
                    if ("mi".equals(adLoader.getAdType()) || "mii".equals(adLoader.getAdType())
                            || "mib".equals(adLoader.getAdType())) {
                        this.localAdSize += adLoader.getCachedCount();
                        if (miLoader == null) {
                            miLoader = adLoader;
                        }
                    }
                }
                SdkLog.debug(TAG, dspName + " checkIfAllFinished allDspLoadAdSize: " + this.allDspLoadAdSize
                        + " needLoadAdSize: " + this.needLoadAdSize);
                // Returning here means the next loader result or the timer's runnable must run the
                // check again.
                if (this.bidLoadTracker.getStatus(dspName) == null) {
                    PriorityTimer timer = this.priorityTimer;
                    if (timer != null && !timer.isTimeout()) {
                        SdkLog.info(TAG, "Still have time, wait for " + dspName);
                        return;
                    }
                }
                SdkLog.debug(TAG, dspName + " checkIfAllFinished allDspLoadAdSize: " + this.allDspLoadAdSize
                        + " needLoadAdSize: " + this.needLoadAdSize);
                // E.g. need 3 with configs holding 2 and 2 ads: the sum reaches 4 at the second
                // config and the load ends notifying 3, the requested count, not 4.
                if (this.allDspLoadAdSize >= this.needLoadAdSize && this.isStopBid) {
                    SdkLog.debug(TAG, "checkIfAllFinished meet condition1: EnoughAds");
                    notifyAdsLoaded(this.needLoadAdSize);
                    isTimeoutOrAllDspReady = true;
                    break;
                }
            }
            // Timed out with some ads loaded but not enough: the load ends with what is there.
            PriorityTimer timer = this.priorityTimer;
            if (timer != null && timer.isTimeout() && this.allDspLoadAdSize > 0 && !isTimeoutOrAllDspReady) {
                SdkLog.debug(TAG, " checkIfAllFinished meet condition2: AllDspLoaded");
                notifyAdsLoaded(this.allDspLoadAdSize);
                isTimeoutOrAllDspReady = true;
            }
            // Every DSP has reported and ads exist: loaded ads win, and cached ads are capped at
            // the request.
            if (isAllDspLoadedWithAds() && !isTimeoutOrAllDspReady) {
                SdkLog.debug(TAG, " checkIfAllFinished meet condition3: AllDspLoaded");
                if (this.allDspLoadAdSize > 0) {
                    notifyAdsLoaded(this.allDspLoadAdSize);
                } else if (this.localAdSize > 0) {
                    notifyAdsLoaded(Math.min(this.localAdSize, this.needLoadAdSize));
                }
                isTimeoutOrAllDspReady = true;
            }
            PriorityTimer lastTimer = this.priorityTimer;
            // Fallback when the timer has expired and no DSP loaded anything: cached local ads if
            // present, otherwise tryGetLocalAdList with error 10004.
            if (lastTimer != null && lastTimer.isExpired() && this.allDspLoadAdSize == 0 && !isTimeoutOrAllDspReady) {
                if (this.localAdSize > 0) {
                    SdkLog.debug(TAG, " checkIfAllFinished meet condition4: Timeout but has localAd");
                    notifyAdsLoaded(Math.min(this.localAdSize, this.needLoadAdSize));
                } else {
                    tryGetLocalAdList(miLoader, this.needLoadAdSize, 10004);
                }
            }
        } else {
            for (DspConfig configBean : this.dspConfigs) {
                SdkLog.debug(TAG,
                        "checkIfAllFinished=>Bidding->mIsStopBid=" + this.isStopBid + "&dsp=" + configBean.dspName);
                String dspName = configBean.dspName;
                AdLoader adLoader = this.loaderManager.getLoader(dspName);
                if (adLoader != null && ("mi".equals(adLoader.getAdType()) || "mii".equals(adLoader.getAdType())
                        || "mib".equals(adLoader.getAdType()))) {
                    this.localAdSize += adLoader.getCachedCount();
                    if (miLoader == null) {
                        miLoader = adLoader;
                    }
                }
                BidLoadTracker.Status status = this.bidLoadTracker.getStatus(dspName);
                if (status == null) {
                    PriorityTimer timer = this.priorityTimer;
                    if (timer != null && !timer.isTimeout()) {
                        SdkLog.info(TAG, "Still have time, wait for " + dspName);
                        return;
                    }
                }
                // A ready DSP with ads ends the load at once only when bidding is closed;
                // otherwise it is remembered, and the load ends when all DSPs have reported.
                if (status != null && status.isReady() && adLoader != null && adLoader.getAdCount() > 0) {
                    if (this.isStopBid) {
                        SdkLog.debug(TAG,
                                "checkIfAllFinished=>Bidding->notifyAdLoaded&dsp=" + configBean.dspName);
                        notifyAdLoaded();
                        return;
                    }
                    isHasReadyDsp = true;
                }
            }
            // After timeout, a cached local ad with bidding closed ends the load as success; else
            // tryGetLocalAdList sets isFinished, which skips the block below.
            PriorityTimer timer = this.priorityTimer;
            if (timer != null && timer.isTimeout()) {
                for (DspConfig configBean2 : this.dspConfigs) {
                    SdkLog.debug(TAG,
                            "checkIfAllFinished=2=>Bidding->mIsStopBid=" + this.isStopBid + "&dsp=" + configBean2.dspName);
                    String dspName2 = configBean2.dspName;
                    AdLoader adLoader2 = this.loaderManager.getLoader(dspName2);
                    if (adLoader2 != null && ("mi".equals(adLoader2.getAdType()) || "mii".equals(adLoader2.getAdType())
                            || "mib".equals(adLoader2.getAdType())) && adLoader2.getCachedCount() > 0 && this.isStopBid) {
                        SdkLog.debug(TAG,
                                "checkIfAllFinished=>Bidding=>LocalAd->notifyAdLoaded&dsp=" + configBean2.dspName);
                        notifyAdLoaded();
                        return;
                    }
                }
                tryGetLocalAdList(miLoader, 1, 10004);
            }
        }
        SdkLog.info(TAG, "checkIfAllFinished->mIsFinished= " + this.isFinished);
        // Every DSP reported: any ready DSP, loaded ad or cached ad gives success with count 1.
        // Otherwise the local fallback runs with at least 1 ad and error 10002.
        if (!this.isFinished && isAllDspFinished()) {
            if (isHasReadyDsp) {
                SdkLog.debug(TAG, "checkIfAllFinished=>all dsp finish load ad,Bidding->notifyAdLoaded&isHasAd=" + isHasReadyDsp);
                notifyAdLoaded();
                return;
            }
            if (this.allDspLoadAdSize > 0) {
                notifyAdLoaded();
                return;
            }
            if (this.localAdSize > 0) {
                notifyAdLoaded();
                return;
            }
            int needSize = this.needLoadAdSize;
            tryGetLocalAdList(miLoader, needSize > 0 ? needSize : 1, 10002);
        }
    }

    /**
     * Cached results are not counted as fresh fills for smart drop or the auction. The DSP is
     * marked ready before the bid and refresh checks and before the finish check and next issue
     * are queued, because those read its status.
     */
    @Override
    public void onAdLoaded(String dspName, boolean fromCache) {
        SmartDropManager manager = this.smartDropManager;
        if (manager != null && !fromCache) {
            manager.recordResult(dspName, true);
        }
        AuctionManager auction = this.auctionManager;
        if (auction != null && !fromCache) {
            auction.updateNotifyState(dspName, false);
        }
        // Only the first success of a load moves lastLoadTime, since after that it no longer
        // equals requestTime.
        if (this.lastLoadTime == this.requestTime) {
            this.lastLoadTime = System.currentTimeMillis();
        }
        this.bidLoadTracker.setStatus(dspName, true, null);
        // E.g. a DSP at index 2 with indices 0 and 1 both loading stops further issuing. An
        // unknown DSP gives index -1, an empty range, and so also sets optimizedSkip.
        if (isAllIndexLoading(indexOfDsp(dspName))) {
            this.optimizedSkip = true;
        }
        judgeBiddingOver(dspName);
        checkIsNeedRefresh(dspName);
        checkIfAllFinishedAsync("ad loaded:" + dspName);
        issueNextAsync();
    }

    /**
     * Checks indices 0 to count - 1; a count of 0 or below gives true.
     */
    private boolean isAllIndexLoading(int count) {
        for (int i = 0; i < count; i++) {
            if (!this.bidIndexStatus.isLoading(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty message becomes "error msg is null". The DSP is then recorded in smart drop
     * unless the message is "8 timeout", sent a loss if it took part in the bid, logged as a block
     * reason and marked failed. A finish check is queued; a next loader is issued only for DSPs
     * the bid response did not handle.
     */
    @Override
    public void onAdLoadFailed(String dspName, String errorMessage) {
        if (TextUtils.isEmpty(errorMessage)) {
            SdkLog.debug(TAG, "errorString is null, set to UnknownNull");
            errorMessage = "error msg is null";
        }
        if (this.smartDropManager != null && !"8 timeout".equals(errorMessage)) {
            this.smartDropManager.recordResult(dspName, false);
        }
        notifyLose(dspName);
        if (!TextUtils.isEmpty(dspName) && !TextUtils.isEmpty(errorMessage)) {
            this.blockReasons.put(dspName, errorMessage);
        }
        this.bidLoadTracker.setStatus(dspName, false, errorMessage);
        judgeBiddingOver(dspName);
        checkIfAllFinishedAsync("ad load fail: " + dspName);
        if (!this.bidDoneDsps.contains(dspName)) {
            issueNextAsync();
        }
    }

    /**
     * On the UI thread, win and display are notified to the auction before the media listener,
     * then the paid event follows.
     */
    @Override
    public void onAdImpression(INativeAd ad) {
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDisplay(ad);
                NativeAdManager.NativeAdManagerListener adListener = listener;
                if (adListener != null) {
                    adListener.adImpression(ad);
                }
                notifyAdPaid(ad);
            }
        });
    }

    private void notifyWin(String dspName, BidResponse response) {
        if (!TextUtils.isEmpty(dspName)) {
            this.auctionManager.notifyWin(response, dspName);
        }
    }

    /**
     * The same runnable is posted each time; the reason appears only in the debug log.
     */
    public void checkIfAllFinishedAsync(String reason) {
        ThreadHelper.postOnUiThread(this.checkFinishRunnable);
        if (SdkLog.isDebug()) {
            log("async check if all finished --> " + reason);
        }
    }

    /**
     * Attaches the current load status code and message, the first available ad and all available
     * ad keys. The return value is always true.
     */
    private boolean reportIsReady(boolean isReady) {
        String eventType = isReady ? "IS_READY_TRUE" : "IS_READY_FALSE";
        ReportEvent.Builder builder = new ReportEvent.Builder().setEventType(eventType)
                .setAutoLoad(this.isAutoLoad).setPosId(this.posId).setRequestId(this.requestId)
                .setPreloadWhen(this.preloadWhen).setLoadSource(this.loadSource).setViewWhen(this.viewWhen)
                .setBidSourceId(this.bidSourceId).putExtra("configBucketId", this.configBucketId)
                .setDuration(System.currentTimeMillis() - this.requestTime);
        LoadStatus status = this.loadStatus;
        ReportEvent.Builder readyBuilder = (status != null
                ? builder.setErrorCode(String.valueOf(status.getCode())).setErrorMessage(this.loadStatus.getMessage())
                : builder).putExtra("getAds", getFirstAvailableAd());
        putAvailableAds(readyBuilder, null);
        AdReportHelper.report(readyBuilder.build());
        return true;
    }

    /**
     * Marks the load finished at once, so later finish checks return early. On the executor it
     * asks the loader for local ads; success notifies min(needSize, cached count), e.g. need 3
     * with 2 cached notifies 2. Without a loader or on failure it notifies errorCode, records
     * status 10002 with the block reasons and reports NO_FILL_REASON.
     */
    private void tryGetLocalAdList(AdLoader loader, int needSize, int errorCode) {
        this.isFinished = true;
        if (loader != null) {
            loader.setLoaderFlag(this.loaderFlag);
            loader.setRenderer(this.rendererRegistry);
        }
        ThreadHelper.CACHED_EXECUTOR.execute(new LoggingRunnable(TAG, "tryGetLocalAdList") {
            @Override
            public void execute() throws Exception {
                AdLoader adLoader = loader;
                if (adLoader != null && adLoader.tryLoadLocal(needSize, mediaExplds)) {
                    notifyAdsLoaded(Math.min(needSize, loader.getCachedCount()));
                } else {
                    notifyAdFailed(errorCode);
                    loadStatus.setStatus(10002, blockReasons.toString());
                    reportNoFillReason();
                    SdkLog.error(TAG, "posid[ " + posId + " ] ,NoFillReason: " + blockReasons.toString());
                }
            }
        });
    }

    /**
     * Posts the shared runnable, which re-checks isFinished and optimizedSkip when it runs.
     */
    private void issueNextAsync() {
        ThreadHelper.postOnUiThread(this.issueNextRunnable);
    }

    /**
     * Reports GET_ADSENSE with 0 when ads came back, 10002 when none did, and 10005 without a
     * loader. A null loader manager gives an empty list with no report.
     */
    private List<INativeAd> getAdSenseAds(int needSize, List<INativeAd> existingAds) {
        LoaderManager manager = this.loaderManager;
        if (manager != null) {
            AdLoader adLoader = manager.getAdSenseLoader(this.context, this.posId);
            if (adLoader != null) {
                adLoader.setRenderer(this.rendererRegistry);
                List<INativeAd> senseAds = adLoader.loadAdSenseAds(needSize, existingAds);
                reportError("GET_ADSENSE", ConfigListUtils.isEmpty(senseAds) ? 10002 : 0, null);
                return senseAds;
            }
            SdkLog.error(TAG, "adLoader is null");
            reportError("GET_ADSENSE", 10005, null);
        }
        return Collections.emptyList();
    }

    /**
     * Checks the network ban, limited ad tracking and X-out first; each returns an empty list
     * after a GET_ADSENSE report. With configs in memory, ads are taken from loaders in bid-sorted
     * order, then from the local caches of "mi", "mii" and "mib" loaders, then from getAdSenseAds
     * until the request is met. Without configs, or with a request below 1, getLocalAdList takes
     * over.
     */
    public List<INativeAd> getAdList(int needLoadAdSize) {
        List<INativeAd> adList = new ArrayList<>();
        if (NetworkPolicy.shouldNotConnectNetwork(this.context)) {
            SdkLog.error(TAG, "shouldNotConnectNetwork");
            reportError("GET_ADSENSE", 10027, null);
            return adList;
        }
        if (AdvertisingIdHelper.getInstance().isLimitAdTrackingEnabled()) {
            reportError("GET_ADSENSE", 10027, null);
            return adList;
        }
        try {
            log("getAdList");
            if (isXoutBlocked()) {
                reportError("GET_ADSENSE", 10013, null);
                return adList;
            }
            if (needLoadAdSize >= 1) {
                List<DspConfig> configs = this.dspConfigs;
                if (configs != null && !configs.isEmpty() && this.loaderManager != null) {
                    List<DspConfig> tempList = getSortedDsps();
                    List<AdLoader> miAdLoaders = new ArrayList<>();
                    int totalAdCount = 0;
                    for (DspConfig bean : tempList) {
                        SdkLog.debug(TAG, "dsp=" + bean.dspName + "&weight=" + bean.weight);
                        AdLoader adLoader = this.loaderManager.getLoader(bean.dspName);
                        if (adLoader == null) {
                            continue;
                        }
                        adLoader.setViewWhen(this.viewWhen);
                        // These loaders are bound to this manager so callbacks from their local
                        // ads reach it, and they are kept for the second pass.
                        if ("mi".equals(adLoader.getAdType()) || "mii".equals(adLoader.getAdType())
                                || "mib".equals(adLoader.getAdType())) {
                            miAdLoaders.add(adLoader);
                            bindLoader(adLoader, bean);
                        }
                        // totalAdCount counts every loader's ads, including ones not needed, and
                        // is only logged.
                        totalAdCount += adLoader.getAdCount();
                        if (adList.size() < needLoadAdSize) {
                            // Asks only for the missing number and passes the ads chosen so far,
                            // e.g. need 3 with 1 chosen asks for 2.
                            List<INativeAd> list = adLoader.loadAds(needLoadAdSize - adList.size(), adList);
                            if (list != null && !list.isEmpty()) {
                                adList.addAll(list);
                                if (SdkLog.isDebug()) {
                                    log("from adapter: " + bean.dspName + " ,get ad size: " + list.size());
                                }
                            }
                            if (SdkLog.isDebug()) {
                                log("this adList size= " + adList.size());
                            }
                        }
                    }
                    for (AdLoader loader : miAdLoaders) {
                        if (adList.size() < needLoadAdSize && loader != null) {
                            SdkLog.debug(TAG, "needSize: " + needLoadAdSize + "  get ads:" + adList.size());
                            List<INativeAd> list = loader.loadLocalAds(needLoadAdSize - adList.size(), adList, this.mediaExplds);
                            if (list != null && !list.isEmpty()) {
                                adList.addAll(list);
                                if (SdkLog.isDebug()) {
                                    log("from adapter: mi_local or ", "msa_local ,get ad size: " + list.size());
                                }
                            }
                        }
                    }
                    if (SdkLog.isDebug()) {
                        SdkLog.debug(TAG, "finish get ads:" + adList.size());
                        SdkLog.debug(TAG, "bid-> adsAllCount:" + totalAdCount);
                    }
                    if (ConfigListUtils.isEmpty(adList) || adList.size() < needLoadAdSize) {
                        adList.addAll(getAdSenseAds(needLoadAdSize - adList.size(), adList));
                    }
                    // The GET_AD report, loadedAds bookkeeping, first-view rendering and price
                    // values all cover the final list, including the top-up ads.
                    reportGetAd(adList);
                    this.loadedAds.addAll(adList);
                    renderFirstAd();
                    applyImpressValues(adList);
                    return adList;
                }
            }
            return getLocalAdList(needLoadAdSize);
        } catch (Throwable e) {
            SdkLog.errorWithCause(TAG, "GetAdList error", e);
            return adList;
        }
    }

    /**
     * Sets isFinished and clears rtbBidStarted before anything else so concurrent checks stop.
     * Pending finish, bid-timeout and issue runnables are removed and the timer cancelled. On the
     * UI thread, success sets adLoadState 1 and calls a list listener with loadedAdCount, or a
     * plain listener only when preloadWhen is "-1". Failure notifies only for "-1" and otherwise
     * schedules a preload with 2 unless the tag is already "2".
     */
    public void notifyAdLoadFinished(boolean isLoaded, int errorCode) {
        SdkLog.debug(TAG, "notifyAdLoadFinished");
        this.isFinished = true;
        this.rtbBidStarted = false;
        ThreadHelper.revokeOnUiThread(this.checkFinishRunnable);
        ThreadHelper.revokeOnUiThread(this.bidTimeoutRunnable);
        ThreadHelper.revokeOnUiThread(this.issueNextRunnable);
        cancelPriorityTimer();
        if (isLoaded) {
            renderFirstAd();
        }
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    if (isLoaded) {
                        adLoadState = 1;
                        NativeAdManager.NativeAdManagerListener adListener = listener;
                        if (adListener instanceof NativeAdManager.NativeAdListManagerListener) {
                            ((NativeAdManager.NativeAdListManagerListener) adListener).adLoaded(loadedAdCount);
                        } else if ("-1".equals(preloadWhen)) {
                            listener.adLoaded();
                        } else {
                            SdkLog.debug(TAG,
                                    "ad autoload success, no notify, positionID = " + posId
                                            + ", mPreloadWhen = " + preloadWhen);
                        }
                        // Load status goes to 0 only when a listener is set; without one the
                        // status from the load stays.
                        loadStatus.setStatus(0, null);
                        SdkLog.debug(TAG, "ad loaded, positionID = " + posId);
                    } else if ("-1".equals(preloadWhen)) {
                        listener.adFailedToLoad(errorCode);
                        SdkLog.debug(TAG,
                                "ad load failed, positionID = " + posId + ", errorCode = " + errorCode);
                    } else {
                        SdkLog.debug(TAG,
                                "ad autoload failed, no notify, positionID = " + posId
                                        + ", mPreloadWhen = " + preloadWhen);
                        if (!"2".equals(preloadWhen)) {
                            PreloadManager.getInstance().schedulePreload(posId, 2);
                        }
                    }
                }
            }
        });
    }

    public List<INativeAd> getAdListWithViewWhen(int needLoadAdSize, String viewWhen) {
        this.viewWhen = viewWhen;
        return getAdList(needLoadAdSize);
    }

    /**
     * Takes one ad through getAd, attaches it to the given view and returns the renderer's view,
     * or null when no ad is available.
     */
    public View fillAdView(AdView view) {
        INativeAd ad = getAd();
        if (ad != null) {
            view.setNative(ad);
            return this.adViewManager.renderAdView(ad, this.rendererRegistry);
        }
        return null;
    }

    /**
     * Joins the parts with no separator and prefixes the position id; nothing is built unless
     * debug logging is on.
     */
    private void log(String... msgArray) {
        if (SdkLog.isDebug()) {
            if (msgArray == null) {
                return;
            }
            StringBuffer msg = new StringBuffer();
            for (String s : msgArray) {
                msg.append(s);
            }
            SdkLog.infoAll(TAG, "posid[ ", this.posId, " ] ,", msg.toString());
        }
    }

    /**
     * Lets a loader picked at fetch time send its callbacks here and use this manager's renderers
     * and identifiers, even when this load did not start it.
     */
    private void bindLoader(AdLoader adLoader, DspConfig bean) {
        if (adLoader == null) {
            return;
        }
        adLoader.setLoadListener(this);
        adLoader.setClickListener(this);
        adLoader.setDislikedListener(this);
        adLoader.setRenderer(this.rendererRegistry);
        if (bean != null) {
            adLoader.setBidSourceId(bean.bidSourceId);
            adLoader.setConfigBucketId(bean.configBucketId);
        }
    }

    /**
     * Needs a non-empty list, currency and bid request id. Each entry is stored under its DSP
     * placement id. For DSP names starting with "fb" with priceType 0, the price is set to 0.0 and
     * the bid ratio is carried instead.
     */
    private void updateImpressValues(ArrayList<BidDspListBean> dspList, String currency, String bidRequestId) {
        if (dspList != null && !dspList.isEmpty() && !TextUtils.isEmpty(currency) && !TextUtils.isEmpty(bidRequestId)
                && this.impressValues != null) {
            for (int i = 0; i < dspList.size(); i++) {
                AdImpressValue value = new AdImpressValue();
                String dspPlacementId = dspList.get(i).getDspPlacementId();
                String dsp = dspList.get(i).getDsp();
                int priceType = dspList.get(i).getPriceType();
                value.setPrice(dspList.get(i).getPrice());
                value.setPriceType(priceType);
                value.setCurrency(currency);
                value.setRequestId(bidRequestId);
                if (dsp != null && dsp.startsWith("fb") && priceType == 0) {
                    value.setPrice(0.0);
                    value.setRatio(dspList.get(i).getRatio());
                }
                if (!TextUtils.isEmpty(dspPlacementId)) {
                    this.impressValues.put(dspPlacementId, value);
                }
            }
        }
    }

    public void registerAdRenderer(AdRenderer adRenderer) {
        SdkLog.info(TAG, "StreamAd registerAdRenderer: " + adRenderer);
        this.rendererRegistry.registerAdRenderer(adRenderer);
    }

    public void setOnAdPaidEventListener(OnAdPaidEventListener listener) {
        this.adPaidListener = listener;
    }

    /**
     * Also stamps every handed-out ad with the current viewWhen. Ads with a placement id present
     * in impressValues get that value with the priority taken from the first config.
     */
    private void applyImpressValues(List<INativeAd> ads) {
        if (ads != null && !ads.isEmpty()) {
            for (int i = 0; i < ads.size(); i++) {
                INativeAd ad = ads.get(i);
                ad.setViewWhen(this.viewWhen);
                String dspPlacementID = ad.getDspPlacementID();
                if (!TextUtils.isEmpty(dspPlacementID)) {
                    ConcurrentHashMap<String, AdImpressValue> values = this.impressValues;
                    if (values != null && values.containsKey(dspPlacementID)) {
                        ad.setAdImpressValue(this.impressValues.get(dspPlacementID), this.adPriority);
                    }
                }
            }
        }
    }

    /**
     * Sends the ad count, the load cost and duration from requestTime to now, and the total
     * duration, which is lastLoadTime - requestTime when positive and duration otherwise. The
     * position status and available ad keys are attached too.
     */
    private void reportLoadSuccess(long adCount) {
        ReportEvent.Builder builder = new ReportEvent.Builder()
                .setEventType("LOAD_SUCCESS")
                .setAutoLoad(this.isAutoLoad)
                .setPosId(this.posId)
                .setCountKey("adsCnt")
                .setRequestId(this.requestId)
                .setPreloadWhen(this.preloadWhen)
                .setLoadSource(this.loadSource)
                .setBidSourceId(this.bidSourceId)
                .putExtra("configBucketId", this.configBucketId)
                .setPositionStatus(PositionStatusStore.getInstance().getStatus(this.posId))
                .setMediaExplds(this.mediaExplds)
                .setCount(String.valueOf(adCount));
        long now = System.currentTimeMillis();
        long start = this.requestTime;
        long duration = now - start;
        long totalDuration = this.lastLoadTime - start;
        ReportEvent.Builder successBuilder = builder.setLoadCost(Long.valueOf(duration))
                .setDuration(duration)
                .setTotalDuration(totalDuration > 0L ? totalDuration : duration);
        putAvailableAds(successBuilder, null);
        AdReportHelper.report(successBuilder.build());
    }

    /**
     * Always starts from the keys still held by loaders; passed keys are appended, so an ad may
     * appear in both parts.
     */
    private void putAvailableAds(ReportEvent.Builder builder, List<String> adKeys) {
        List<String> availableKeys = buildAvailableAdKeys();
        if (adKeys != null) {
            availableKeys.addAll(adKeys);
        }
        builder.putExtra("availableAds", availableKeys.toString());
    }

    /**
     * Stores the config's own price, price type and currency with request id "0". A later put for
     * the same placement id replaces it.
     */
    private void putConfigImpressValue(DspConfig bean) {
        String placementId = bean.placementId;
        if (!TextUtils.isEmpty(placementId)) {
            ConcurrentHashMap<String, AdImpressValue> values = this.impressValues;
            if (values != null) {
                values.put(placementId, new AdImpressValue(bean.price, bean.priceType, bean.currency, "0"));
            }
        }
    }
}
