/*
 * Runs the ad load for one placement and hands out its ads. A load starts with loadAd, which runs
 * doLoadAd on a worker thread. doLoadAd applies its gates and then waits for the placement's
 * config list; onConfigsLoaded and startDspLoading then start dsp loaders in slot order, and
 * bidding configs start one auction instead. Loader and bid callbacks update the shared idle flag,
 * slot and status trackers and bidStopped, then post a finish check to the UI thread, where
 * checkFinish or checkSModeFinish decides success, local fallback or failure. finishLoad resets
 * the state and calls the app listener; getAdList and its wrappers take cached ads in bid order or
 * by price, topped up with local and fallback ads.
 */
package com.xiaomi.miglobaladsdk.internal.bidding;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.xiaomi.miglobaladsdk.AdLoadParams;
import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.MiAdManager;
import com.xiaomi.miglobaladsdk.advalue.AdImpressValue;
import com.xiaomi.miglobaladsdk.advalue.OnAdPaidEventListener;
import com.xiaomi.miglobaladsdk.bannerad.BannerAdSize;
import com.xiaomi.miglobaladsdk.bid.AuctionManager;
import com.xiaomi.miglobaladsdk.bid.bean.BidDataBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidDspListBean;
import com.xiaomi.miglobaladsdk.bid.bean.BidResponse;
import com.xiaomi.miglobaladsdk.internal.autoload.AutoLoadManager;
import com.xiaomi.miglobaladsdk.internal.config.ConfigBean;
import com.xiaomi.miglobaladsdk.internal.config.ConfigManager;
import com.xiaomi.miglobaladsdk.internal.init.InitListener;
import com.xiaomi.miglobaladsdk.internal.loader.BaseAdLoader;
import com.xiaomi.miglobaladsdk.internal.loader.NativeAdLoader;
import com.xiaomi.miglobaladsdk.internal.preload.PreloadManager;
import com.xiaomi.miglobaladsdk.internal.preload.PreloadScheduler;
import com.xiaomi.miglobaladsdk.internal.report.AdReportError;
import com.xiaomi.miglobaladsdk.internal.stats.AdRequestInfo;
import com.xiaomi.miglobaladsdk.internal.util.AdSwitchHelper;
import com.xiaomi.miglobaladsdk.internal.util.PriorityTimer;
import com.xiaomi.miglobaladsdk.internal.process.TalkbackDetector;
import com.xiaomi.miglobaladsdk.internal.view.AdRefreshHolder;
import com.xiaomi.miglobaladsdk.internal.views.AdViewFactory;
import com.xiaomi.miglobaladsdk.nativead.api.BaseNativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.nativead.api.LoadConfigBean;
import com.xiaomi.miglobaladsdk.nativead.api.NativeAdManager;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRenderer;
import com.xiaomi.miglobaladsdk.nativead.streamad.AdRendererRegistry;
import com.xiaomi.miglobaladsdk.nativead.view.AdView;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;
import com.xiaomi.miglobaladsdk.report.PvReportManager;
import com.xiaomi.miglobaladsdk.report.bean.ReportParams;
import com.xiaomi.utils.DeviceUtils;
import com.xiaomi.utils.ThreadHelper;
import com.xiaomi.utils.internal.gaid.AdvertisingIdHelper;
import com.zeus.gmc.sdk.mobileads.columbus.ad.PreAdManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.mi.globalminusscreen.utils.LogUtils;
import org.json.JSONArray;
import com.xiaomi.miglobaladsdk.internal.policy.AdPolicy;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;

/**
 * One instance serves one placement id. It registers itself as the loader listener and as the
 * click, dislike and dismiss listener on every loader it starts or binds, so all dsp outcomes and
 * ad events for the placement come back through its overridden methods.
 */
public class NativeAdManagerInternal implements NativeAdLoader.LoaderListener, INativeAd.IAdOnClickListener,
        INativeAd.IOnAdDislikedListener, INativeAd.IOnAdDismissedListener, AdLogger {
    /**
     * Starting value of the per-millisecond sequence that generateRequestId appends to the
     * timestamp.
     */
    private static final int INITIAL_SEQUENCE_ID = 100;
    /**
     * Static and shared by every instance, so request ids stay distinct across placements; only
     * changed inside the synchronized generateRequestId.
     */
    private static int idSequence = INITIAL_SEQUENCE_ID;
    /**
     * Millisecond of the last issued request id; a new millisecond resets idSequence to 100.
     */
    private static long lastIdTimestamp;
    protected NativeAdManager.NativeAdManagerListener nativeAdListener;
    public String mediaExplds;
    /**
     * Number of ads wanted per load, taken from LoadConfigBean.adSize and replaced by the config's
     * request size in batch mode. A value above 1 sends checkFinish down the multi-ad path; 1 or
     * less uses the single-ad path.
     */
    private int targetCount;
    /**
     * Makes sure only one auction starts per load: loadDspAt sets it when it reaches the first
     * bidding config, and finishLoad clears it.
     */
    private boolean bidStarted;
    private String bidExtra;
    private OnAdPaidEventListener paidEventListener;
    /**
     * Request id of the load that actually started a dsp; startDspLoading sets it only after at
     * least one dsp started, so blocked loads leave the previous id for reports and bid notices.
     */
    private String loadRequestId;
    /**
     * Comma-joined names of the bidding dsps built by clearBidCache, for example "a,c,"; it is the
     * key under which auctionManager stores and returns the bid response.
     */
    private String bidId;
    private LoadConfigBean loadConfig;
    /**
     * Configs for the current load, in priority order. Slot indexes in slotTracker refer to
     * positions in this list.
     */
    private List adConfigs;
    private String logPrefix;
    /**
     * Ads counted across the cached loaders by the last finish check; it is zeroed and summed
     * again on every check.
     */
    private int cachedAdCount;
    private int sortMode;
    /**
     * Size passed to the listener by notifyLoadResult; set by onLoadSuccess or set to 1 by
     * onLoadFinished.
     */
    private int loadedCount;
    /**
     * Load count from the first config, where -1 turns into 1 for a forced load or 3 otherwise;
     * see computeLoadCount.
     */
    private int maxLoad;
    private AdLoadParams loadParams = new AdLoadParams();
    private boolean forceLoad = false;
    /**
     * Set when a dsp loads while every slot before its index is already started; the queued
     * retryTask then starts no further dsp. onConfigsLoaded clears it for each new load.
     */
    private boolean skipNextDsp = false;
    /**
     * True when no load is running. doLoadAd clears it, and finishLoad and loadLocalAds set it.
     * Finish checks and loadNextDsp do nothing while it is true. It is volatile because the
     * executor thread and the UI thread both read it.
     */
    private volatile boolean idle = true;
    /**
     * Set by isAdReady(1) and consumed by the next isAdReady(2), so that pair of calls yields one
     * readiness report, not two.
     */
    private volatile boolean readyFlagged = false;
    private boolean isDisliked = false;
    /**
     * Priority window timer created by startDspLoading; null when no load is running, which makes
     * both the waiting and timedOut flags in checkFinish false.
     */
    private PriorityTimer priorityTimer = null;
    /**
     * Dsp names to drop from every config list this instance receives; entries accumulate and are
     * compared without regard to case.
     */
    private final List disabledDsps = new ArrayList<>();
    /**
     * One flag per config index, set once a slot has been handled (started, skipped or taken by
     * the auction), so loadNextDsp moves on to the next unhandled slot.
     */
    private final SlotTracker slotTracker = new SlotTracker();
    /**
     * Last failure reason per dsp; its toString is sent in no-fill reports and logs.
     */
    private final ConcurrentHashMap noFillReasons = new ConcurrentHashMap<>();
    private final List bannerSizes = new ArrayList<>();
    /**
     * Ads handed out and not yet released; every access is synchronized on the list itself because
     * getAdList, releaseAd and recycleAds can run on different threads.
     */
    private final List shownAds = new ArrayList<>();
    /**
     * Impression value per dsp placement id, filled from config prices, bid responses and, in
     * ranked mode, from the ad's own value; applied to ads as they are handed out.
     */
    private final Map impressValues = new ConcurrentHashMap<>();
    private long requestTime = 0L;
    private long loadStartTime = 0L;
    /**
     * Priority window in milliseconds; 8000 until startDspLoading reads the first config's
     * priorityTimeout.
     */
    private int priorityTimeout = 8000;
    /**
     * Local ad pool sizes from mi, mii and mib loaders, summed on each finish check.
     */
    private int localCount = 0;
    /**
     * Time of the last dislike, read back from preferences by isXoutBlocked.
     */
    private long xoutStartTime = 0L;
    /**
     * Length of the Xout window in ms; the default 86400000 is 24 hours. onConfigsLoaded replaces
     * it with the first config's minutes times 60000.
     */
    private long xoutTime = 86400000L;
    /**
     * True when no bid answer is being waited for. The single-ad path of checkFinish finishes on a
     * ready dsp only when it is true; the priority timeout, stopBidding and a chosen bid dsp
     * finishing all set it.
     */
    private boolean bidStopped = true;
    /**
     * When 1, a dislike starts the Xout window; any other value leaves loading unaffected by
     * dislikes.
     */
    private int xoutSwitchOn = 1;
    private int adImpressType = 0;
    private String statsTag = null;
    /**
     * "-1" means the app asked for this load directly; notifyLoadResult passes success to a plain
     * listener and failure to any listener only for "-1".
     */
    private String loadSource = "-1";
    private String statsSubTag = null;
    private String viewWhen = null;
    private final AdReportError reportError = new AdReportError();
    private boolean streamAd = false;
    private boolean testMode = false;
    /** Set by the app-open manager before a mediation splash load; no load step of this version reads it. */
    private boolean splashMode = false;
    /**
     * 0 before any load callback, 1 after a success callback, 2 after the first getAd report that
     * follows it; sent with every report.
     */
    private int callbackStatus = 0;
    private boolean destroyed = false;
    /**
     * The three tasks are kept as fields so finishLoad can revoke any copies still queued on the
     * UI thread.
     */
    private final Runnable priorityTimeoutTask = () -> onPriorityTimeout();
    private final Runnable retryTask = () -> loadNextDspIfIdle();
    /**
     * Chooses the finish rule by sMode, which is fixed at construction.
     */
    private final Runnable finishCheckTask = new Runnable() {
        @Override
        public void run() {
            if (sMode == 1) {
                checkSModeFinish();
                return;
            }
            checkFinish();
        }
    };
    /**
     * Shared cached thread pool that runs loads, bid starts and local-ad loads off the calling
     * thread.
     */
    private final Executor executor = ThreadHelper.CACHED_EXECUTOR;
    private final PreloadManager preloadManager;
    private final DspStatusTracker dspStatusTracker;
    protected final NativeAdLoaderMap loaderMap;
    protected final Context appContext;
    private final String placementId;
    private final AuctionManager auctionManager;
    private final DynamicFloorHelper dynamicFloorHelper;
    private ArrayList biddingLists;
    private List dspNames;
    private final BiddingLoadingManager biddingManager;
    private final AdRendererRegistry rendererRegistry;
    private String configId;
    private String configBucketId;
    /**
     * The following final values are read from ConfigManager once in the constructor, so later
     * config changes do not reach them.
     */
    private final boolean batchMode;
    private final int batchSize;
    private final int csId;
    private final int sMode;
    private final int refreshMode;
    private final int bidClearMode;
    private int loadStrategy;
    private final AdRefreshHolder refreshHolder;
    /**
     * Null when the constructor got a null context; every use checks for null.
     */
    private SmartDropController smartDrop;
    /**
     * Preferences file "X-out_" plus the placement id, holding IsDisliked, XoutStartTime and
     * XoutTime.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private final String tag;

    /**
     * The static methods below let other classes in this package reach private state and private
     * steps of a given manager.
     */
    public static DynamicFloorHelper getDynamicFloorHelper(NativeAdManagerInternal manager) {
        return manager.dynamicFloorHelper;
    }

    public static AuctionManager getAuctionManager(NativeAdManagerInternal manager) {
        return manager.auctionManager;
    }

    public static List getAdConfigs(NativeAdManagerInternal manager) {
        return manager.adConfigs;
    }

    public static String getBidId(NativeAdManagerInternal manager) {
        return manager.bidId;
    }

    public static DspStatusTracker getDspStatusTracker(NativeAdManagerInternal manager) {
        return manager.dspStatusTracker;
    }

    /**
     * Entry for a bid response; handleBidResponse uses the request id to tie loads and reports to
     * the load that started the bid.
     */
    public static void dispatchBidResponse(NativeAdManagerInternal manager, BidResponse response, String requestId) {
        manager.handleBidResponse(response, requestId);
    }

    public static void dispatchSmartDrop(NativeAdManagerInternal manager, ArrayList dspList) {
        manager.updateSmartDrop(dspList);
    }

    public static void dispatchStopBidding(NativeAdManagerInternal manager, boolean success) {
        manager.stopBidding(success);
    }

    /**
     * True as soon as any config's cached loader holds a loaded ad or a local pool entry, checked
     * in config order. An empty or null config list also records error 10001 for the next
     * readiness report.
     */
    private boolean isReady() {
        if (CollectionUtils.isEmpty(adConfigs)) {
            if (LogUtils.isDebug()) {
                logDebug("isReady false, list is empty");
            }
            reportError.setError(10001, "ssp error");
            return false;
        }
        for (ConfigBean configBean : (List<ConfigBean>) adConfigs) {
            String dsp = configBean.description;
            NativeAdLoader loader = loaderMap.getCachedLoader(dsp);
            if (loader != null && (loader.getAdCount() > 0 || loader.getAdPoolSize() > 0)) {
                if (LogUtils.isDebug()) {
                    logDebug("isReady true, " + dsp);
                }
                return true;
            }
        }
        if (LogUtils.isDebug()) {
            logDebug("isReady false");
        }
        return false;
    }

    /**
     * Each level writes only when LogUtils.level reaches its threshold: errors at 0 and above,
     * warnings at 1, info at 2, debug at 3. Every message gets the instance and placement prefix
     * from formatLog.
     */
    @Override
    public void logWarning(String msg, Throwable e) {
        if (LogUtils.level >= 1) {
            if (e == null) {
                LogUtils.warn(tag, formatLog(msg));
                return;
            }
            String logTag = tag;
            String message = formatLog(msg);
            if (LogUtils.level >= 1) {
                Log.w(LogUtils.formatTag(logTag), LogUtils.formatMessage(message, e));
            }
        }
    }

    @Override
    public void logError(String msg, Throwable e) {
        if (LogUtils.level >= 0) {
            if (e == null) {
                LogUtils.error(tag, formatLog(msg));
                return;
            }
            LogUtils.errorWithThrowable(tag, formatLog(msg), e);
        }
    }

    public void logInfo(String msg, Throwable e) {
        if (LogUtils.level >= 2) {
            if (e == null) {
                LogUtils.info(tag, formatLog(msg));
                return;
            }
            LogUtils.infoWithThrowable(tag, formatLog(msg), e);
        }
    }

    public void logDebug(String msg, Throwable e) {
        if (LogUtils.level >= 3) {
            if (e == null) {
                LogUtils.debug(tag, formatLog(msg));
                return;
            }
            LogUtils.debugWithThrowable(tag, formatLog(msg), e);
        }
    }

    /**
     * Runs before a new auction replaces the old bid. Only the first bid of the old response is
     * checked: if its dsp's loader still holds loaded ads, that dsp gets a loss notice with code 1
     * and reason "new bidding load". With no response or no bids it only logs.
     */
    private void checkBidLose() {
        BidResponse response = getBidResponse();
        if (response == null) {
            if (LogUtils.isDebug()) {
                logDebug("requestAd bid notify lose:null");
                return;
            }
        } else {
            List bids = response.getBids();
            if (bids != null && !bids.isEmpty()) {
                if (LogUtils.isDebug()) {
                    logDebug("requestAd bid notify lose:" + bids.size());
                }
                String dsp = ((BidDataBean) bids.get(0)).getDsp();
                if (!TextUtils.isEmpty(dsp)) {
                    BaseAdLoader loader = loaderMap.getCachedLoader(dsp);
                    if (loader != null && loader.getAdCount() > 0) {
                        if (LogUtils.isDebug()) {
                            logDebug("requestAd bid notify lose:" + dsp);
                        }
                        auctionManager.notifyLose(response, dsp, 1, buildReportParams("new bidding load"), loadRequestId);
                        return;
                    }
                }
            } else if (LogUtils.isDebug()) {
                logDebug("requestAd bid notify lose:empty");
            }
        }
    }

    /**
     * One key per cached ad, not per dsp, so a dsp holding two ads appears twice. NativeAdWrapper
     * ads whose type starts with "mi" get a key that also encodes whether the ad is local.
     */
    private List collectDspKeys() {
        ArrayList list = new ArrayList<>();
        // Configs with no cached loader add nothing, so the list can be shorter than the config
        // list or empty.
        if (!CollectionUtils.isEmpty(adConfigs) && loaderMap != null) {
            for (ConfigBean configBean : (List<ConfigBean>) adConfigs) {
                if (configBean != null) {
                    String dsp = configBean.description;
                    NativeAdLoader loader = loaderMap.getCachedLoader(dsp);
                    if (loader == null) {
                        continue;
                    }
                    List ads = loader.getAds();
                    int size = ads.size();
                    for (int i = 0; i < size; i++) {
                        INativeAd ad = (INativeAd) ads.get(i);
                        if (ad != null && ad.isNativeAd() && ad.getAdTypeName() != null
                                && ad.getAdTypeName().startsWith("mi") && ad instanceof NativeAdWrapper) {
                            list.add(Const.getDspKey(dsp, ((NativeAdWrapper) ad).isLocalAd()));
                        } else {
                            list.add(dsp);
                        }
                    }
                }
            }
        } else if (LogUtils.isDebug()) {
            logDebug("getAd list or map is null");
        }
        return list;
    }

    /**
     * Returns how many dsps startDspLoading tries to start at once, capped by the number of
     * configs; only the first config's loadCount is read. Example: five configs and loadCount -1
     * give maxLoad 3 and a result of 3, or 1 for a forced load; loadCount 2 with one config gives
     * 1. A null or empty list gives 0 and leaves maxLoad unchanged.
     */
    private int computeLoadCount() {
        List list = adConfigs;
        if (list != null && !list.isEmpty()) {
            int count = ((ConfigBean) adConfigs.get(0)).loadCount;
            maxLoad = count;
            if (forceLoad) {
                if (count == -1) {
                    maxLoad = 1;
                }
                return Math.min(adConfigs.size(), maxLoad);
            }
            if (count == -1) {
                maxLoad = 3;
            }
            return Math.min(adConfigs.size(), maxLoad);
        }
        return 0;
    }

    /**
     * Applies only when both sMode and refreshMode are 1 and a shown ad is held. Both dsps are
     * looked up by name in the sorted order; a name that is not found keeps index 0. Example: with
     * order [a, b, c], a shown ad from c (index 2) and a new load from b (index 1), 1 < 2 and the
     * holder refreshes.
     */
    private void refreshDspIfBetter(String dsp) {
        if (sMode == 1 && refreshMode == 1) {
            INativeAd ad = refreshHolder.getAd();
            if (ad != null) {
                String adTypeName = ad.getAdTypeName();
                List list = getSortedDsps();
                double currentEcpm = 0.0;
                int loadedIndex = 0;
                int currentIndex = 0;
                double loadedEcpm = 0.0;
                for (int i = 0; i < list.size(); i++) {
                    ConfigBean configBean = (ConfigBean) list.get(i);
                    String name = configBean.description;
                    if (dsp.equals(name)) {
                        loadedEcpm = configBean.ecpm;
                        loadedIndex = i;
                    }
                    if (adTypeName.equals(name)) {
                        currentEcpm = configBean.ecpm;
                        currentIndex = i;
                    }
                }
                // a dsp ranked above the shown ad has loaded, so the shown ad gets refreshed
                if (loadedIndex < currentIndex) {
                    if (LogUtils.isDebug()) {
                        logDebug("requestAd dsp refresh:" + ad.getAdTypeName() + "(" + currentEcpm + ") " + dsp + "("
                                + loadedEcpm + ")");
                    }
                    refreshHolder.refresh();
                }
            }
        }
    }

    /**
     * Null when there is no auction manager or no bid key yet, as before the first auction of this
     * instance.
     */
    private BidResponse getBidResponse() {
        if (auctionManager != null && !TextUtils.isEmpty(bidId)) {
            return auctionManager.getBidResponse(bidId);
        }
        if (LogUtils.isDebug()) {
            logDebug("can not find bid mgr:" + bidId);
        }
        return null;
    }

    /**
     * Needs every config to have a status and at least one cached or local ad; an empty config
     * list gives false.
     */
    private boolean allDspsFinishedWithAds() {
        boolean finished = false;
        for (ConfigBean configBean : (List<ConfigBean>) adConfigs) {
            if (dspStatusTracker.getStatus(configBean.description) == null) {
                finished = false;
                break;
            }
            finished = true;
        }
        return finished && cachedAdCount > 0 || finished && localCount > 0;
    }

    /**
     * Unlike isReady, local pools are ignored here; only loaded ads count, and the first config in
     * priority order that has one wins.
     */
    public String getReadyDsp() {
        if (CollectionUtils.isEmpty(adConfigs)) {
            if (LogUtils.isDebug()) {
                logDebug("getAd null, list is empty");
            }
            return null;
        }
        for (ConfigBean configBean : (List<ConfigBean>) adConfigs) {
            String dsp = configBean.description;
            BaseAdLoader loader = loaderMap.getCachedLoader(dsp);
            if (loader != null && loader.getAdCount() > 0) {
                if (LogUtils.isDebug()) {
                    logInfo("getAd return:" + dsp);
                }
                return dsp;
            }
        }
        return null;
    }

    /**
     * Takes one ad through getAdList, so every gate, report and bid notice of getAdList applies,
     * and stamps the time it was taken. Any throwable is logged and gives null.
     */
    public INativeAd getNativeAd() {
        try {
            List list = getAdList(1);
            if (list != null && !list.isEmpty()) {
                INativeAd ad = (INativeAd) list.get(0);
                ad.setGetAdTime(System.currentTimeMillis());
                if (LogUtils.isDebug()) {
                    String adTypeName = ad.getAdTypeName();
                    logInfo("getAd return:" + adTypeName + ", index:" + indexOfDsp(adTypeName));
                    return ad;
                }
                return ad;
            }
            return null;
        } catch (Throwable e) {
            logError("getAd failed:", e);
            return null;
        }
    }

    /**
     * Returns false for an empty list and as soon as one config has no status, so true means every
     * dsp reported loaded or failed.
     */
    public boolean allDspsFinished() {
        boolean finished = false;
        for (ConfigBean configBean : (List<ConfigBean>) adConfigs) {
            if (dspStatusTracker.getStatus(configBean.description) == null) {
                return false;
            }
            finished = true;
        }
        return finished;
    }

    /**
     * Tear-down order: loaders released, config listener and timer dropped, load params disposed,
     * then each loader's current ad detached and the loader destroyed. A second call only logs and
     * runs again. With no configs only the per-loader step is skipped; the map is still cleared,
     * ads recycled, listeners removed and the preload manager destroyed.
     */
    public void destroy() {
        if (destroyed) {
            logError("already destroyed");
        }
        destroyed = true;
        logDebug("destroy ad");
        releaseLoaders();
        String id = placementId;
        if (id != null) {
            unregisterConfig(id);
        }
        AdLoadParams params = loadParams;
        if (params != null) {
            params.onDestory();
            loadParams = null;
        }
        if (CollectionUtils.isEmpty(adConfigs)) {
            logDebug("destroy ad list is empty");
        } else {
            for (ConfigBean configBean : (List<ConfigBean>) adConfigs) {
                if (configBean != null) {
                    String dsp = configBean.description;
                    BaseAdLoader loader = loaderMap.getCachedLoader(dsp);
                    if (loader != null) {
                        releaseAdListeners(loader.getCurrentAd());
                        loader.destroy();
                    }
                }
            }
        }
        NativeAdLoaderMap map = loaderMap;
        if (map != null) {
            map.clearCache();
        }
        recycleAds();
        setListener((NativeAdManager.NativeAdManagerListener) null);
        MiAdManager.setInitListener(null);
        preloadManager.destroy();
    }

    public void setStatsTag(String statsTag) {
        this.statsTag = statsTag;
    }

    /**
     * Match ignores case; -1 when no configs are set yet or the dsp is absent. The index is also a
     * slot index in slotTracker.
     */
    public int indexOfDsp(String dsp) {
        List list = adConfigs;
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (((ConfigBean) list.get(i)).description.equalsIgnoreCase(dsp)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Single mode stores the ad and its view in refreshHolder, which refreshDspIfBetter later uses
     * to swap in a better-ranked ad. Batch mode asks for batchSize ads, at least 1, so a size of 0
     * still requests one ad for the carousel. Exceptions give null.
     */
    public AdView getAdView() {
        try {
            if (!batchMode) {
                INativeAd ad = getNativeAd();
                AdView view = AdViewFactory.makeSingleView(appContext, ad, rendererRegistry);
                refreshHolder.setAd(ad);
                if (view != null) {
                    view.setNativeMangerInternal(this);
                    refreshHolder.setAdView(view);
                }
                if (LogUtils.isDebug()) {
                    logDebug("getAd return:" + (view != null));
                }
                return view;
            }
            List list = getAdList(Math.max(1, batchSize));
            AdView view = AdViewFactory.createCarouselView(appContext, list, placementId, rendererRegistry);
            if (LogUtils.isDebug()) {
                int size = list == null ? 0 : list.size();
                logDebug("getAd " + (view != null) + "," + size + ",csid:" + csId);
            }
            return view;
        } catch (Exception e) {
            logError("getAd failed", e);
            return null;
        }
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    /**
     * Starts a new auction round. Both bid lists are emptied; then each bidding config (version 1
     * and not stopBidding) has its slot marked so the waterfall skips it, is marked started, and
     * joins biddingLists and the new bidId. With bidClearMode 0 its cached and preloaded ads are
     * dropped first. Example: configs a (bid), b, c (bid) give bidId "a,c," and slots 0 and 2
     * marked.
     */
    private void clearBidCache(String requestId) {
        dspNames.clear();
        biddingLists.clear();
        StringBuilder bidDsps = new StringBuilder();
        StringBuilder clearedDsps = new StringBuilder();
        try {
            List list = adConfigs;
            for (int i = 0; i < list.size(); i++) {
                ConfigBean configBean = (ConfigBean) list.get(i);
                if (!configBean.stopBidding && configBean.version == 1) {
                    String dsp = configBean.description;
                    NativeAdLoader loader = loaderMap.getCachedLoader(dsp);
                    if (loader != null && loader.getAdCount() > 0) {
                        clearedDsps.append(dsp);
                        clearedDsps.append(",");
                    }
                    if (bidClearMode == 0) {
                        if (loader != null) {
                            loader.clearAds();
                        }
                        preloadManager.clearDsp(dsp);
                    }
                    slotTracker.setSlot(i, true);
                    dspStatusTracker.markStarted(dsp);
                    biddingLists.add(dsp);
                    bidDsps.append(dsp);
                    bidDsps.append(",");
                }
            }
            bidId = bidDsps.toString();
            if (LogUtils.isDebug() && !TextUtils.isEmpty(clearedDsps) && bidClearMode == 0) {
                logDebug("requestAd bid clear:" + clearedDsps);
            }
            AdReportHelper.reportCacheBidding(placementId, configId, clearedDsps.toString(), bidClearMode, requestId);
        } catch (Exception e) {
            logError("requestAd bid clear failed", e);
        }
    }

    /**
     * Queries the remote switch first when it is due, then needs the position to be open, the
     * switch not closed and the SDK initialized.
     */
    public boolean isOpen() {
        if (AdSwitchHelper.needQuery()) {
            if (LogUtils.isDebug()) {
                logDebug("new query from remote");
            }
            AdSwitchHelper.query(appContext);
        }
        boolean open = ConfigManager.getInstance().isAdPositionOpen(placementId) && !AdSwitchHelper.isAdClosed()
                && MiAdManager.isInitialized();
        if (LogUtils.isDebug()) {
            logDebug("is open:" + open);
        }
        return open;
    }

    public void setStatsSubTag(String statsSubTag) {
        this.statsSubTag = statsSubTag;
    }

    /**
     * Path used when getAdList has no configs: adConfigs is reloaded from ConfigManager and the
     * first mi, mii or mib loader is bound to this manager. Local ads come first and fallback ads
     * fill the rest; a count below 1 or no configs gives an empty list and a 10021 report.
     */
    private List getLocalAdList(int count) {
        List list = ConfigManager.getInstance().getPlaceInfos(placementId);
        adConfigs = list;
        NativeAdLoader localLoader = null;
        if (count >= 1 && list != null && !list.isEmpty() && loaderMap != null) {
            for (ConfigBean configBean : (List<ConfigBean>) list) {
                NativeAdLoader loader = loaderMap.getLoaderForConfig(appContext, configBean);
                if (loader != null && ("mi".equals(loader.getAdTypeName()) || "mii".equals(loader.getAdTypeName())
                        || "mib".equals(loader.getAdTypeName()))) {
                    bindLoader(loader, configBean);
                    localLoader = loader;
                    break;
                }
            }
            ArrayList ads = new ArrayList<>();
            if (localLoader != null) {
                localLoader.setViewWhen(viewWhen);
                List localAds = localLoader.getLocalAds(count - ads.size(), ads, mediaExplds);
                if (localAds != null && !localAds.isEmpty()) {
                    ads.addAll(localAds);
                    if (LogUtils.isDebug()) {
                        logInfo("getAd add local:" + localAds.size());
                    }
                }
            }
            if (CollectionUtils.isEmpty(ads) || ads.size() < count) {
                ads.addAll(getFallbackAds(count - ads.size(), ads));
            }
            reportGetAd(ads, buildAdKeys(ads));
            synchronized (shownAds) {
                shownAds.addAll(ads);
            }
            applyImpressValues(ads);
            return ads;
        }
        reportGetAd((List) null, (List) null);
        AdReportHelper.reportEventGetAdsense(buildRequestInfo(), requestTime, callbackStatus, mediaExplds, 10021,
                loadRequestId);
        return Collections.EMPTY_LIST;
    }

    /**
     * Mode 1 always reports and flags; mode 2 reports only when no mode 1 call came since the
     * previous mode 2, and it clears the flag; any other mode never reports. Example: calls with
     * modes 1 then 2 give one report.
     */
    public boolean isAdReady(int mode) {
        boolean ready = isReady();
        if (mode != 1) {
            if (mode != 2) {
                return ready;
            }
            boolean flagged = readyFlagged;
            readyFlagged = false;
            if (flagged) {
                return ready;
            }
        } else {
            readyFlagged = true;
        }
        AdReportHelper.reportEventIsReady(buildRequestInfo(), ready, viewWhen, requestTime, reportError,
                collectDspKeys(), loadRequestId);
        return ready;
    }

    public void setLoadSource(String loadSource) {
        this.loadSource = loadSource;
    }

    /**
     * Joins the current millisecond with a sequence that restarts at 100 on each new millisecond.
     * Example: two calls at millisecond 5000 give "5000100" and "5000101". Synchronized because
     * the sequence state is static.
     */
    private static synchronized String generateRequestId() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis == lastIdTimestamp) {
            idSequence++;
        } else {
            idSequence = INITIAL_SEQUENCE_ID;
            lastIdTimestamp = currentTimeMillis;
        }
        return String.valueOf(currentTimeMillis) + idSequence;
    }

    /**
     * Stops the priority timer and drops this placement's config callback, so a pending config
     * delivery no longer reaches onConfigsLoaded.
     */
    public void unregisterConfig(String placementId) {
        cancelPriorityTimer();
        ConfigManager.getInstance().removeCallback(placementId);
    }

    /**
     * Waterfall collection. Configs are walked in sorted order and each cached loader gives up to
     * the count still missing. Each mi, mii or mib loader is also remembered and rebound to this
     * manager. Local ads from those loaders then fill any gap. Example: count 3, dsp a gives 2 and
     * b gives none; the local pass asks its first candidate for 1.
     */
    private void collectDspAds(int count, List configs, List result) {
        List candidates = null;
        for (ConfigBean configBean : (List<ConfigBean>) configs) {
            NativeAdLoader loader = loaderMap.getCachedLoader(configBean.description);
            if (loader == null) {
                continue;
            }
            loader.setViewWhen(viewWhen);
            if ("mi".equals(loader.getAdTypeName()) || "mii".equals(loader.getAdTypeName())
                    || "mib".equals(loader.getAdTypeName())) {
                if (candidates == null) {
                    candidates = new ArrayList<>();
                }
                candidates.add(new DspAdCandidate(loader, configBean));
                bindLoader(loader, configBean);
            }
            if (result.size() < count) {
                List ads = loader.takeAds(count - result.size(), result);
                if (ads != null && !ads.isEmpty()) {
                    result.addAll(ads);
                    if (LogUtils.isDebug()) {
                        logInfo("getAd loader:" + loader.getAdTypeName() + ", ad count:" + ads.size());
                    }
                }
            }
        }
        // remaining is computed once, before the local pass; each candidate is asked only for what
        // is still missing.
        int remaining = count - result.size();
        if (remaining > 0 && candidates != null) {
            for (DspAdCandidate candidate : (List<DspAdCandidate>) candidates) {
                NativeAdLoader loader = candidate.loader;
                if (result.size() < count && loader != null) {
                    List ads = loader.getLocalAds(count - result.size(), result, mediaExplds);
                    if (ads != null && !ads.isEmpty()) {
                        result.addAll(ads);
                        if (LogUtils.isDebug()) {
                            logInfo("getAd add local:" + ads.size());
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls the non-public preLoadAdInfos(String) of a freshly built PreAdManager through
     * reflection with the bid's ad infos. Any exception is logged and gives false, which makes
     * preloadBidAd skip the load.
     */
    private boolean preloadAdInfos(String adInfos) {
        try {
            int ignored = PreAdManager.a;
            Constructor<PreAdManager> declaredConstructor = PreAdManager.class.getDeclaredConstructor();
            declaredConstructor.setAccessible(true);
            Class[] types = {String.class};
            Method declaredMethod = PreAdManager.class.getDeclaredMethod("preLoadAdInfos", types);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(declaredConstructor.newInstance(), adInfos);
            return true;
        } catch (Exception e) {
            logError("requestAd bid preload failed", e);
            return false;
        }
    }

    @Override
    public void logInfo(String msg) {
        logInfo(msg, null);
    }

    /**
     * Runs once per load after configs arrive. Trackers are reset to the config count. The first
     * config supplies impressType, config ids and sortMode, and floors and preloads are prepared.
     * computeLoadCount then sets how many loadNextDsp attempts run. If none starts a dsp, the load
     * fails with 10005; otherwise the request id is kept and the priority timer starts.
     */
    private void startDspLoading(String requestId) {
        dspStatusTracker.reset();
        slotTracker.reset(adConfigs.size());
        if (!adConfigs.isEmpty()) {
            ConfigBean configBean = (ConfigBean) adConfigs.get(0);
            if (configBean != null) {
                adImpressType = configBean.impressType;
                configId = configBean.configId;
                configBucketId = configBean.bucketId;
                sortMode = configBean.sortMode;
            }
        }
        int loadCount = computeLoadCount();
        dynamicFloorHelper.update(adConfigs, dspStatusTracker);
        if (LogUtils.isDebug()) {
            logDebug("requestAd config:" + configId + "," + configBucketId + "," + loadCount + "," + maxLoad + ","
                    + sMode + "," + refreshMode + "," + batchMode + "," + bidClearMode + "," + sortMode + ","
                    + loadConfig);
            for (ConfigBean configBean : (List<ConfigBean>) adConfigs) {
                if (configBean == null) {
                    continue;
                }
                String dsp = configBean.description;
                NativeAdLoader loader = loaderMap.getCachedLoader(dsp);
                StringBuilder details = new StringBuilder();
                if (loader != null) {
                    List ads = loader.getCachedAds();
                    if (ads != null && !ads.isEmpty()) {
                        for (INativeAd ad : (List<INativeAd>) ads) {
                            int reviewStatus = ad instanceof BaseNativeAd ? ((BaseNativeAd) ad).getReviewStatus() : 0;
                            Object adObject = ad.getAdObject();
                            String hash = adObject != null ? Integer.toHexString(adObject.hashCode()) : "null";
                            details.append("[");
                            details.append(hash);
                            details.append(",");
                            details.append(reviewStatus);
                            details.append("]");
                        }
                    }
                }
                logDebug("requestAd prepare dsp:" + dsp + "(" + configBean.version + "," + configBean.token + ","
                        + details + ")");
            }
        }
        preloadManager.prepare(adConfigs, targetCount, loaderMap, buildRequestInfo());
        boolean started = false;
        // Each attempt starts at most one dsp, at the lowest unhandled slot. Skipped slots are
        // marked too, so attempts never retry the same slot.
        for (int i = 0; i < loadCount; i++) {
            if (loadNextDsp(requestId)) {
                started = true;
            }
        }
        if (!started) {
            if (LogUtils.isDebug()) {
                logInfo("requestAd failed:10005");
            }
            onLoadFailed(10005);
            reportError.setError(10005, "no loader");
            AdReportHelper.reportEventLoadAd("LOAD_BLOCKED", buildRequestInfo(), requestTime, callbackStatus,
                    mediaExplds, 10005, "no loader", requestId);
            return;
        }
        loadRequestId = requestId;
        AdReportHelper.reportEventLoadAd("LOAD_AD_SUCCESS", buildRequestInfo(), requestTime, callbackStatus,
                mediaExplds, 0, null, requestId);
        // The timer fires priorityTimeoutTask, which stops waiting for bids and triggers a finish
        // check.
        priorityTimer = new PriorityTimer(priorityTimeoutTask, "PriorityProtectionTimer");
        if (!adConfigs.isEmpty()) {
            priorityTimeout = ((ConfigBean) adConfigs.get(0)).priorityTimeout;
        }
        priorityTimer.start(priorityTimeout);
    }

    /**
     * Only the first eligible dsp is kept, so dspNames holds at most one name, the dsp chosen from
     * the bid. Dsps filtered by the dynamic floor are never added.
     */
    private void addBidDsp(ConfigBean configBean) {
        if (configBean != null && !DynamicFloorHelper.isFiltered(configBean.dynamicFloor) && dspNames.isEmpty()) {
            if (LogUtils.isDebug()) {
                logDebug("requestAd bid add dsp:" + configBean.description);
            }
            dspNames.add(configBean.description);
        }
    }

    /**
     * Dropping it from shownAds means recycleAds no longer clears its listeners.
     */
    public void releaseAd(INativeAd ad) {
        if (ad == null) {
            return;
        }
        logDebug("release ad");
        synchronized (shownAds) {
            shownAds.remove(ad);
        }
    }

    /**
     * The prefix "[hash][placement]" is built on first use and reused.
     */
    private String formatLog(String msg) {
        if (msg == null) {
            msg = "null";
        }
        if (logPrefix == null) {
            logPrefix = "[" + Integer.toHexString(hashCode()) + "][" + placementId + "]";
        }
        return logPrefix + msg;
    }

    public void setViewWhen(String viewWhen) {
        this.viewWhen = viewWhen;
    }

    /**
     * When the dsp chosen from the bid finishes, loaded or failed, bidding counts as stopped and
     * checkFinish may finish the load.
     */
    private void stopBidOnDsp(String dsp) {
        if (dspNames.contains(dsp)) {
            if (LogUtils.isDebug()) {
                logDebug("requestAd bid stop by:" + dsp);
            }
            bidStopped = true;
        }
    }

    private boolean loadDsp(ConfigBean configBean, String requestId) {
        return loadDspExcluding(configBean, "", requestId);
    }

    /**
     * Price-ranked collection used in icon-native bidding mode. Every cached ad of every config is
     * offered with its price to a collector limited to count. Local ads from mi, mii or mib
     * loaders are offered while the collector still has room. The collector's entries then fill
     * the result, and each distinct loader that gave an ad is told what was shown and refilled
     * when markShown returns true.
     */
    private void collectRankedAds(int count, List configs, List result) {
        RankedAdCollector collector = new RankedAdCollector(count, true);
        List candidates = null;
        for (ConfigBean configBean : (List<ConfigBean>) configs) {
            if (configBean == null) {
                continue;
            }
            NativeAdLoader loader = loaderMap.getCachedLoader(configBean.description);
            if (loader == null) {
                continue;
            }
            loader.setViewWhen(viewWhen);
            if ("mi".equals(loader.getAdTypeName()) || "mii".equals(loader.getAdTypeName())
                    || "mib".equals(loader.getAdTypeName())) {
                if (candidates == null) {
                    candidates = new ArrayList<>();
                }
                candidates.add(new DspAdCandidate(loader, configBean));
                bindLoader(loader, configBean);
            }
            List cachedAds = loader.getCachedAds();
            if (cachedAds.isEmpty()) {
                if (LogUtils.isDebug()) {
                    logDebug("getAd loader:" + loader.getAdTypeName() + " no ad");
                }
                continue;
            }
            if (LogUtils.isDebug()) {
                logDebug("getAd loader:" + loader.getAdTypeName() + " ad count:" + cachedAds.size());
            }
            for (INativeAd ad : (List<INativeAd>) cachedAds) {
                addAdToOrder(ad, configBean, loader, collector);
            }
        }
        // The local pass asks each candidate for the collector's remaining room, which is read
        // again after every candidate that added ads, and stops at zero.
        int remaining = collector.getRemaining();
        if (remaining > 0 && candidates != null) {
            for (DspAdCandidate candidate : (List<DspAdCandidate>) candidates) {
                if (candidate == null) {
                    continue;
                }
                List localAds = candidate.loader.getLocalAds(remaining, result, mediaExplds);
                if (localAds != null && !localAds.isEmpty()) {
                    if (LogUtils.isDebug()) {
                        logInfo("getAd add local:" + localAds.size());
                    }
                    for (INativeAd ad : (List<INativeAd>) localAds) {
                        addAdToOrder(ad, candidate.config, candidate.loader, collector);
                    }
                    remaining = collector.getRemaining();
                    if (remaining <= 0) {
                        break;
                    }
                }
            }
        }
        List entries = collector.getEntries();
        if (!entries.isEmpty()) {
            HashSet loaders = new HashSet<>();
            for (RankedAdCollector.Entry entry : (List<RankedAdCollector.Entry>) entries) {
                loaders.add(entry.loader);
                result.add(entry.ad);
            }
            for (NativeAdLoader loader : (HashSet<NativeAdLoader>) loaders) {
                if (loader.markShown(result)) {
                    loader.refill();
                }
            }
        }
    }

    /**
     * Does nothing while idle. Otherwise it scans slots from index 0 and tries each unhandled one
     * until a dsp starts. Because loadDspAt marks a slot even when it skips it, one call can use
     * up several slots. The result tells whether a dsp was started.
     */
    private boolean loadNextDsp(String requestId) {
        List list = adConfigs;
        boolean started = false;
        if (LogUtils.isDebug()) {
            int size = list == null ? 0 : list.size();
            logDebug("requestAd dsp waiting:" + slotTracker.getFreeCount() + ",size:" + size + "," + idle);
        }
        if (idle) {
            return false;
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (!slotTracker.isSlotFilled(i)) {
                    started = loadDspAt(i, requestId);
                    if (started) {
                        break;
                    }
                }
            }
        }
        if (!started && LogUtils.isDebug()) {
            logDebug("requestAd dsp list finish");
        }
        return started;
    }

    /**
     * Matches by the dsp placement id, not the dsp name, and marks only the first matching slot,
     * so a dsp loaded from a bid outside the bidding list is not started again by the waterfall.
     */
    private void markDspSlot(ConfigBean configBean) {
        try {
            List list = adConfigs;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    ConfigBean other = (ConfigBean) list.get(i);
                    if (configBean.placementId.equals(other.placementId)) {
                        slotTracker.setSlot(i, true);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            logError("requestAd bid set status failed", e);
        }
    }

    public INativeAd getNativeAdWithViewWhen(String viewWhen) {
        this.viewWhen = viewWhen;
        return getNativeAd();
    }

    /**
     * Records the size for the listener, finishes the load, then reports success with the dsp keys
     * counted after rendering.
     */
    public void onLoadSuccess(int size) {
        loadedCount = size;
        finishLoad(true, 0);
        AdReportHelper.reportEventLoadSuccess(buildRequestInfo(), size, requestTime, mediaExplds, loadStartTime,
                collectDspKeys(), loadRequestId);
    }

    public void onLoadFailed(int errorCode) {
        finishLoad(false, errorCode);
    }

    /**
     * Clears all seven callbacks and unregisters the view, so a released ad no longer calls into
     * this manager.
     */
    private void releaseAdListeners(INativeAd ad) {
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

    public void addDisabledDsps(List list) {
        if (list != null && !list.isEmpty()) {
            disabledDsps.addAll(list);
        }
    }

    /**
     * Every bid loss notice carries placement, config id, bucket and the reason given here.
     */
    private ReportParams buildReportParams(String reason) {
        return new ReportParams().setPlacementId(placementId).setConfigId(configId).setReason(reason)
                .put("configBucketId", configBucketId);
    }

    /**
     * Marks every bidding dsp finished with the given outcome, stops bidding, tells the preload
     * manager, and posts a finish check so the load can finish now that no bid is pending.
     */
    private void stopBidding(boolean success) {
        updateBidDspStatus(false, success);
        bidStopped = true;
        preloadManager.onBidStopped();
        postFinishCheck();
    }

    /**
     * A destroyed manager only logs and the load still runs. The real work runs on the executor,
     * where loadAdSafely logs any exception, so this returns at once.
     */
    public void loadAd(boolean isForceLoad, String exceptPackages) {
        if (LogUtils.isDebug()) {
            logDebug("requestAd");
        }
        if (destroyed) {
            logError("loadAd, AdManager already destroyed");
        }
        AutoLoadManager.getInstance().onLoadRequested(placementId);
        executor.execute(() -> loadAdSafely(isForceLoad, exceptPackages));
    }

    /**
     * Finish rule for sMode 1. Configs are walked in order while cached ads are summed, and as
     * written any positive running total meets the condition, so the first dsp with a loaded ad
     * finishes the load with that total. With no cached ads, a timeout or every dsp finished with
     * bidding stopped ends the load from local pools or through loadLocalAds with 10004 or 10002.
     */
    public void checkSModeFinish() {
        if (LogUtils.isDebug()) {
            logDebug("requestAd check sMode finish, status:" + idle + ",target:" + targetCount);
        }
        if (!idle) {
            cachedAdCount = 0;
            localCount = 0;
            NativeAdLoader localLoader = null;
            for (ConfigBean configBean : (List<ConfigBean>) adConfigs) {
                String dsp = configBean.description;
                NativeAdLoader loader = loaderMap.getCachedLoader(dsp);
                if (loader != null) {
                    int adCount = loader.getAdCount();
                    if (LogUtils.isDebug() && adCount > 0) {
                        logDebug("requestAd check sMode finish, dsp:" + dsp + "=" + adCount);
                    }
                    cachedAdCount += adCount;
                    if ("mi".equals(loader.getAdTypeName()) || "mii".equals(loader.getAdTypeName())
                            || "mib".equals(loader.getAdTypeName())) {
                        int locals = localCount;
                        localCount = loader.getAdPoolSize() + locals;
                        if (localLoader == null) {
                            localLoader = loader;
                        }
                    }
                    int target = targetCount;
                    if (target > 1 && cachedAdCount >= target || cachedAdCount > 0) {
                        if (LogUtils.isDebug()) {
                            logDebug("requestAd check sMode finish: cache full");
                        }
                        onLoadSuccess(cachedAdCount);
                        return;
                    }
                }
            }
            // Single-ad target: no ad was found above, so only local loading is left once the
            // window has passed or every dsp has answered.
            if (targetCount <= 1) {
                PriorityTimer timer = priorityTimer;
                if (timer != null && timer.isTimeout()) {
                    if (LogUtils.isDebug()) {
                        logDebug("check sMode finish: timeout, try local");
                    }
                    loadLocalAds(localLoader, 1, 10004);
                    return;
                }
                if (!idle && allDspsFinished() && bidStopped) {
                    if (LogUtils.isDebug()) {
                        logDebug("check sMode finish: all dsp finished, try local");
                    }
                    loadLocalAds(localLoader, 1, 10002);
                    return;
                }
            } else {
                // Multi-ad target: uses cached ads first, then the local pool size capped at the
                // target, for example pool 5 and target 3 give 3, and otherwise loads local ads.
                PriorityTimer timer = priorityTimer;
                if (timer != null && timer.isTimeout()) {
                    if (LogUtils.isDebug()) {
                        logDebug("check sMode finish: timeout, try local,cur:" + cachedAdCount + "," + localCount);
                    }
                    int cached = cachedAdCount;
                    if (cached > 0) {
                        onLoadSuccess(cached);
                        return;
                    }
                    int locals = localCount;
                    if (locals > 0) {
                        onLoadSuccess(Math.min(locals, targetCount));
                        return;
                    }
                    loadLocalAds(localLoader, targetCount, 10004);
                    return;
                }
                if (!idle && allDspsFinished() && bidStopped) {
                    logDebug("check sMode finish: all dsp finished,cur:" + cachedAdCount + "," + localCount);
                    int cached = cachedAdCount;
                    if (cached > 0) {
                        onLoadSuccess(cached);
                        return;
                    }
                    int locals = localCount;
                    if (locals > 0) {
                        onLoadSuccess(Math.min(locals, targetCount));
                        return;
                    }
                    loadLocalAds(localLoader, targetCount, 10002);
                }
            }
        }
    }

    /**
     * Blocks a config only when both the device check and its blockOnE10 flag are true.
     */
    private boolean isAllowedOnDevice(ConfigBean configBean) {
        return !DeviceUtils.isE10() || !configBean.blockOnE10;
    }

    private void loadAdSafely(boolean isForceLoad, String exceptPackages) {
        try {
            doLoadAd(isForceLoad, exceptPackages);
        } catch (Exception e) {
            logError("requestAd failed:" + e.getMessage(), e);
        }
    }

    /**
     * The paid callback needs both an impression value with an ad value and a registered listener;
     * the logs tell the two missing cases apart.
     */
    private void notifyPaidEvent(INativeAd ad) {
        if (ad == null) {
            logDebug("callback paid failed, ad is null");
            return;
        }
        AdImpressValue adImpressValue = ad.getAdImpressValue();
        if (adImpressValue != null && adImpressValue.getAdValue() != null && paidEventListener != null) {
            if (LogUtils.isDebug()) {
                logDebug("callback paid:" + ad.getAdTypeName());
            }
            paidEventListener.onAdPaidEvent(ad);
            return;
        }
        if (adImpressValue != null && adImpressValue.getAdValue() != null) {
            logDebug("callback paid failed, listener is null");
            return;
        }
        logDebug("callback paid failed, value is null");
    }

    /**
     * Main finish rule, run on the UI thread after every dsp outcome, the priority timeout and bid
     * stops; nothing happens once the load is idle. A null config list fails with 10022. Otherwise
     * counts are rebuilt and the target picks the multi-ad or the single-ad path. A shared step
     * then finishes once every dsp has answered.
     */
    public void checkFinish() {
        if (LogUtils.isDebug()) {
            logDebug("requestAd check finish, status:" + idle + ",target:" + targetCount + "," + bidStopped);
        }
        if (!idle) {
            List list = adConfigs;
            if (list == null) {
                onLoadFailed(10022);
                reportError.setError(10022, noFillReasons.toString());
                AdReportHelper.reportEventNoFillReason(noFillReasons.toString(), buildRequestInfo(), requestTime,
                        loadStartTime, loadRequestId);
                logError("requestAd failed:NoFillReason: " + noFillReasons);
                return;
            }
            cachedAdCount = 0;
            localCount = 0;
            PriorityTimer timer = priorityTimer;
            // Both flags are false when the timer is null, so an absent timer neither waits nor
            // counts as a timeout.
            boolean waiting = timer != null && !timer.isTimeout();
            PriorityTimer timer1 = priorityTimer;
            boolean timedOut = timer1 != null && timer1.isTimeout();
            NativeAdLoader localLoader = null;
            boolean allLoaded;
            // Multi-ad path, walked in config order. A dsp with no status while the window is open
            // stops the check until a later callback. Once the running total reaches the target
            // with bidding stopped, the load succeeds with the target. Example: target 3, a holds
            // 2 and b holds 1; after b the total is 3 and onLoadSuccess(3) runs.
            if (targetCount > 1) {
                Iterator iterator = list.iterator();
                boolean finished;
                while (true) {
                    if (!iterator.hasNext()) {
                        finished = false;
                        break;
                    }
                    String dsp = ((ConfigBean) iterator.next()).description;
                    NativeAdLoader loader = loaderMap.getCachedLoader(dsp);
                    if (loader != null) {
                        int adCount = loader.getAdCount();
                        if (LogUtils.isDebug() && adCount > 0) {
                            logDebug("requestAd check finish, dsp:" + dsp + "=" + adCount);
                        }
                        cachedAdCount += adCount;
                        if ("mi".equals(loader.getAdTypeName()) || "mii".equals(loader.getAdTypeName())
                                || "mib".equals(loader.getAdTypeName())) {
                            int locals = localCount;
                            localCount = loader.getAdPoolSize() + locals;
                            if (localLoader == null) {
                                localLoader = loader;
                            }
                        }
                    }
                    if (dspStatusTracker.getStatus(dsp) == null && waiting) {
                        if (LogUtils.isDebug()) {
                            logDebug("requestAd check finish, wait:" + dsp);
                            return;
                        }
                        return;
                    }
                    if (cachedAdCount < targetCount || !bidStopped) {
                        continue;
                    }
                    if (LogUtils.isDebug()) {
                        logDebug("requestAd check finish, cache full");
                    }
                    onLoadSuccess(targetCount);
                    finished = true;
                    break;
                }
                // The window has passed, so whatever has loaded so far is returned instead of
                // waiting for the target.
                if (timedOut && cachedAdCount > 0 && !finished) {
                    if (LogUtils.isDebug()) {
                        logDebug("requestAd check finish, timeout, returns:" + cachedAdCount);
                    }
                    onLoadSuccess(cachedAdCount);
                    finished = true;
                }
                // Every dsp has answered and some cached or local ads exist: cached ads win, else
                // the local pool size capped at the target.
                if (allDspsFinishedWithAds() && !finished) {
                    if (LogUtils.isDebug()) {
                        logDebug("requestAd check finish, all dsp finished, returns:" + cachedAdCount);
                    }
                    int cached = cachedAdCount;
                    if (cached > 0) {
                        onLoadSuccess(cached);
                    } else {
                        int locals = localCount;
                        if (locals > 0) {
                            onLoadSuccess(Math.min(locals, targetCount));
                        }
                    }
                    finished = true;
                }
                // Timeout with nothing cached: local pool size capped at the target, or load local
                // ads with code 10004.
                if (timedOut && cachedAdCount == 0 && !finished) {
                    if (localCount > 0) {
                        if (LogUtils.isDebug()) {
                            logDebug("requestAd check finish, timeout locals:" + localCount);
                        }
                        onLoadSuccess(Math.min(localCount, targetCount));
                    } else {
                        loadLocalAds(localLoader, targetCount, 10004);
                    }
                }
                allLoaded = false;
            } else {
                // A waterfall dsp that already won over the bid means no bid answer is needed, so
                // bidding counts as stopped.
                if (biddingManager.isStarted() && biddingManager.hasWinWfLoad(loaderMap)) {
                    bidStopped = true;
                }
                allLoaded = false;
                // Single-ad path. It follows the order of biddingManager.getSortedDspList, and the
                // first ready dsp decides the outcome. Local counts are summed along the way for the
                // fallbacks below.
                for (ConfigBean configBean : (List<ConfigBean>) biddingManager.getSortedDspList(list)) {
                    String dsp = configBean.description;
                    NativeAdLoader loader = loaderMap.getCachedLoader(dsp);
                    if (loader != null && ("mi".equals(loader.getAdTypeName()) || "mii".equals(loader.getAdTypeName())
                            || "mib".equals(loader.getAdTypeName()))) {
                        int locals = localCount;
                        localCount = loader.getAdPoolSize() + locals;
                        if (localLoader == null) {
                            localLoader = loader;
                        }
                    }
                    DspStatusTracker.DspStatus status = dspStatusTracker.getStatus(dsp);
                    if (LogUtils.isDebug()) {
                        if (status != null) {
                            int adCount = loader != null ? loader.getAdCount() : -1;
                            logDebug("requestAd check finish:" + configBean.description + ", " + bidStopped + ", "
                                    + status.status + ", " + status.bidding + ", " + status.requestId
                                    + ", " + status.isReady() + ", " + status.getAdCount() + ", " + adCount);
                        } else {
                            logDebug("requestAd check finish:" + configBean.description + ", " + bidStopped);
                        }
                    }
                    if (status == null && waiting) {
                        if (LogUtils.isDebug()) {
                            logInfo("requestAd check finish, wait:" + dsp);
                            return;
                        }
                        return;
                    }
                    // A ready dsp with ads finishes at once when bidding is stopped; otherwise
                    // allLoaded is noted and scanning goes on, since a bid may still change the
                    // winner.
                    if (status != null && status.isReady() && loader != null && loader.getAdCount() > 0) {
                        if (bidStopped) {
                            if (LogUtils.isDebug()) {
                                logInfo("requestAd check finish, return:" + dsp);
                            }
                            onLoadFinished();
                            return;
                        }
                        allLoaded = true;
                    }
                }
                // Window passed: a local pool in an mi, mii or mib loader finishes the load when
                // bidding is stopped, else local ads are loaded for one ad with code 10004, which
                // also sets idle so the step below does nothing.
                if (timedOut) {
                    for (ConfigBean configBean : (List<ConfigBean>) list) {
                        String dsp = configBean.description;
                        NativeAdLoader loader = loaderMap.getCachedLoader(dsp);
                        if (loader != null && ("mi".equals(loader.getAdTypeName())
                                || "mii".equals(loader.getAdTypeName()) || "mib".equals(loader.getAdTypeName()))
                                && loader.getAdPoolSize() > 0 && bidStopped) {
                            if (LogUtils.isDebug()) {
                                logDebug("requestAd check finish, return local:" + configBean.description);
                            }
                            onLoadFinished();
                            return;
                        }
                    }
                    if (LogUtils.isDebug()) {
                        logDebug("requestAd check finish timeout, try local");
                    }
                    loadLocalAds(localLoader, 1, 10004);
                }
            }
            if (LogUtils.isDebug()) {
                logDebug("requestAd check finish status:" + idle);
            }
            // Every dsp has answered: a ready dsp, any cached ad or any local ad finishes the
            // load; otherwise local ads are loaded for the target, at least 1, with code 10002.
            if (!idle && allDspsFinished()) {
                if (allLoaded) {
                    if (LogUtils.isDebug()) {
                        logDebug("requestAd check finish, all dsp loaded");
                    }
                    onLoadFinished();
                    return;
                }
                if (cachedAdCount > 0) {
                    onLoadFinished();
                    return;
                }
                if (localCount > 0) {
                    onLoadFinished();
                    return;
                }
                int target = targetCount;
                loadLocalAds(localLoader, target <= 0 ? 1 : target, 10002);
            }
        }
    }

    /**
     * Goes through the UI thread so that starting the next dsp runs after the finish check posted
     * just before it.
     */
    private void postNextDsp() {
        ThreadHelper.postOnUiThread(retryTask);
    }

    /**
     * Win notices go out at impression time, using the bid response under the current bid key;
     * without a response nothing is sent.
     */
    private void notifyBidWinFor(INativeAd ad) {
        String adTypeName = ad.getAdTypeName().trim();
        BidResponse bidResponse = auctionManager.getBidResponse(bidId);
        if (bidResponse == null) {
            if (LogUtils.isDebug()) {
                logDebug("bid notify win:" + adTypeName + ", null");
            }
            return;
        }
        notifyBidWin(adTypeName, bidResponse);
    }

    /**
     * Runs on the executor. The gates come in order: initialization, the remote switch, a load
     * already running, policy, then talkback. Each blocked gate reports LOAD_BLOCKED with its
     * code, and all but the running-load gate also fail the load. Past the gates the load is
     * marked running with fresh timestamps, the page view is recorded, the bidding state is reset,
     * and a config callback is registered that continues in onConfigsLoaded.
     */
    private void doLoadAd(boolean isForceLoad, String exceptPackages) {
        refreshHolder.reset();
        configId = ConfigManager.getInstance().getConfigId(placementId);
        configBucketId = ConfigManager.getInstance().getBucketId(placementId);
        String requestId = generateRequestId();
        if (batchMode) {
            targetCount = ConfigManager.getInstance().getReqSize(placementId);
        }
        AdReportHelper.reportEventLoadAd("LOAD_AD", buildRequestInfo(), requestTime, callbackStatus, mediaExplds, 0,
                null, requestId);
        // While the SDK is still initializing, or a retry is allowed, the load is not failed: it
        // is reported as 10026 and retried once initialization ends.
        if (!MiAdManager.isInitialized()) {
            if (!MiAdManager.isInitializing() && !MiAdManager.checkShouldRetry()) {
                if (LogUtils.isDebug()) {
                    logInfo("requestAd failed:10020");
                }
                onLoadFailed(10020);
                reportError.setError(10020, "no initialized");
                AdReportHelper.reportEventLoadAd("LOAD_BLOCKED", buildRequestInfo(), requestTime, callbackStatus,
                        mediaExplds, 10020, "no initialized", requestId);
                return;
            }
            AdReportHelper.reportEventLoadAd("LOAD_BLOCKED", buildRequestInfo(), requestTime, callbackStatus,
                    mediaExplds, 10026, "initializing", requestId);
            initRetry(isForceLoad, exceptPackages);
            return;
        }
        AdLoadParams params = loadParams;
        if (params != null) {
            params.setExposeExtra("except_packages", exceptPackages);
        }
        if (AdSwitchHelper.needQuery()) {
            if (LogUtils.isDebug()) {
                logDebug("requestAd new query from remote");
            }
            AdSwitchHelper.query(appContext);
        }
        if (AdSwitchHelper.isAdClosed()) {
            if (LogUtils.isDebug()) {
                logInfo("requestAd failed:10014");
            }
            onLoadFailed(10014);
            noFillReasons.clear();
            noFillReasons.put("adSwitch", "adUsersClose");
            reportError.setError(10014, "adSwitch");
            AdReportHelper.reportEventLoadAd("LOAD_BLOCKED", buildRequestInfo(), requestTime, callbackStatus,
                    mediaExplds, 10014, "adSwitch", requestId);
            return;
        }
        ConfigManager.getInstance().setRequestState(0);
        // Blocks a second load only while one is running and started less than 60 seconds ago.
        // Example: a start at 1000 ms and a new call at 50000 ms differ by 49000, so the call is
        // blocked with 20006 and, unlike the other gates, no failure callback is sent. A load
        // running longer may be restarted.
        if (!idle && System.currentTimeMillis() - requestTime < 60000L) {
            if (LogUtils.isDebug()) {
                logInfo("requestAd failed:20006");
            }
            noFillReasons.clear();
            noFillReasons.put("adSwitch", "tooFrequently");
            reportError.setError(20006, "tooFrequently");
            AdReportHelper.reportEventLoadAd("LOAD_BLOCKED", buildRequestInfo(), requestTime, callbackStatus,
                    mediaExplds, 20006, "tooFrequently", requestId);
            return;
        }
        if (AdPolicy.isBlocked(appContext)) {
            if (LogUtils.isDebug()) {
                logInfo("requestAd failed:10028");
            }
            failLoad(10028, "policy", requestId);
            return;
        }
        if (TalkbackDetector.isTalkbackEnabled(appContext)) {
            if (LogUtils.isDebug()) {
                logInfo("requestAd failed:10030");
            }
            noFillReasons.clear();
            noFillReasons.put("adSwitch", "talkback");
            reportError.setError(10030, "talkback");
            AdReportHelper.reportEventLoadAd("LOAD_BLOCKED", buildRequestInfo(), requestTime, callbackStatus,
                    mediaExplds, 10030, "talkback", requestId);
            onLoadFailed(10030);
            return;
        }
        forceLoad = isForceLoad;
        idle = false;
        // While loading, the stored error reads 20006 "loading", so readiness and getAd reports
        // show a load in progress.
        reportError.setError(20006, "loading");
        long currentTimeMillis = System.currentTimeMillis();
        requestTime = currentTimeMillis;
        loadStartTime = currentTimeMillis;
        reportPv(currentTimeMillis);
        biddingManager.reset();
        ConfigManager.getInstance().addCallback(placementId, new ConfigManager.ConfigLoadedListener() {
            @Override
            public void onConfigLoaded(String loadedPlacementId, List list) {
                NativeAdManagerInternal.this.onConfigsLoaded(list, requestId);
            }
        });
    }

    @Override
    public void logDebug(String msg) {
        logDebug(msg, null);
    }

    /**
     * Keys for the ads actually handed out, skipping ads with an empty type name. Here any type
     * name containing "mi" gets the local-aware key, while collectDspKeys requires the name to
     * start with "mi".
     */
    private List buildAdKeys(List ads) {
        ArrayList keys = new ArrayList<>();
        if (ads != null) {
            for (INativeAd ad : (List<INativeAd>) ads) {
                if (ad != null && !TextUtils.isEmpty(ad.getAdTypeName())) {
                    if (ad.isNativeAd() && ad.getAdTypeName().contains("mi") && ad instanceof NativeAdWrapper) {
                        NativeAdWrapper wrapper = (NativeAdWrapper) ad;
                        keys.add(Const.getDspKey(ad.getAdTypeName(), wrapper.isLocalAd()));
                        continue;
                    }
                    keys.add(ad.getAdTypeName());
                }
            }
        }
        return keys;
    }

    public void setStreamAd(boolean streamAd) {
        this.streamAd = streamAd;
    }

    /**
     * Runs on the executor through postStartBid. prepareBid must come first, because it replaces
     * the bid key and clears the bidding slots before the auction starts; the callback is bound to
     * this load's request id.
     */
    private void startBid(ConfigBean configBean, String requestId) {
        try {
            if (LogUtils.isDebug()) {
                logDebug("requestAd bid start");
            }
            prepareBid(configBean, requestId);
            auctionManager.bid(appContext, configBean, requestId, new BidRequestCallback(this, requestId));
        } catch (Exception e) {
            logError("requestAd bid bid error", e);
        }
    }

    /**
     * Only BaseNativeAd ads take part. The price starts at the config price and is replaced by a
     * stored impression value for the ad's dsp placement. In icon-native bidding, mi and mi_local
     * ads with a positive finite ad value use that value divided by 100, for example 250 gives
     * 2.5, in USD with price type 5, and their impression value is created or updated and stored.
     */
    private void addAdToOrder(INativeAd ad, ConfigBean configBean, NativeAdLoader loader,
            RankedAdCollector collector) {
        if (ad instanceof BaseNativeAd) {
            double price = configBean.price;
            String adTypeName = ad.getAdTypeName();
            String dspPlacementID = ad.getDspPlacementID();
            if (dspPlacementID != null) {
                AdImpressValue value = (AdImpressValue) impressValues.get(dspPlacementID);
                if (value != null) {
                    price = value.getPrice();
                }
            }
            if (isIconNativeBidding() && (TextUtils.equals(adTypeName, "mi") || TextUtils.equals(adTypeName, "mi_local"))) {
                double adValue = ((BaseNativeAd) ad).getAdValue();
                if (adValue > 0.0 && Double.isFinite(adValue)) {
                    int priceType = configBean.priceType;
                    String currency = configBean.currency;
                    try {
                        price = BigDecimal.valueOf(adValue).divide(BigDecimal.valueOf(100L), 10, RoundingMode.HALF_UP)
                                .doubleValue();
                        currency = "USD";
                        priceType = 5;
                    } catch (Exception e) {
                        logDebug("set adValue error", e);
                    }
                    AdImpressValue adImpressValue = ad.getAdImpressValue();
                    if (adImpressValue == null) {
                        adImpressValue = new AdImpressValue(adValue, priceType, currency, "0");
                        ad.setAdImpressValue(adImpressValue, adImpressType);
                    } else if (priceType == 5) {
                        adImpressValue.setCurrencyCode(currency);
                        adImpressValue.setPrice(adValue);
                        adImpressValue.setPriceType(priceType);
                        adImpressValue.setRatio(0.0);
                    }
                    if (!TextUtils.isEmpty(dspPlacementID)) {
                        impressValues.put(dspPlacementID, adImpressValue);
                    }
                }
            }
            // The collector decides whether the ad gets in; the log only records ads it accepted.
            if (collector.offer(price, ad, loader)) {
                logDebug("getAd add to order:" + adTypeName);
            }
        }
    }

    private AdRequestInfo buildRequestInfo() {
        return new AdRequestInfo.Builder(placementId).setForceLoad(forceLoad).setStatsTag(statsTag)
                .setLoadSource(loadSource).setStatsSubTag(statsSubTag).setConfigId(configId)
                .setConfigBucketId(configBucketId).build();
    }

    /**
     * Posts the same runnable each time, and finishLoad revokes any still queued, so a finished
     * load ignores checks posted before it ended.
     */
    public void postFinishCheck() {
        ThreadHelper.postOnUiThread(finishCheckTask);
    }

    private void postStartBid(ConfigBean configBean, String requestId) {
        executor.execute(() -> startBid(configBean, requestId));
    }

    public static void startBidStatic(NativeAdManagerInternal manager, ConfigBean configBean, String requestId) {
        manager.startBid(configBean, requestId);
    }

    /**
     * True when every slot below count has been handled. A count of -1 or 0, as for an unknown
     * dsp, is true with no slot checked. Example: index 2 with slots 0 and 1 handled gives true.
     */
    private boolean arePreviousSlotsFilled(int count) {
        for (int i = 0; i < count; i++) {
            if (!slotTracker.isSlotFilled(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Code 2 is used for load timeouts and 1 for other failures; nothing is sent without a bid
     * response or a dsp name.
     */
    private void notifyBidLose(String dsp, int reasonCode, String reason) {
        BidResponse response = getBidResponse();
        if (response == null) {
            if (LogUtils.isDebug()) {
                logDebug("requestAd bid notify lose:" + dsp + ", null");
                return;
            }
        } else {
            if (LogUtils.isDebug()) {
                logDebug("requestAd bid notify lose:" + dsp + "," + reasonCode + "," + reason);
            }
            if (!TextUtils.isEmpty(dsp)) {
                auctionManager.notifyLose(response, dsp, reasonCode, buildReportParams(reason), loadRequestId);
            }
        }
    }

    /**
     * Three gates come first: policy, limit-ad-tracking and the Xout window. Each returns an empty
     * list after a report and a loss notice. Then cached ads are taken in sorted order, by price
     * in icon-native bidding, else in waterfall order, and fallback ads fill the rest. They are
     * reported, kept as shown, given impression values, and the bid winner is checked for a loss.
     * With no configs the local path is used.
     */
    public List getAdList(int count) {
        if (destroyed) {
            logError("getAdList, AdManager already destroyed");
        }
        if (LogUtils.isDebug()) {
            logDebug("getAd target:" + count);
        }
        List ads = new ArrayList<>();
        if (AdPolicy.isBlocked(appContext)) {
            if (LogUtils.isDebug()) {
                logInfo("getAd failed:10028");
            }
            AdReportHelper.reportEventGetAdsense(buildRequestInfo(), requestTime, callbackStatus, mediaExplds, 10028,
                    loadRequestId);
            notifyGetAdLose(ads);
            return ads;
        }
        if (AdvertisingIdHelper.getInstance().isLimitAdTrackingEnabled()) {
            if (LogUtils.isDebug()) {
                logInfo("getAd failed:10029");
            }
            AdReportHelper.reportEventGetAdsense(buildRequestInfo(), requestTime, callbackStatus, mediaExplds, 10029,
                    loadRequestId);
            notifyGetAdLose(ads);
            return ads;
        }
        try {
            if (isXoutBlocked()) {
                if (LogUtils.isDebug()) {
                    logInfo("getAd failed:10013");
                }
                AdReportHelper.reportEventGetAdsense(buildRequestInfo(), requestTime, callbackStatus, mediaExplds,
                        10013, loadRequestId);
                notifyGetAdLose(ads);
                return ads;
            }
            if (count >= 1) {
                List configs = adConfigs;
                if (configs != null && !configs.isEmpty() && loaderMap != null) {
                    List sortedDsps = getSortedDsps();
                    // The keys are taken before any ad is removed, so the report describes the
                    // cache as it was when the call began.
                    List dspKeys = collectDspKeys();
                    if (isIconNativeBidding()) {
                        collectRankedAds(count, sortedDsps, ads);
                    } else {
                        collectDspAds(count, sortedDsps, ads);
                    }
                    if (CollectionUtils.isEmpty(ads) || ads.size() < count) {
                        ads.addAll(getFallbackAds(count - ads.size(), ads));
                    }
                    reportGetAd(ads, dspKeys);
                    synchronized (shownAds) {
                        shownAds.addAll(ads);
                    }
                    // Runs after ads were taken, so it pre-renders the next cached ad for a later
                    // call.
                    renderFirstAd();
                    applyImpressValues(ads);
                    notifyGetAdLose(ads);
                    if (LogUtils.isDebug()) {
                        logDebug("getAd return size:" + ads.size());
                    }
                    return ads;
                }
            }
            ads = getLocalAdList(count);
            notifyGetAdLose(ads);
            if (LogUtils.isDebug()) {
                logDebug("getAd return local:" + (ads == null ? 0 : ads.size()));
            }
            return ads;
        } catch (Throwable e) {
            logError("getAd failed:", e);
            notifyGetAdLose(ads);
            return ads;
        }
    }

    /**
     * Checks only the first bid, and only when it has a loss URL and a dsp name. If no returned ad
     * has that dsp as its type name, including an empty list, a loss notice with code 2 and reason
     * "get ad" goes out. Example: winner "x" and returned types [a, x] send nothing.
     */
    private void notifyGetAdLose(List ads) {
        BidResponse response = getBidResponse();
        if (response == null) {
            if (LogUtils.isDebug()) {
                logDebug("getAd notify lose: null");
                return;
            }
        } else {
            List bids = response.getBids();
            if (bids != null && !bids.isEmpty()) {
                BidDataBean bean = (BidDataBean) bids.get(0);
                if (TextUtils.isEmpty(bean.getLurl())) {
                    if (LogUtils.isDebug()) {
                        logDebug("getAd notify lose:params empty");
                        return;
                    }
                } else {
                    String dsp = bean.getDsp();
                    if (TextUtils.isEmpty(dsp)) {
                        if (LogUtils.isDebug()) {
                            logDebug("getAd notify lose:internal error");
                            return;
                        }
                    } else {
                        if (ads == null || ads.isEmpty()) {
                            if (LogUtils.isDebug()) {
                                logDebug("getAd notify lose:" + dsp + ", empty");
                            }
                            auctionManager.notifyLose(response, dsp, 2, buildReportParams("get ad"), loadRequestId);
                            return;
                        }
                        Iterator iterator = ads.iterator();
                        do {
                            if (!iterator.hasNext()) {
                                if (LogUtils.isDebug()) {
                                    logDebug("getAd bid notify lose:" + dsp);
                                }
                                auctionManager.notifyLose(response, dsp, 2, buildReportParams("get ad"), loadRequestId);
                                return;
                            }
                        } while (!dsp.equals(((INativeAd) iterator.next()).getAdTypeName()));
                    }
                }
            } else if (LogUtils.isDebug()) {
                logDebug("getAd notify lose:empty");
            }
        }
    }

    public List getAdListWithViewWhen(int count, String viewWhen) {
        this.viewWhen = viewWhen;
        return getAdList(count);
    }

    /**
     * Takes fallback ads from the placement-level loader, excluding those already collected, and
     * reports 10002 when none came back or 0 when some did. Without such a loader it reports
     * 10005, and without a loader map it reports nothing; both give an empty list.
     */
    private List getFallbackAds(int count, List exclude) {
        NativeAdLoaderMap map = loaderMap;
        if (map != null) {
            NativeAdLoader loader = map.getLoaderByPlacement(appContext, placementId);
            if (loader != null) {
                loader.setRendererRegistry(rendererRegistry);
                List ads = loader.getFallbackAds(count, exclude);
                int errorCode = CollectionUtils.isEmpty(ads) ? 10002 : 0;
                AdReportHelper.reportEventGetAdsense(buildRequestInfo(), requestTime, callbackStatus, mediaExplds,
                        errorCode, loadRequestId);
                return ads;
            }
            if (LogUtils.isDebug()) {
                logInfo("getAd failed: no loader for ads");
            }
            AdReportHelper.reportEventGetAdsense(buildRequestInfo(), requestTime, callbackStatus, mediaExplds, 10005,
                    loadRequestId);
        }
        return Collections.EMPTY_LIST;
    }

    /**
     * Fills the given view and records the ad for refresh, but returns a newly built single view
     * for the same ad.
     */
    public View fillAdView(AdView adView) {
        INativeAd ad = getNativeAd();
        if (ad != null) {
            adView.setNative(ad);
            refreshHolder.setAd(ad);
            return AdViewFactory.makeSingleView(appContext, ad, rendererRegistry);
        }
        return null;
    }

    /**
     * Seeds the impression value from the config price when a slot is reached; a later bid
     * response for the same dsp placement id overwrites it.
     */
    private void saveConfigImpressValue(ConfigBean configBean) {
        String dspPlacementId = configBean.placementId;
        if (!TextUtils.isEmpty(dspPlacementId)) {
            Map map = impressValues;
            if (map != null) {
                map.put(dspPlacementId, new AdImpressValue(configBean.price, configBean.priceType, configBean.currency,
                        "0"));
            }
        }
    }

    /**
     * Every ad gets the current viewWhen; an impression value is applied only when one is stored
     * for its dsp placement id.
     */
    private void applyImpressValues(List ads) {
        if (ads != null && !ads.isEmpty()) {
            for (int i = 0; i < ads.size(); i++) {
                INativeAd ad = (INativeAd) ads.get(i);
                ad.setViewWhen(viewWhen);
                String dspPlacementID = ad.getDspPlacementID();
                if (!TextUtils.isEmpty(dspPlacementID)) {
                    Map map = impressValues;
                    if (map != null && map.containsKey(dspPlacementID)) {
                        ad.setAdImpressValue((AdImpressValue) impressValues.get(dspPlacementID), adImpressType);
                    }
                }
            }
        }
    }

    /**
     * Returns null when nothing matched, so the caller can tell an unchanged list from a changed
     * one; the copy is made only on the first match. Matching ignores case. Example: configs [a,
     * b] and types ["A"] give [b].
     */
    private List removeDsps(List configs, List dspTypes, String logLabel) {
        List remaining = null;
        if (configs != null && !configs.isEmpty() && dspTypes != null && !dspTypes.isEmpty()) {
            for (ConfigBean configBean : (List<ConfigBean>) configs) {
                for (String dspType : (List<String>) dspTypes) {
                    if (dspType.equalsIgnoreCase(configBean.description)) {
                        if (remaining == null) {
                            remaining = new ArrayList<>(configs);
                        }
                        remaining.remove(configBean);
                        if (logLabel == null) {
                            logLabel = "";
                        }
                        if (LogUtils.isDebug()) {
                            logDebug("requestAd" + logLabel + configBean.description + " removed");
                        }
                    }
                }
            }
        }
        return remaining;
    }

    /**
     * The order matters. The old bid is checked for a loss and its response removed while bidId
     * still holds the old key, and only then does clearBidCache build the new key and mark the
     * bidding slots.
     */
    private void prepareBid(ConfigBean configBean, String requestId) {
        bidStarted = true;
        checkBidLose();
        auctionManager.setConfigBeans(adConfigs);
        auctionManager.setSmartDrop(smartDrop);
        auctionManager.setMediaExplds(mediaExplds);
        auctionManager.removeBidResponse(bidId);
        bidExtra = "";
        clearBidCache(requestId);
    }

    /**
     * Stores one value per dsp placement id with price, price type, currency and bid request id;
     * nothing is stored when the list, the currency or the request id is empty. For a dsp starting
     * with "fb" with price type 0 the price becomes 0 and the bid's ratio is kept.
     */
    private void saveBidImpressValues(ArrayList dspList, String currency, String requestId) {
        if (dspList != null && !dspList.isEmpty() && !TextUtils.isEmpty(currency) && !TextUtils.isEmpty(requestId)
                && impressValues != null) {
            for (int i = 0; i < dspList.size(); i++) {
                AdImpressValue value = new AdImpressValue();
                String dspPlacementId = ((BidDspListBean) dspList.get(i)).getDspPlacementId();
                String dsp = ((BidDspListBean) dspList.get(i)).getDsp();
                int priceType = ((BidDspListBean) dspList.get(i)).getPriceType();
                value.setPrice(((BidDspListBean) dspList.get(i)).getPrice());
                value.setPriceType(priceType);
                value.setCurrencyCode(currency);
                value.setRequestId(requestId);
                if (dsp != null && dsp.startsWith("fb") && priceType == 0) {
                    value.setPrice(0.0);
                    value.setRatio(((BidDspListBean) dspList.get(i)).getRatio());
                }
                if (!TextUtils.isEmpty(dspPlacementId)) {
                    impressValues.put(dspPlacementId, value);
                }
            }
        }
    }

    /**
     * Marks the load idle first, so finish checks and retries that still run find nothing to do.
     * Queued tasks are revoked and the priority timer cancelled, and on success the first
     * renderable ad is built. The result callback is always posted to the UI thread.
     */
    public void finishLoad(boolean success, int errorCode) {
        idle = true;
        bidStarted = false;
        ThreadHelper.revokeOnUiThread(finishCheckTask);
        ThreadHelper.revokeOnUiThread(priorityTimeoutTask);
        ThreadHelper.revokeOnUiThread(retryTask);
        cancelPriorityTimer();
        if (success) {
            renderFirstAd();
        }
        ThreadHelper.postOnUiThread(() -> notifyLoadResult(success, errorCode));
    }

    @Override
    public void logError(String msg) {
        logError(msg, (Throwable) null);
    }

    /**
     * Handles one slot and proceeds only when slotTracker.setSlot returns true for it. A config
     * with an impression value is seeded, then one filtered by the dynamic floor is skipped. The
     * first bidding config starts the auction on the executor and counts as started; later bidding
     * configs are skipped because that auction covers them. Other configs load directly.
     */
    private boolean loadDspAt(int index, String requestId) {
        List list = adConfigs;
        if (list == null) {
            return false;
        }
        if (index >= 0 && index < list.size() && slotTracker.setSlot(index, true)) {
            ConfigBean configBean = (ConfigBean) list.get(index);
            if (configBean == null) {
                return false;
            }
            saveConfigImpressValue(configBean);
            if (DynamicFloorHelper.isFiltered(configBean.dynamicFloor)) {
                if (LogUtils.isDebug()) {
                    logDebug("requestAd dsp skip:" + configBean.description + ", df");
                }
                return false;
            }
            if (!configBean.stopBidding && configBean.version == 1) {
                if (!bidStarted) {
                    if (LogUtils.isDebug()) {
                        logDebug("requestAd bid dsp:" + configBean.description + ", start bidding");
                    }
                    bidStarted = true;
                    postStartBid(configBean, requestId);
                    return true;
                }
                if (LogUtils.isDebug()) {
                    logDebug("requestAd bid dsp skip:" + configBean.description);
                }
                return false;
            }
            return loadDsp(configBean, requestId);
        }
        return false;
    }

    /**
     * Rebinds a cached loader to this manager's listeners and renderers before its ads are taken,
     * so callbacks from those ads reach this instance.
     */
    private void bindLoader(NativeAdLoader loader, ConfigBean configBean) {
        if (loader != null) {
            loader.setLoaderListener((NativeAdLoader.LoaderListener) this);
            loader.setAdOnClickListener((INativeAd.IAdOnClickListener) this);
            loader.setOnAdDismissedListener((INativeAd.IOnAdDismissedListener) this);
            loader.setOnAdDislikedListener((INativeAd.IOnAdDislikedListener) this);
            loader.setRendererRegistry(rendererRegistry);
            if (configBean != null) {
                loader.setConfigId(configBean.configId);
                loader.setBucketId(configBean.bucketId);
            }
        }
    }

    /**
     * A dsp the bid returned outside the bidding list is loaded only when its loader exists, is
     * not loading, holds no ad and has not failed.
     */
    private boolean canBidLoad(NativeAdLoader loader) {
        if (loader != null) {
            if (loader.isLoading()) {
                if (LogUtils.isDebug()) {
                    logDebug("requestAd bid dsp skip:" + loader.getAdTypeName() + ", loading");
                }
                return false;
            }
            if (loader.getAdCount() > 0) {
                if (LogUtils.isDebug()) {
                    logDebug("requestAd bid dsp skip:" + loader.getAdTypeName() + ", fill");
                }
                return false;
            }
            if (loader.isFailed()) {
                if (LogUtils.isDebug()) {
                    logDebug("requestAd bid dsp skip:" + loader.getAdTypeName() + ", fail");
                }
                return false;
            }
            return true;
        }
        if (LogUtils.isDebug()) {
            logDebug("requestAd bid dsp skip:no loader");
        }
        return false;
    }

    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public void setSplashMode(boolean splashMode) {
        this.splashMode = splashMode;
    }

    /**
     * Runs on the UI thread and does nothing without a listener. On success the status becomes 1,
     * a list listener always gets the count and a plain listener gets adLoaded only for source
     * "-1", and the stored error is cleared. On failure only source "-1" gets the callback;
     * sources other than "-1" and "2" set the auto-load state to 2.
     */
    private void notifyLoadResult(boolean success, int errorCode) {
        if (nativeAdListener != null) {
            if (success) {
                callbackStatus = 1;
                if (LogUtils.isDebug()) {
                    long elapsed = System.currentTimeMillis() - requestTime;
                    logDebug("requestAd callback load:,size=" + loadedCount + "," + loadSource + "," + elapsed);
                }
                NativeAdManager.NativeAdManagerListener listener = nativeAdListener;
                if (listener instanceof NativeAdManager.NativeAdListManagerListener) {
                    ((NativeAdManager.NativeAdListManagerListener) listener).adLoaded(loadedCount);
                } else if ("-1".equals(loadSource)) {
                    nativeAdListener.adLoaded();
                }
                reportError.setError(0, null);
                return;
            }
            if (LogUtils.isDebug()) {
                long elapsed = System.currentTimeMillis() - requestTime;
                logDebug("requestAd failed: callback failed:" + errorCode + "," + loadSource + "," + elapsed);
            }
            if ("-1".equals(loadSource)) {
                nativeAdListener.adFailedToLoad(errorCode);
                return;
            }
            if (!"2".equals(loadSource)) {
                AutoLoadManager.getInstance().setLoadState(placementId, 2);
            }
        }
    }

    /**
     * Config callback for a running load. A null list fails with 10022, an empty list fails with
     * 10021 when the position is closed or 10023 otherwise, and a list emptied by disabled dsps
     * fails with 10024. Dsps whose loaders failed are removed next, and a changed list is written
     * back to ConfigManager. A list that becomes empty here ends in 10005 from startDspLoading.
     */
    private void onConfigsLoaded(List list, String requestId) {
        if (list == null) {
            if (LogUtils.isDebug()) {
                logInfo("requestAd failed:10022");
            }
            failLoad(10022, "pid is null", requestId);
            return;
        }
        if (list.isEmpty() && !ConfigManager.getInstance().isAdPositionOpen(placementId)) {
            if (LogUtils.isDebug()) {
                logInfo("requestAd failed:10021");
            }
            failLoad(10021, "pid is closed", requestId);
            return;
        }
        if (list.isEmpty()) {
            if (LogUtils.isDebug()) {
                logInfo("requestAd failed:10023");
            }
            failLoad(10023, "dsp is null", requestId);
            return;
        }
        List enabled = removeDsps(list, disabledDsps, " disable type:");
        boolean changed;
        if (enabled != null) {
            list = enabled;
            changed = true;
        } else {
            changed = false;
        }
        if (list.isEmpty()) {
            if (LogUtils.isDebug()) {
                logInfo("requestAd failed:10024");
            }
            failLoad(10024, "dsp is disabled", requestId);
            return;
        }
        loaderMap.updateConfigs(appContext, list);
        List valid = removeDsps(list, loaderMap.getFailedDsps(), " invalid type:");
        if (valid != null) {
            list = valid;
            changed = true;
        }
        if (changed) {
            ConfigManager.getInstance().setPlaceInfos(placementId, list);
        }
        skipNextDsp = false;
        adConfigs = list;
        if (!list.isEmpty()) {
            // xoutTime (minutes) from the first config becomes the x-out window in ms and is persisted:
            // 30 minutes gives 1800000. isXoutBlocked reads the persisted value.
            long time = xoutTime = ((ConfigBean) adConfigs.get(0)).xoutTime * 60000L;
            SharedPreferences.Editor editor = prefsEditor;
            if (editor != null) {
                editor.putLong("XoutTime", time);
                prefsEditor.apply();
            }
            xoutSwitchOn = ((ConfigBean) adConfigs.get(0)).xoutSwitchOn;
            if (LogUtils.isDebug() && prefs != null) {
                logInfo("requestAd Xout get mXoutTime: " + prefs.getLong("XoutTime", xoutTime)
                        + ", mXoutSwitchOn: " + xoutSwitchOn);
            }
        }
        // The Xout window is checked after its length is read from the new configs, so a new
        // xoutTime applies to this load.
        if (isXoutBlocked()) {
            onLoadFailed(10013);
            reportError.setError(10013, "XoutTime");
            AdReportHelper.reportEventLoadAd("LOAD_BLOCKED", buildRequestInfo(), requestTime, callbackStatus,
                    mediaExplds, 10013, "XoutTime", requestId);
            if (LogUtils.isDebug()) {
                logInfo("requestAd failed:10013");
            }
            return;
        }
        startDspLoading(requestId);
    }

    /**
     * Loader callback for a failed dsp. The reason "8 timeout" gets loss code 2 and is not counted
     * by smart drop; other reasons get code 1 and count as a failed load. The reason is recorded,
     * the dsp is marked finished, and a finish check and a next-dsp start are queued in that
     * order.
     */
    @Override
    public void onDspFailed(String dsp, String reason) {
        if (TextUtils.isEmpty(reason)) {
            reason = "error msg is null";
        }
        if (smartDrop != null && !"8 timeout".equals(reason)) {
            smartDrop.updateLoadCount(dsp, false);
        }
        if ("8 timeout".equals(reason)) {
            notifyBidLose(dsp, 2, reason);
        } else {
            notifyBidLose(dsp, 1, reason);
        }
        if (!TextUtils.isEmpty(dsp) && !TextUtils.isEmpty(reason)) {
            noFillReasons.put(dsp, reason);
        }
        dspStatusTracker.markFinished(dsp, false, reason);
        stopBidOnDsp(dsp);
        if (LogUtils.isDebug()) {
            logInfo("requestAd" + " dsp failed:" + dsp + ", reason:" + reason);
        }
        postFinishCheck();
        postNextDsp();
    }

    /**
     * Loader callback for a filled dsp; fromCache loads are not counted by smart drop.
     * loadStartTime equals requestTime until the first fill and then moves to that fill's time,
     * only once per load. The dsp is marked finished, may set skipNextDsp, may end bidding, and
     * may refresh a shown ad; then a finish check and a next-dsp start are queued.
     */
    @Override
    public void onDspLoaded(String dsp, boolean fromCache) {
        SmartDropController helper = smartDrop;
        if (helper != null && !fromCache) {
            helper.updateLoadCount(dsp, true);
        }
        if (loadStartTime == requestTime) {
            loadStartTime = System.currentTimeMillis();
        }
        dspStatusTracker.markFinished(dsp, true, null);
        if (arePreviousSlotsFilled(indexOfDsp(dsp))) {
            skipNextDsp = true;
        }
        stopBidOnDsp(dsp);
        refreshDspIfBetter(dsp);
        if (LogUtils.isDebug()) {
            String details = " dsp loaded:" + dsp + "," + fromCache + "," + skipNextDsp + "," + loadStartTime + ","
                    + refreshMode;
            logInfo("requestAd" + details);
        }
        postFinishCheck();
        postNextDsp();
    }

    /**
     * Each dsp in the bid list gets its raw price from the placement's config map, and the first
     * non-empty dsp is reported as the winner. A dsp from the bidding list is preloaded, chosen if
     * none was chosen yet, skipped when a waterfall win stops bidding, or else loaded with the
     * matching bid's adm. A dsp outside the list is loaded only if none was chosen and its loader
     * is free. An empty list or a missing map stops bidding.
     */
    private void handleBidResponse(BidResponse response, String requestId) {
        ArrayList<BidDspListBean> dspList = response.getDspList();
        ArrayList<BidDataBean> bids = response.getBids();
        updateSmartDrop(dspList);
        saveBidImpressValues(dspList, response.getCur(), response.getRequestId());
        Map map = (Map) ConfigManager.getInstance().getConfigMap().get(placementId);
        biddingManager.updateBidding(response.getSkipNtb(), dspList, adConfigs, map);
        preloadManager.onBidDspList(dspList);
        try {
            if (dspList != null && !dspList.isEmpty() && map != null) {
                int size = dspList.size();
                for (int i = 0; i < size; i++) {
                    BidDspListBean bean = dspList.get(i);
                    String dsp = bean.getDsp();
                    if (TextUtils.isEmpty(dsp)) {
                        continue;
                    }
                    if (i == 0) {
                        AdReportHelper.reportEventWinBid(placementId, configId, configBucketId, dsp,
                                response.getRequestId(), requestId);
                    }
                    ConfigBean configBean = (ConfigBean) map.get(dsp);
                    if (configBean == null) {
                        continue;
                    }
                    configBean.setRawPrice(bean.getPrice());
                    if (biddingLists.contains(dsp)) {
                        boolean preloaded = preloadBidAd(configBean, bean, requestId);
                        if (!dspNames.isEmpty()) {
                            if (LogUtils.isDebug()) {
                                logDebug("requestAd bid continue for preload");
                            }
                        } else if (preloaded) {
                            if (LogUtils.isDebug()) {
                                logDebug("requestAd bid preload success");
                            }
                            addBidDsp(configBean);
                        } else if (biddingManager.isStarted() && biddingManager.hasWinWfLoad(loaderMap)) {
                            if (LogUtils.isDebug()) {
                                logDebug("requestAd bid stop, wf win");
                            }
                            stopBidding(false);
                        } else if (bids != null && !bids.isEmpty()) {
                            for (BidDataBean bid : bids) {
                                if (configBean.placementId.equals(bid.getDspPlacementId())) {
                                    loadDspExcluding(configBean, bid.getAdm(), requestId);
                                    addBidDsp(configBean);
                                    break;
                                }
                            }
                        }
                    } else if (dspNames.isEmpty() && canBidLoad(loaderMap.getCachedLoader(dsp))) {
                        if (LogUtils.isDebug()) {
                            logDebug("requestAd bid unexpected:" + dsp);
                        }
                        markDspSlot(configBean);
                        loadDsp(configBean, requestId);
                        addBidDsp(configBean);
                    }
                }
                // Bidding dsps that were not chosen are marked failed, and when none was chosen
                // bidding stops.
                finishBidPreload();
                return;
            }
            if (LogUtils.isDebug()) {
                logDebug("requestAd bid stop, empty list");
            }
            stopBidding(false);
        } catch (Exception e) {
            logError("requestAd bid failed", e);
        }
    }

    @Override
    public void logWarning(String msg) {
        logWarning(msg, null);
    }

    /**
     * Only dsps whose name starts with "mi" and whose bid carries ad infos qualify. An empty JSON
     * array or a failed reflective preload gives false; otherwise the dsp is loaded and its start
     * result is returned. A JSON parse error is logged and gives false.
     */
    private boolean preloadBidAd(ConfigBean configBean, BidDspListBean bean, String requestId) {
        if (configBean != null && bean != null) {
            try {
                String adInfos = bean.getAdInfos();
                String dsp = configBean.description;
                if (dsp.startsWith("mi") && adInfos != null) {
                    if (LogUtils.isDebug()) {
                        logDebug("requestAd bid preload:".concat(dsp));
                    }
                    if (new JSONArray(adInfos).length() <= 0) {
                        return false;
                    }
                    if (preloadAdInfos(bean.getAdInfos())) {
                        return loadDsp(configBean, requestId);
                    }
                    return false;
                }
            } catch (Exception e) {
                logError("requestAd bid preload failed", e);
            }
        }
        return false;
    }

    /**
     * Records the bid outcome against the configs and the auction's smart list; skipped when smart
     * drop or the auction manager is absent.
     */
    private void updateSmartDrop(ArrayList dspList) {
        SmartDropController helper = smartDrop;
        if (helper != null) {
            AuctionManager manager = auctionManager;
            if (manager != null) {
                helper.recordBid(adConfigs, dspList, manager.getSmartList());
            }
        }
    }

    public void reportOpenAdClose(long duration, int type, String extra) {
        AdReportHelper.reportEventOpenAdClose(buildRequestInfo(), duration, type, extra);
    }

    /**
     * Common failure path for config-stage blocks: failure callback, stored error, then a
     * LOAD_BLOCKED report.
     */
    private void failLoad(int errorCode, String message, String requestId) {
        onLoadFailed(errorCode);
        reportError.setError(errorCode, message);
        AdReportHelper.reportEventLoadAd("LOAD_BLOCKED", buildRequestInfo(), requestTime, callbackStatus, mediaExplds,
                errorCode, message, requestId);
    }

    /**
     * With cache keys, a success report goes out, with the lid of the first ad if it is a
     * BaseNativeAd; an empty ad list throws inside the try and gives a null lid. Without keys, an
     * error report uses the stored error, or 20009 when none is set. The target is reported as at
     * least 1.
     */
    private void reportGetAd(List ads, List dspKeys) {
        if (dspKeys != null && !dspKeys.isEmpty()) {
            String target = String.valueOf(Math.max(targetCount, 1));
            String adKeys = buildAdKeys(ads).toString();
            String lid;
            try {
                INativeAd ad = (INativeAd) ads.get(0);
                if (ad instanceof BaseNativeAd) {
                    lid = ((BaseNativeAd) ad).getLid();
                } else {
                    lid = null;
                }
            } catch (Exception e) {
                logDebug("getAd find lid failed");
                lid = null;
            }
            AdReportHelper.reportEventGetAdSuccess(ads, dspKeys.size(), buildRequestInfo(), requestTime,
                    callbackStatus, mediaExplds, viewWhen, target, adKeys, dspKeys, lid);
        } else {
            AdReportError error = reportError;
            if (error != null && error.getErrorCode() != 0) {
                String target = String.valueOf(Math.max(targetCount, 1));
                String adKeys = buildAdKeys(ads).toString();
                AdReportHelper.reportEventGetAdError(buildRequestInfo(), requestTime, callbackStatus, mediaExplds,
                        viewWhen, target, adKeys, reportError.getErrorCode(), reportError.getErrorInfo(), dspKeys,
                        loadRequestId);
            } else {
                String target = String.valueOf(Math.max(targetCount, 1));
                String adKeys = buildAdKeys(ads).toString();
                AdReportHelper.reportEventGetAdError(buildRequestInfo(), requestTime, callbackStatus, mediaExplds,
                        viewWhen, target, adKeys, 20009, "error unknown, not load or no ads", dspKeys, loadRequestId);
            }
        }
        // Moves the status from 1 to 2 on the first getAd report after a success callback, so
        // later reports can tell the first retrieval apart.
        if (callbackStatus == 1) {
            callbackStatus = 2;
        }
    }

    public void requestAdSafely(boolean isForceLoad) {
        try {
            loadAd(isForceLoad, null);
        } catch (Throwable e) {
            logError("requestAd failed:", e);
        }
    }

    /**
     * Starts one dsp. Smart-dropped dsps are reported and skipped, and dsps blocked on this device
     * are skipped. Otherwise bidStopped takes the config's stopBidding value, the dsp is marked
     * started, and its loader gets every setting of this load before load() runs. With no loader
     * the dsp fails at once with reason "10005", which runs onDspFailed synchronously.
     */
    private boolean loadDspExcluding(ConfigBean configBean, String excludePackages, String requestId) {
        SmartDropController helper = smartDrop;
        if (helper != null && helper.isDspDropped(configBean.description)) {
            if (LogUtils.isDebug()) {
                logDebug("requestAd dsp skip:" + configBean.description + ", smart drop");
            }
            AdReportHelper.reportEventSmartDrop(buildRequestInfo(), configBean.description, configBean.placementId,
                    requestTime, callbackStatus, mediaExplds, requestId);
            return false;
        }
        if (!isAllowedOnDevice(configBean)) {
            if (LogUtils.isDebug()) {
                indexOfDsp(configBean.description);
                logError("requestAd dsp skip:" + configBean.description + ", model");
            }
            return false;
        }
        String dsp = configBean.description;
        bidStopped = configBean.stopBidding;
        dspStatusTracker.markStarted(dsp);
        NativeAdLoader loader = loaderMap.getLoaderForConfig(appContext, configBean);
        if (loader != null) {
            loader.setExcludePackages(excludePackages);
            loader.setDynamicFloor(dynamicFloorHelper.getFloor(configBean));
            AdLoadParams params = loadParams;
            if (params != null) {
                params.setConfigBeanExtra(configBean.extra);
                loader.setLoadParams(loadParams);
            }
            if (configBean.hasCustomTimeout) {
                loader.setCustomTimeout(configBean.customTimeout);
            }
            loader.setLoadConfig(loadConfig);
            loader.setLoaderListener((NativeAdLoader.LoaderListener) this);
            loader.setAdOnClickListener((INativeAd.IAdOnClickListener) this);
            loader.setOnAdDislikedListener((INativeAd.IOnAdDislikedListener) this);
            loader.setOnAdDismissedListener((INativeAd.IOnAdDismissedListener) this);
            loader.setIndex(indexOfDsp(dsp));
            loader.setConfigId(configBean.configId);
            loader.setRequestCount(Integer.valueOf(configBean.requestCount));
            loader.setBucketId(configBean.bucketId);
            loader.setForceLoad(forceLoad);
            loader.setStatsTag(statsTag);
            loader.setLoadSource(loadSource);
            loader.setStatsSubTag(statsSubTag);
            loader.setViewWhen(viewWhen);
            loader.setStreamAd(streamAd);
            loader.setTestMode(testMode);
            loader.setBidType(configBean.version);
            loader.setRendererRegistry(rendererRegistry);
            loader.setMediaExplds(mediaExplds);
            loader.setLoadExtras(configBean.getLoadExtras());
            loader.setRequestId(requestId);
            loader.setLoadStrategy(loadStrategy);
            loader.load();
            if (LogUtils.isDebug()) {
                logInfo("requestAd dsp start:" + configBean.description + "," + bidStopped);
            }
            return true;
        }
        onDspFailed(dsp, String.valueOf(10005));
        return false;
    }

    /**
     * Applies to every dsp in biddingLists: restart marks them started again, otherwise they are
     * marked finished with the given outcome and an empty reason.
     */
    private void updateBidDspStatus(boolean restart, boolean success) {
        for (int i = 0; i < biddingLists.size(); i++) {
            String dsp = (String) biddingLists.get(i);
            if (restart) {
                dspStatusTracker.markStarted(dsp);
            } else {
                dspStatusTracker.markFinished(dsp, success, "");
            }
        }
    }

    public void setExposeExtra(String key, Object value) {
        AdLoadParams params = loadParams;
        if (params != null) {
            params.setExposeExtra(key, value);
        }
    }

    public void setExtraObject(Object extra) {
        AdLoadParams params = loadParams;
        if (params != null) {
            params.setExtraObject(extra);
        }
    }

    /**
     * Must be called before loading so targetCount and mediaExplds are set. is_banner and
     * support_webview are set only when not already present. Banner sizes are replaced only when
     * the width is at least 0 and the height above 0. The other extras are overwritten on every
     * call. With loadParams already disposed, only the fields are set.
     */
    public void setLoadConfig(LoadConfigBean loadConfigBean) {
        loadConfig = loadConfigBean;
        targetCount = loadConfigBean.adSize;
        mediaExplds = loadConfigBean.mediaExplds;
        AdLoadParams params = loadParams;
        if (params != null) {
            if (params.getExposeExtra("is_banner") == null) {
                loadParams.setExposeExtra("is_banner", loadConfig.bannerWidth != -1);
            }
            LoadConfigBean config = loadConfig;
            if (config.bannerWidth >= 0 && config.bannerHeight > 0) {
                BannerAdSize size = new BannerAdSize(loadConfig.bannerWidth, loadConfig.bannerHeight);
                bannerSizes.clear();
                bannerSizes.add(size);
                loadParams.setExposeExtra("banner_ad_sizes", bannerSizes);
            }
            if (loadParams.getExposeExtra("support_webview") == null) {
                loadParams.setExposeExtra("support_webview", loadConfig.isWebBannerSupported);
            }
            loadParams.setExposeExtra("mopub_native_render", loadConfig.mopubRender);
            loadParams.setExposeExtra("is_adaptivebanner", loadConfig.isAdaptiveBanner);
            loadParams.setExposeExtra("is_icon_native", loadConfig.isIconNative);
            loadParams.setExposeExtra("launcher_activity", loadConfig.initActivity);
            loadParams.setExposeExtra("native_media_aspect_ratio", loadConfig.mediaAspectRatio);
            loadParams.setExposeExtra("imgWidthFromMedia", loadConfig.imgWidth);
            loadParams.setExposeExtra("mediaExplds", loadConfig.mediaExplds);
        }
    }

    public void setListener(NativeAdManager.NativeAdManagerListener nativeAdManagerListener) {
        nativeAdListener = nativeAdManagerListener;
    }

    public void setPaidEventListener(OnAdPaidEventListener onAdPaidEventListener) {
        paidEventListener = onAdPaidEventListener;
    }

    /**
     * Sets idle at once, so finish checks stop while the local load runs on the executor. Success
     * reports the smaller of count and the loader's pool size, for example count 3 and pool 2 give
     * 2. A null loader or a failed load fails with the given code, while the stored error always
     * reads 10002 with the no-fill reasons.
     */
    private void loadLocalAds(NativeAdLoader loader, int count, int errorCode) {
        idle = true;
        if (loader != null) {
            loader.setStreamAd(streamAd);
            loader.setTestMode(testMode);
            loader.setRendererRegistry(rendererRegistry);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NativeAdLoader localLoader = loader;
                    if (localLoader != null && localLoader.loadCachedAds(count, mediaExplds)) {
                        onLoadSuccess(Math.min(count, loader.getAdPoolSize()));
                        return;
                    }
                    onLoadFailed(errorCode);
                    reportError.setError(10002, noFillReasons.toString());
                    AdReportHelper.reportEventNoFillReason(noFillReasons.toString(), buildRequestInfo(), requestTime,
                            loadStartTime, loadRequestId);
                    logError("requestAd failed:NoFillReason: " + noFillReasons);
                } catch (Exception e) {
                    logError("requestAd failed:", e);
                }
            }
        });
    }

    /**
     * Retries initialization and installs a process-wide init listener. A successful init starts
     * the whole load again through loadAd; a failed one retries again. destroy clears this
     * listener.
     */
    private void initRetry(boolean isForceLoad, String exceptPackages) {
        if (LogUtils.isDebug()) {
            logDebug("requestAd InitRetry, " + isForceLoad + ", " + exceptPackages);
        }
        retryInit();
        MiAdManager.setInitListener(new InitListener() {
            @Override
            public void onInitFinished(boolean success) {
                try {
                    if (success) {
                        if (LogUtils.isDebug()) {
                            logDebug("requestAd InitRetry success");
                        }
                        loadAd(isForceLoad, exceptPackages);
                        return;
                    }
                    retryInit();
                } catch (Exception e) {
                    logError("requestAd InitRetry error", e);
                }
            }
        });
    }

    /**
     * Stores a page-view record for the placement at the load time. When the placement reports, a
     * recorded page view earlier than this load clears the record instead, and a page view time of
     * 0 or a later one stores it.
     */
    private void reportPv(long loadTime) {
        PvReportManager manager = PvReportManager.getInstance();
        PvReportManager.PvRecord record = new PvReportManager.PvRecord(loadTime);
        if (!manager.shouldReport(placementId)) {
            if (LogUtils.isDebug()) {
                logInfo("reportPv pos not report");
            }
            manager.setRecord(placementId, record);
            return;
        }
        long pvTime = manager.getPvTime(placementId);
        if (pvTime == 0L) {
            manager.setRecord(placementId, record);
            return;
        }
        if (pvTime < loadTime) {
            if (LogUtils.isDebug()) {
                logInfo("reportPv pv before loading");
            }
            manager.setRecord(placementId, null);
            return;
        }
        manager.setRecord(placementId, record);
    }

    /**
     * Runs on the UI thread: first the bid win notice, then the app callback, then the paid event.
     */
    @Override
    public void onAdImpression(INativeAd ad) {
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyBidWinFor(ad);
                if (nativeAdListener != null) {
                    if (LogUtils.isDebug()) {
                        String adTypeName = ad == null ? "" : ad.getAdTypeName();
                        logDebug("callback adImpression:" + adTypeName);
                    }
                    nativeAdListener.adImpression(ad);
                }
                notifyPaidEvent(ad);
            }
        });
    }

    private void notifyBidWin(String dsp, BidResponse response) {
        if (LogUtils.isDebug()) {
            logDebug("bid notify win:" + dsp);
        }
        if (!TextUtils.isEmpty(dsp)) {
            auctionManager.notifyWin(response, dsp, loadRequestId);
        }
    }

    public void registerAdRenderer(AdRenderer renderer) {
        if (LogUtils.isDebug()) {
            logInfo("StreamAd registerAdRenderer: " + renderer);
        }
        rendererRegistry.registerAdRenderer(renderer);
    }

    /**
     * The application context is used when one is available. Config values read here, such as
     * batch mode, sMode and refresh mode, stay fixed for the instance; configId and bucket are
     * read again on each load. Smart drop and the Xout preferences exist only with a non-null
     * context.
     */
    public NativeAdManagerInternal(Context context, String placementId) {
        this.preloadManager = new PreloadManager(placementId, this, PreloadScheduler.getInstance());
        this.dspStatusTracker = new DspStatusTracker(this);
        this.loaderMap = new NativeAdLoaderMap(this.preloadManager);
        int sdkVersion = Build.VERSION.SDK_INT;
        if (context != null && context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }
        this.appContext = context;
        this.placementId = placementId;
        this.auctionManager = new AuctionManager();
        this.dynamicFloorHelper = new DynamicFloorHelper();
        this.biddingLists = new ArrayList<>();
        this.dspNames = new ArrayList<>();
        this.biddingManager = new BiddingLoadingManager();
        PvReportManager.getInstance().addPlacement(placementId);
        PvReportManager.getInstance().resetPlacement(placementId);
        this.rendererRegistry = new AdRendererRegistry();
        this.configId = ConfigManager.getInstance().getConfigId(placementId);
        this.configBucketId = ConfigManager.getInstance().getBucketId(placementId);
        this.batchMode = ConfigManager.getInstance().isCarousel(placementId);
        this.batchSize = ConfigManager.getInstance().getCarouselSize(placementId);
        this.csId = ConfigManager.getInstance().getCsid(placementId);
        this.sMode = ConfigManager.getInstance().getSMode(placementId);
        this.refreshMode = ConfigManager.getInstance().getRefreshMode(placementId);
        this.bidClearMode = ConfigManager.getInstance().getBidClearMode(placementId);
        this.loadStrategy = ConfigManager.getInstance().getLoadStrategy(placementId);
        this.refreshHolder = new AdRefreshHolder();
        if (context != null) {
            this.smartDrop = new SmartDropController(context, placementId);
            this.prefs = context.getSharedPreferences("X-out_" + placementId, Context.MODE_PRIVATE);
            if (this.prefs != null) {
                this.prefsEditor = this.prefs.edit();
            }
        }
        this.tag = getTag();
        if (LogUtils.isDebug()) {
            logDebug("create");
        }
    }

    /**
     * Retry task posted after each dsp outcome; it starts the next slot only while a load is
     * running and skipNextDsp is not set.
     */
    private void loadNextDspIfIdle() {
        if (!idle) {
            if (!skipNextDsp) {
                loadNextDsp(loadRequestId);
                return;
            }
            if (LogUtils.isDebug()) {
                logInfo("requestAd optimized skip next");
            }
        }
    }

    /**
     * Reads the persisted dislike flag. When set, the start time and window are read back, and the
     * call stays blocked until the window has passed. Example: a start at 1000 ms with a 1800000
     * ms window, checked at 901000 ms, has 900000 elapsed, so it is blocked for 900000 ms more.
     * Once the window has passed, the flag is cleared and committed.
     */
    private boolean isXoutBlocked() {
        SharedPreferences preferences = prefs;
        if (preferences != null) {
            isDisliked = preferences.getBoolean("IsDisliked", false);
            if (LogUtils.isDebug()) {
                logDebug("Xout get mIsDisliked: " + isDisliked);
            }
            if (!isDisliked) {
                return false;
            }
            SharedPreferences current = prefs;
            if (current != null) {
                xoutStartTime = current.getLong("XoutStartTime", 0L);
                xoutTime = prefs.getLong("XoutTime", xoutTime);
            }
            long elapsed = System.currentTimeMillis() - xoutStartTime;
            if (elapsed < xoutTime) {
                if (LogUtils.isDebug()) {
                    logInfo("requestAd Xout please try again after " + (xoutTime - elapsed) + "ms");
                }
                return true;
            }
            isDisliked = false;
            prefsEditor.putBoolean("IsDisliked", false);
            prefsEditor.commit();
            if (LogUtils.isDebug() && prefs != null) {
                logInfo("requestAd Xout onTimeRunOut mIsDisliked: " + prefs.getBoolean("IsDisliked", false));
            }
        }
        return false;
    }

    /**
     * Returns the first cache key in list form, such as "[a]", or "[]" when nothing is cached.
     */
    private String getFirstDspKey() {
        ArrayList list = new ArrayList<>();
        List keys = collectDspKeys();
        if (!keys.isEmpty()) {
            list.add((String) keys.get(0));
        }
        return list.toString();
    }

    /**
     * Orders configs by the current bid response: bid dsps come first in bid order and the rest
     * keep config order. A bid dsp with no config gets a placeholder config holding only its name.
     * Example: configs [a, b, c] and bid list [c, x] give [c, x, a, b]. Without a response, or
     * with an empty bid list and no configs, the config list itself is returned.
     */
    private List getSortedDsps() {
        if (LogUtils.isDebug()) {
            logDebug("getAd sort");
        }
        List list = adConfigs;
        if (list == null) {
            return Collections.EMPTY_LIST;
        }
        ArrayList sorted = new ArrayList<>();
        ArrayList remaining = new ArrayList<>(list);
        BidResponse bidResponse = auctionManager.getBidResponse(bidId);
        if (bidResponse != null) {
            ArrayList<BidDspListBean> dspList = bidResponse.getDspList();
            if (dspList != null && !dspList.isEmpty()) {
                for (int i = 0; i < dspList.size(); i++) {
                    String dsp = dspList.get(i).getDsp().toLowerCase();
                    boolean found = false;
                    for (int j = 0; j < list.size(); j++) {
                        ConfigBean configBean = (ConfigBean) list.get(j);
                        if (dsp.equalsIgnoreCase(configBean.description)) {
                            remaining.remove(configBean);
                            sorted.add(configBean);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        sorted.add(new ConfigBean.Builder().setDsp(dsp).build());
                    }
                }
            }
            if (!remaining.isEmpty()) {
                sorted.addAll(remaining);
            }
        }
        if (!sorted.isEmpty()) {
            return sorted;
        }
        return list;
    }

    private void cancelPriorityTimer() {
        PriorityTimer timer = priorityTimer;
        if (timer != null) {
            timer.cancel();
            priorityTimer = null;
        }
    }

    /**
     * Ends the priority window: bidding counts as stopped and a finish check runs, in which the
     * timer now reports a timeout.
     */
    private void onPriorityTimeout() {
        if (LogUtils.isDebug()) {
            logDebug("requestAd timeout, stoped:" + bidStopped);
        }
        bidStopped = true;
        postFinishCheck();
    }

    /**
     * Bidding dsps other than the one chosen are marked finished without success, so
     * allDspsFinished can become true.
     */
    private void finishBidPreload() {
        ArrayList list = biddingLists;
        if (list != null && !list.isEmpty()) {
            for (String dsp : (ArrayList<String>) biddingLists) {
                if (!dspNames.contains(dsp)) {
                    dspStatusTracker.markFinished(dsp, false, "");
                }
            }
        }
        if (dspNames.isEmpty()) {
            if (LogUtils.isDebug()) {
                logDebug("requestAd bid stop, empty req list");
            }
            stopBidding(false);
        }
    }

    /**
     * Builds the view of at most one ad, the first in sorted order that has no view yet and a
     * matching renderer, and only when renderers are registered.
     */
    private void renderFirstAd() {
        try {
            List list = adConfigs;
            if (list != null && !list.isEmpty() && loaderMap != null) {
                AdRendererRegistry registry = rendererRegistry;
                if (registry != null && registry.getAdRendererCount() > 0) {
                    for (ConfigBean configBean : (List<ConfigBean>) getSortedDsps()) {
                        NativeAdLoader loader = loaderMap.getCachedLoader(configBean.description);
                        if (loader == null) {
                            continue;
                        }
                        for (INativeAd ad : (List<INativeAd>) loader.getAds()) {
                            if (ad.getAdView() == null && rendererRegistry.isAdRenderer()
                                    && rendererRegistry.getRendererForAd(ad) != null) {
                                if (LogUtils.isDebug()) {
                                    logDebug("render:" + configBean.description);
                                }
                                ad.createAdView(appContext);
                                return;
                            }
                        }
                    }
                    if (LogUtils.isDebug()) {
                        logDebug("render failed, not found");
                    }
                } else if (LogUtils.isDebug()) {
                    logDebug("render skip");
                }
            } else if (LogUtils.isDebug()) {
                logDebug("render failed, empty");
            }
        } catch (Exception e) {
            logError("render failed", e);
        }
    }

    private void releaseLoaders() {
        loaderMap.release();
    }

    /**
     * Retries SDK initialization only when a retry is allowed; otherwise it just logs 10026.
     */
    private void retryInit() {
        if (MiAdManager.checkShouldRetry()) {
            MiAdManager.retryInit();
            return;
        }
        logInfo("requestAd failed:10026");
    }

    /**
     * Ranked collection is used only when the first config's sortMode is 1 and the load config
     * asks for icon-native ads.
     */
    private boolean isIconNativeBidding() {
        if (sortMode == 1) {
            LoadConfigBean config = loadConfig;
            if (config != null && config.isIconNative) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike onLoadSuccess, this always reports a size of 1 and sets loadedCount to 1.
     */
    public void onLoadFinished() {
        loadedCount = 1;
        finishLoad(true, 0);
        AdReportHelper.reportEventLoadSuccess(buildRequestInfo(), 1L, requestTime, mediaExplds, loadStartTime,
                collectDspKeys(), loadRequestId);
    }

    public String getTag() {
        return "NativeAdManagerInternal";
    }

    public void reportShow() {
        AdReportHelper.reportEventShow(buildRequestInfo(), requestTime, mediaExplds, callbackStatus, getFirstDspKey(),
                loadRequestId);
    }

    /**
     * The list is copied and cleared under the lock, and listeners are released outside it, so ad
     * callbacks never run while the lock is held.
     */
    public void recycleAds() {
        logDebug("recycleAd");
        ArrayList list;
        synchronized (shownAds) {
            list = new ArrayList<>(shownAds);
            shownAds.clear();
        }
        for (INativeAd ad : (ArrayList<INativeAd>) list) {
            releaseAdListeners(ad);
        }
        list.clear();
    }

    /**
     * Forwarded on the UI thread; the listener is read once, so a concurrent setListener(null)
     * cannot cause a null call.
     */
    @Override
    public void onAdClick(INativeAd ad) {
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (LogUtils.isDebug()) {
                    String adTypeName = ad == null ? "" : ad.getAdTypeName();
                    logDebug("callback onAdClicked:" + adTypeName + "," + (nativeAdListener != null));
                }
                NativeAdManager.NativeAdManagerListener listener = nativeAdListener;
                if (listener != null) {
                    listener.adClicked(ad);
                }
            }
        });
    }

    /**
     * Without a listener the dislike is dropped, and Xout does not start either. With switch 1 the
     * flag and start time are committed, so isXoutBlocked blocks loads and getAdList until the
     * window has passed.
     */
    @Override
    public void onAdDisliked(INativeAd ad, int reason) {
        ThreadHelper.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                NativeAdManager.NativeAdManagerListener listener = nativeAdListener;
                if (listener != null) {
                    listener.adDisliked(ad, reason);
                    if (xoutSwitchOn == 1) {
                        isDisliked = true;
                        xoutStartTime = System.currentTimeMillis();
                        SharedPreferences.Editor editor = prefsEditor;
                        SharedPreferences preferences = prefs;
                        if (editor != null && preferences != null) {
                            editor.putBoolean("IsDisliked", isDisliked);
                            editor.putLong("XoutStartTime", xoutStartTime);
                            editor.commit();
                            if (LogUtils.isDebug()) {
                                logInfo("Xout onAdDisliked mIsDisliked: " + preferences.getBoolean("IsDisliked", false)
                                        + ", mXoutStartTime: " + preferences.getLong("XoutStartTime", 0L));
                            }
                        }
                    } else if (LogUtils.isDebug()) {
                        logInfo("Xout switch off! The value of mXoutSwitchOn is " + xoutSwitchOn);
                    }
                }
            }
        });
    }

    /**
     * A dismissed ad leaves shownAds, so recycleAds no longer touches it.
     */
    @Override
    public void onAdDismissed(INativeAd ad) {
        releaseAd(ad);
    }

    /**
     * Pairs a mi, mii or mib loader with its config so the local top-up pass can ask it for ads
     * after cached ads are taken.
     */
    public static class DspAdCandidate {
        private final NativeAdLoader loader;
        private final ConfigBean config;

        private DspAdCandidate(NativeAdLoader loader, ConfigBean config) {
            this.loader = loader;
            this.config = config;
        }
    }
}
