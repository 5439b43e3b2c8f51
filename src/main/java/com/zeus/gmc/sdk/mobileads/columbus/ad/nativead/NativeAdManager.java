/*
 * Loads native ads for one main tag id and optional sub tag ids, hands them to callers, and
 * reports request and fill analytics. A load call snapshots the per-tag request counts, then a
 * background task checks whether loading is allowed, starts the load timer and fetches from the
 * native or bid URL. Returned ad infos become NativeAd objects: main-tag ads go into adsList and
 * sub-tag ads into subAdsMap, and their assets are downloaded in the background. A shared
 * TimeoutController decides which single outcome of a load reaches the listener on the UI thread,
 * whether that is loaded, error or timeout. Request settings such as categories, custom map,
 * bucket, media experiment ids and sub tag ids are stored in fields and read when the request is
 * built, so they must be set before a load.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.StringHelper;
import com.zeus.gmc.sdk.mobileads.columbus.ad.cache.AdInfoDatabase;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.NativeAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GetappsAppInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.internal.request.AdRequestClient;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.NetworkUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.TimeoutController;
import com.zeus.gmc.sdk.mobileads.columbus.internal.advertising.AdvertisingIdHolder;
import com.zeus.gmc.sdk.mobileads.columbus.internal.config.AdFetchResult;
import com.zeus.gmc.sdk.mobileads.columbus.internal.api.ApiUrls;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.AdEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.FillState;
import com.zeus.gmc.sdk.mobileads.columbus.internal.adswitch.AdSwitch;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class NativeAdManager {

    private static final String TAG = "NativeAdManager";

    /**
     * Lower bound applied to adCount, and the fixed count that loadAd and loadAdWithBid request.
     */
    private static final int MIN_AD_COUNT = 1;

    private static final int DEFAULT_AD_COUNT = 1;

    private static final String LOAD_AD_TASK = "load ad";

    private final String tagId;

    /**
     * Never below 1 because every constructor clamps it. loadAds requests this many ads, and
     * buildTagCounts reports it as the main tag's requested count.
     */
    private final int adCount;

    @Nullable
    private AdManagerListener listener;

    /**
     * Synchronized wrapper, so any iteration must hold its lock, as getAdsList and takeAds do. It
     * is cleared when each load passes its checks, and getNativeAds removes the ads it hands out.
     */
    private final List<NativeAd> adsList;

    /**
     * Plain HashMap; every read and write in this class holds synchronized(subAdsMap). Each key is
     * a sub tag id, mapped to the ads built for it in the latest load.
     */
    private final Map<String, List<NativeAd>> subAdsMap;
    /**
     * Sub tag id to requested count. When non-null, ads whose tag id is a key are routed to
     * subAdsMap instead of adsList.
     */
    @Nullable
    private Map<String, Integer> subTagIds;

    private final Context context;

    /**
     * Assigned by initTimeoutTask in every constructor, and replaced by applyTimeoutConfig if
     * starting it throws.
     */
    @Nullable
    private TimeoutController timeoutController;

    /**
     * Per-asset download timeout passed to AdRequestClient.fetch. The load timeout itself comes
     * from ConfigCache.
     */
    private static final int timeoutMillis = 10000;

    private String extraId;

    /**
     * Manager-level analytics record reused across loads. Each load overwrites its request time,
     * error code and fill fields, and notifyAdsLoaded and postErrorAndTrack send it with their
     * events.
     */
    private AnalyticsInfo analyticsInfo;

    /**
     * Holds at most 10 entries, as trimmed by setAdCategory.
     */
    private List<String> categoryList = new ArrayList<>();

    /**
     * ConcurrentHashMap, so putAll with a null key or value throws NullPointerException.
     */
    private Map<String, String> customMap = new ConcurrentHashMap<>();

    private String dcid;
    private String bucketId;

    private String query;
    private String mediaExpIds;

    /**
     * Overwritten by every load request; loadAd(), loadAds() and loadAdsByQuery set it to null.
     */
    private String exceptPackages;

    /**
     * Created lazily on the first setSubTagIdMediaExpIds call with ids, so it stays null until
     * then.
     */
    private Map<String ,String> subTagIdMediaExpIds;

    /**
     * load_when value written into both the request and the response analytics of every load.
     */
    private static final int loadWhenDefault = 0;

    /**
     * Nothing in this class clears it, so after loadAdWithBid every later load also uses the bid
     * URL.
     */
    private String bid;

    /**
     * Delegates with DEFAULT_AD_COUNT, so loadAds will request one ad.
     */
    public NativeAdManager(@Nullable Context context, String tagId) {
        this(context, tagId, DEFAULT_AD_COUNT);
    }

    /**
     * Throws IllegalArgumentException for a null context and for a null or empty tagId. A count of
     * 0 or -3 becomes 1 through Math.max.
     */
    public NativeAdManager(@Nullable Context context, String tagId, int adCount) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        final String rTagId;
        if (TextUtils.isEmpty(tagId)) {
            throw new IllegalArgumentException("tagId can not be null");
        } else {
            rTagId = tagId;
        }
        adsList = Collections.synchronizedList(new ArrayList<NativeAd>());

        subAdsMap = new HashMap<>();

        this.context = context;

        this.tagId = rTagId;

        this.adCount = Math.max(MIN_AD_COUNT, adCount);

        // Must run after tagId is assigned, because the controller is constructed with the tagId
        // field.
        initTimeoutTask();
    }

    public NativeAdManager(@Nullable Context context, String tagId, @Nullable List<String> categories) {
        this(context, tagId, DEFAULT_AD_COUNT, categories);
    }

    /**
     * Same validation as the other constructors, plus categories passed through setAdCategory,
     * which keeps at most the first 10.
     */
    public NativeAdManager(@Nullable Context context, String tagId, int adCount, @Nullable List<String> categories) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        final String rTagId;
        if (TextUtils.isEmpty(tagId)) {
            throw new IllegalArgumentException("tagId can not be null");
        } else {
            rTagId = tagId;
        }
        adsList = Collections.synchronizedList(new ArrayList<NativeAd>());
        subAdsMap = new HashMap<>();
        this.context = context;
        this.tagId = rTagId;
        this.adCount = Math.max(MIN_AD_COUNT, adCount);
        setAdCategory(categories);
        initTimeoutTask();
    }

    /**
     * When the controller's timer expires, its runnable calls notifyError(TIMEOUT_ERROR). That
     * marks the load finished, so a fetch that returns later sees isFinished and drops its result.
     */
    private void initTimeoutTask() {
        timeoutController = new TimeoutController(new Runnable() {
            @Override
            public void run() {
                notifyError(NativeAdError.TIMEOUT_ERROR);
            }
        }, tagId);
    }

    /**
     * extraId is passed into every NativeAd that addAdInfos builds, for both main and sub tags.
     */
    public NativeAdManager(@Nullable Context context, String tagId, int adCount, String extraId) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        final String rTagId;
        if (TextUtils.isEmpty(tagId)) {
            throw new IllegalArgumentException("tagId can not be null");
        } else {
            rTagId = tagId;
        }
        adsList = Collections.synchronizedList(new ArrayList<NativeAd>());
        subAdsMap = new HashMap<>();
        this.context = context;
        this.tagId = rTagId;
        this.adCount = Math.max(MIN_AD_COUNT, adCount);
        this.extraId = extraId;
        initTimeoutTask();
    }

    public NativeAdManager(@Nullable Context context, String tagId, String extraId) {
        this(context, tagId, DEFAULT_AD_COUNT, extraId);
    }

    /**
     * Uses the application context from GlobalHolder; if that is null, the delegated constructor
     * throws.
     */
    public NativeAdManager(String tagId, int adCount) {
        this(GlobalHolder.getApplicationContext(), tagId, adCount);
    }

    public void loadAd() {
        loadAd(null);
    }

    /**
     * Always requests exactly one ad, whatever adCount is.
     */
    public void loadAd(@Nullable String exceptPackages) {
        requestAds(MIN_AD_COUNT, exceptPackages);
    }

    public void loadAds() {
        loadAds(null);
    }

    public void loadAds(@Nullable String exceptPackages) {
        requestAds(adCount, exceptPackages);
    }

    /**
     * Stores the bid before the request so that the background task chooses ApiUrls.getBidUrl()
     * over the native URL.
     */
    public void loadAdWithBid(@NonNull String bid) {
        setBid(bid);
        loadAd();
    }


    /**
     * load ad by query.
     */
    public void loadAdsByQuery(@Nullable String query) {
        // Requests adCount ads and resets exceptPackages to null for this request.
        requestAds(adCount, null, query);
    }

    private void setBid(String bid) {
        this.bid = bid;
    }

    private void requestAds(final int rsp_ads, final String exceptPackages) {
        requestAds(rsp_ads, exceptPackages, null);
    }

    /**
     * exceptPackages and query are written here on the caller thread and read later by
     * buildRequest on the executor thread. Tag counts are snapshotted now, so changing
     * setSubTagIds afterwards does not alter what this load reports.
     */
    private void requestAds(final int rsp_ads, final String exceptPackages, @Nullable final String query) {

        this.exceptPackages = exceptPackages;
        this.query = query;
        final Map<String, Integer> tagIds = buildTagCounts();

        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "load ads") {
            @Override
            public void execute() throws Exception {
                // Purges expired cache entries before the cached count for this tag is read below.
                AdInfoDatabase.clearExpired(1);

                // Becomes true once checkLoadable passes. The catch block uses it to report the
                // error on the response info rather than the request info.
                boolean compute = false;

                final AnalyticsInfo analyticsInfoReq = new AnalyticsInfo();
                analyticsInfoReq.request_time = System.currentTimeMillis();
                // Mirrors the request time into the manager-level info so that recordFillCost
                // later measures from this same instant.
                setRequestTime(analyticsInfoReq.request_time);
                analyticsInfoReq.load_when = loadWhenDefault;

                analyticsInfoReq.adEvent = getEventType(8).getEventName();

                final AnalyticsInfo analyticsInfoResp = new AnalyticsInfo();
                analyticsInfoResp.load_when = loadWhenDefault;
                analyticsInfoResp.req_ads = rsp_ads;

                // Records how many cached infos exist for the main tag, even though this path
                // fetches from the network rather than from the cache.
                int rspSize = AdInfoDatabase.getAdInfosSize(tagId);
                analyticsInfoResp.loc_ads = rspSize;
                analyticsInfoResp.rsp_ads = 0;
                analyticsInfoResp.adEvent = getEventType(9).getEventName();

                try {

                    if (context == null) {
                        MLog.e(TAG, "Context is null");
                        return;
                    }

                    // When it returns true the request event and error have already been tracked
                    // and posted. The timer was never started, so returning here leaves the
                    // controller untouched.
                    if (checkLoadable(analyticsInfoReq, tagIds)) {
                        return;
                    }
                    compute = true;

                    // Starts the timer before the lists are cleared and the fetch begins, so a
                    // slow fetch ends in TIMEOUT_ERROR.
                    applyTimeoutConfig();

                    // Because getAdsList returns this same list object, callers holding it see it
                    // emptied here.
                    adsList.clear();
                    synchronized (subAdsMap) {
                        subAdsMap.clear();
                    }

                    // An empty or null bid selects the native URL; any other value selects the bid
                    // URL.
                    String nativeUrl = TextUtils.isEmpty(bid) ? ApiUrls.getNativeUrl() : ApiUrls.getBidUrl();

                    AdFetchResult<NativeAdResponse> resp = new NativeAdFetcher(nativeUrl)
                            .fetch(context, buildRequest(rsp_ads), bid);

                    // If the timeout or another terminal notification already ended this load, the
                    // response is discarded without any tracking.
                    if (timeoutController.isFinished()) {
                        return;
                    }

                    analyticsInfoResp.fill_time = System.currentTimeMillis();
                    // For example, a request at 1000 ms and a fill at 1350 ms give fill_cost 350.
                    analyticsInfoResp.fill_cost = analyticsInfoResp.fill_time - analyticsInfoReq.request_time;

                    if (resp != null && resp.response != null) {
                        analyticsInfoResp.source = resp.source;
                        List<NativeAdInfo> adInfos = resp.response.getAdInfos();
                        // A null list is treated as empty, so rsp_ads becomes 0 and logAdInfos
                        // below leads to NO_FILL.
                        if (adInfos == null) {
                            adInfos = Collections.emptyList();
                        }
                        analyticsInfoResp.rsp_ads = adInfos.size();
                        analyticsInfoResp.fill_state = resp.response.fillState;

                        // Runs before the empty check, so the per-tag response event is tracked
                        // even when the outcome is NO_FILL.
                        applyFillState(tagIds, analyticsInfoResp,
                                resp.response.getSubTagIds(), resp.response.getFillStatus(), adInfos);

                        if (!logAdInfos(adInfos)) {
                            notifyError(NativeAdError.NO_FILL);
                            return;
                        }
                        // Copied into the manager-level info before addAdInfos, because addAdInfos
                        // can call notifyAdsLoaded, which tracks that info.
                        setFinishInfo(analyticsInfoResp, adInfos);
                        addAdInfos(adInfos);
                        return;
                    }

                    // The listener receives the server's raw code, but an error code of -1 is
                    // recorded in analytics as INTERNAL_ERROR's code.
                    if (resp != null && resp.error != null) {
                        notifyError(new NativeAdError(resp.error.getErrorCode(), resp.error.getErrorMessage(), true));
                        if(resp.error.getErrorCode() == -1){
                            analyticsInfoResp.fill_state = NativeAdError.INTERNAL_ERROR.getErrorCode();
                        }else{
                            analyticsInfoResp.fill_state = resp.error.getErrorCode();
                        }
                        analyticsInfoResp.source = resp.source;
                    } else {
                        // Reached when resp is null or carries neither a response nor an error.
                        notifyError(NativeAdError.SERVER_ERROR);
                        analyticsInfoResp.fill_state = NativeAdError.SERVER_ERROR.getErrorCode();
                    }
                    MLog.e(TAG, "No ad Response from server !");
                    // Tracks one response event per tag with a single shared fill state, without
                    // per-tag fill states or creative types.
                    trackAdRequest(tagIds, analyticsInfoResp);
                } catch (Exception e) {
                    int errorCode = NativeAdError.INTERNAL_ERROR.getErrorCode();
                    AnalyticsInfo analyticsInfo = analyticsInfoReq;
                    if (compute) {
                        analyticsInfoResp.fill_state = errorCode;
                        analyticsInfo = analyticsInfoResp;
                    } else {
                        analyticsInfo.error_code = errorCode;
                    }
                    trackAdRequest(tagIds, analyticsInfo);
                    notifyError(NativeAdError.INTERNAL_ERROR);
                    MLog.e(TAG, "connect exception:", e);
                }
            }
        });

    }

    /**
     * Loads cached ad infos for this tag and adds them when there are any.
     */
    private boolean loadCachedAds(int adSize) {
        // Reads up to adSize cached infos for the main tag. addAdInfos appends them as ads and may
        // fire notifyAdsLoaded. Returns whether any were loaded.
        List<NativeAdInfo> adInfos = AdInfoDatabase.loadAdInfos(tagId, adSize);

        if (!adInfos.isEmpty() && adInfos.get(0) instanceof NativeAdInfo) {
            addAdInfos(adInfos);
            return true;
        }

        return false;
    }

    /**
     * Checks run in order: ad switch, limited ad tracking, network, then talkback, and each runs
     * only while no error has been found. The loading check runs regardless and replaces any
     * earlier error with LOADING. Errors go through postErrorAndTrack directly, not notifyError,
     * so an in-flight load's timer is not stopped. The request event is tracked on both paths.
     */
    private boolean checkLoadable(AnalyticsInfo analyticsInfo, Map<String, Integer> tagIds) {
        NativeAdError error = null;
        if (AdSwitch.isShutDown(context)) {
            MLog.e(TAG, "Ad are shut down by adSwitch");
            error = NativeAdError.USERS_CLOSE;
        }

        if (error == null && AdvertisingIdHolder.isLimitAdTrackingEnabled()) {
            MLog.e(TAG, "Google adTracking limit");
            error = NativeAdError.GOOGLE_LIMIT;
        }

        if (error == null && !NetworkUtils.isNetworkAvailable(context)) {
            MLog.e(TAG, "Network is not accessible !");
            error = NativeAdError.NETWORK_ERROR;
        }

        if (error == null && AndroidUtils.isTalkbackEnabled(context)) {
            MLog.e(TAG, "Talkback limit");
            error = NativeAdError.TALKBACK_LIMIT;
        }

        if (timeoutController.isLoading()) {
            MLog.d(TAG, "AD is loading. Do not load again.");
            error = NativeAdError.LOADING;
        }

        if (error != null) {
            analyticsInfo.error_code = error.getErrorCode();
            trackAdRequest(tagIds, analyticsInfo);
            postErrorAndTrack(error);
            return true;
        }

        trackAdRequest(tagIds, analyticsInfo);
        return false;
    }

    /**
     * Runs AdInfoChecker.check on each non-null ad while holding the list lock, then returns the
     * live synchronized list itself. Later loads clear that list and getNativeAds removes from it.
     * If any check throws, an empty list is returned instead.
     */
    @Nullable
    public List<NativeAd> getAdsList() {
        try {
            synchronized (adsList) {
                if (!adsList.isEmpty()) {
                    Iterator<NativeAd> adsIterator = adsList.iterator();
                    while (adsIterator.hasNext()) {
                        NativeAd nativeAd = adsIterator.next();
                        if (nativeAd == null) {
                            continue;
                        }
                        AdInfoChecker.check(nativeAd.getAdInfo());
                    }
                }
            }
            return adsList;
        }catch (Exception e){
            MLog.e(TAG, "getAdsList Exception", e);
            return  Collections.emptyList();
        }
    }

    /**
     * With no sub tags configured, only the main list counts. Otherwise it returns true if either
     * the main list or the sub map holds anything; sub map entries are only created with at least
     * one ad.
     */
    public boolean isAdsLoaded() {
        boolean mainLoaded = !CollectionUtils.isEmpty(adsList);
        if (CollectionUtils.isEmpty(subTagIds)) {
            return mainLoaded;
        }

        synchronized (subAdsMap) {
            boolean subLoaded = !CollectionUtils.isEmpty(subAdsMap);
            return mainLoaded || subLoaded;
        }
    }

    /**
     * Returns the stored list for that sub tag, or null when there is none. getNativeAds never
     * removes ads from these lists.
     */
    @Nullable
    public List<NativeAd> getSubAdsList(String subTagId) {
        try {
            List<NativeAd> nativeAd = null;
            synchronized (subAdsMap) {
                if (!subAdsMap.isEmpty() && subAdsMap.containsKey(subTagId)) {
                    nativeAd = subAdsMap.get(subTagId);
                }
            }
            return nativeAd;
        }catch (Exception e){
            MLog.e(TAG, "getSubAdsList Exception", e);
            return  Collections.emptyList();
        }
    }

    /**
     * Hands out up to size main-tag ads, each stamped with realTagId, and removes them from
     * adsList so each ad is given out once. On the main thread with an empty list, the cache read
     * runs on the executor and is awaited for at most 300 ms; on timeout or failure an empty list
     * is returned. The background task keeps running in that case, and any cached ads it adds stay
     * in adsList. Off the main thread the cache is always read before taking.
     */
    @Nullable
    public List<NativeAd> getNativeAds(final String realTagId, final int size) {

        try {
            final boolean isMainThread = AndroidUtils.isMainThread();
            if (MLog.isDebugOn()) {
                MLog.d(TAG, "getNativeAds isMainThread = " + isMainThread + " realTagId = " + realTagId + " size = " + size);
            }

            if (isMainThread) {
                if (adsList.isEmpty()) {
                    FutureTask<List<NativeAd>> futureTask = new FutureTask<>(new Callable<List<NativeAd>>() {
                        @Override
                        public List<NativeAd> call() throws InterruptedException {

                            return fetchAds(realTagId, size);
                        }
                    });
                    TaskExecutor.executor.execute(futureTask);
                    try {
                        List<NativeAd> nativeAds = futureTask.get(300, TimeUnit.MILLISECONDS);
                        removeAds(nativeAds);
                        return nativeAds;
                    } catch (ExecutionException | TimeoutException e) {
                        MLog.e(TAG, "getNativeAds Exception", e);
                    }
                } else {
                    // On the main thread with ads already present, the cache is not consulted.
                    List<NativeAd> nativeAds = takeAds(realTagId, size);
                    removeAds(nativeAds);
                    return nativeAds;
                }
            } else {
                List<NativeAd> nativeAds = fetchAds(realTagId, size);
                removeAds(nativeAds);
                return nativeAds;
            }
        } catch (Exception e) {
            MLog.e(TAG, "getNativeAds Exception", e);
        }
        return Collections.emptyList();
    }

    /**
     * Cached ads are appended after any ads already in memory, so takeAds returns the in-memory
     * ones first.
     */
    private List<NativeAd> fetchAds(String tagId, int size) {
        try {
            loadCachedAds(size);
            return takeAds(tagId, size);
        } catch (Exception e) {
            MLog.e(TAG, "getNativeAds Exception", e);
        }
        return Collections.emptyList();
    }

    /**
     * Copies the first size ads in list order without removing them. For example, with three ads
     * and size 2 it returns the first two. An empty list or a size of zero or less gives an empty
     * list, and any exception, such as one from a null element, is caught and also gives an empty
     * list.
     */
    private List<NativeAd> takeAds(String tagId, int size) {

        try {
            if (!adsList.isEmpty() && size > 0) {
                List<NativeAd> ads = new ArrayList<>();
                synchronized (adsList) {
                    for (int i = 0; i < adsList.size(); i++) {
                        NativeAd nativeAd = adsList.get(i);
                        nativeAd.setRealTagId(tagId);
                        ads.add(nativeAd);
                        if (ads.size() == size) {
                            break;
                        }
                    }
                }
                return ads;
            }
        } catch (Exception e) {
            MLog.e(TAG, "getNativeAds Exception", e);
        }
        return Collections.emptyList();
    }

    /**
     * removeAll matches ads using their equals method; a null or empty argument leaves the list
     * unchanged.
     */
    private void removeAds(@Nullable List<NativeAd> ads) {
        if (ads != null) {
            if (!ads.isEmpty()) {
                adsList.removeAll(ads);
            }
        }
    }

    public int getRequestAdsSize() {
        return CollectionUtils.isEmpty(adsList) ? 0 : adsList.size();
    }

    private AdEvent getEventType(int eventType) {
        return new AdEvent(eventType);
    }

    public void setListener(@Nullable AdManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the manager-level info on first use so that the first load can record its time.
     */
    private void setRequestTime(long time) {
        if (analyticsInfo == null) {
            analyticsInfo = new AnalyticsInfo();
        }
        analyticsInfo.request_time = time;
    }

    private void setErrorCode(int error_code) {
        if (analyticsInfo == null) {
            analyticsInfo = new AnalyticsInfo();
        }
        analyticsInfo.error_code = error_code;
    }

    /**
     * Does nothing if no load has set a request time; otherwise fill_cost is measured from the
     * last setRequestTime.
     */
    private void recordFillCost() {
        if (analyticsInfo == null) {
            return;
        }
        analyticsInfo.fill_cost = System.currentTimeMillis() - analyticsInfo.request_time;
    }

    /**
     * The first terminal notification of a load wins. Once the controller is finished, later
     * errors, including a timeout, are dropped, so the listener gets one callback per load.
     */
    private void notifyError(NativeAdError error) {
        if (timeoutController.isFinished()) {
            return;
        }
        timeoutController.stop();
        postErrorAndTrack(error);
    }

    /**
     * The listener field is read when the UI runnable runs, so setListener(null) before then
     * suppresses the callback. The error code is written into the manager-level info, which is
     * then tracked on the executor.
     */
    private void postErrorAndTrack(final NativeAdError error) {
        GlobalHolder.getUIHandler().post(new LoggingRunnable(TAG, "post error") {
            @Override
            public void execute() throws Exception {
                if (listener != null) {
                    listener.onAdError(error);
                }
            }
        });
        if (analyticsInfo == null) {
            analyticsInfo = new AnalyticsInfo();
        }
        setErrorCode(error.getErrorCode());
        trackEvent(analyticsInfo, getEventType(25));
    }

    /**
     * Same gating as notifyError: stopping the controller prevents a later timeout from also
     * reaching the listener. Fill cost is recorded before the info is tracked.
     */
    private void notifyAdsLoaded() {
        if (timeoutController.isFinished()) {
            return;
        }
        timeoutController.stop();
        GlobalHolder.getUIHandler().post(new LoggingRunnable(TAG, LOAD_AD_TASK) {
            @Override
            public void execute() throws Exception {
                if (listener != null) {
                    listener.onAdsLoaded();
                }
            }
        });

        // record the usage time to fill the ad request
        recordFillCost();
        trackEvent(analyticsInfo, getEventType(25));
    }

    /**
     * Runs on the executor and mutates the given info in place, which is normally the shared
     * manager-level object. Passback and creative type come from whatever ad is first in adsList
     * when the task runs, so a concurrent clear or take can change or omit them.
     */
    private void trackEvent(@Nullable final AnalyticsInfo info, final AdEvent event) {
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                AnalyticsInfo trackInfo = info;
                if (trackInfo == null) {
                    trackInfo = new AnalyticsInfo();
                }
                trackInfo.adEvent = event.getEventName();
                trackInfo.mTagId = tagId;
                trackInfo.isPre = AndroidUtils.checkPreInstallApp(context.getPackageName()) ? 1 : 0;
                trackInfo.installPackage = AndroidUtils.getInstallerPackage(context);
                trackInfo.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";
                // request events carry no ad details
                if (!adsList.isEmpty() && 8 != event.eventType) {
                    NativeAd nativeAd = adsList.get(0);
                    if (nativeAd != null) {
                        trackInfo.ex = nativeAd.getAdPassback();
                        if (nativeAd.isVideoAd()) {
                            trackInfo.creativeType = StringHelper.toStringValue(1);
                        } else {
                            trackInfo.creativeType = StringHelper.toStringValue(0);
                        }
                    }
                }
                if (TrackUtils.trackAction(context, trackInfo)) {
                    MLog.i(TAG, "ManagerTrack success: " + event.getEventName());
                }
            }
        });
    }

    /**
     * Clears first, so null or empty input leaves no categories. For example, 12 entries keep
     * indices 0 to 9.
     */
    public void setAdCategory(@Nullable List<String> categoryList) {
        this.categoryList.clear();
        if (categoryList == null || categoryList.isEmpty()) {
            MLog.e(TAG, "Categories are null or empty.");
        } else if (categoryList.size() > 10) {
            this.categoryList.addAll(categoryList.subList(0, 10));
            MLog.e(TAG, "A maximum of 10 categories are supported.");
        } else {
            this.categoryList.addAll(categoryList);
        }
    }

    /**
     * Clears first, then copies every entry; the size check only adds a log line.
     */
    public void setCustomMap(@Nullable Map<String, String> customMap) {
        this.customMap.clear();
        if (customMap == null || customMap.isEmpty()) {
            MLog.e(TAG, "CustomMap are null or empty.");
        } else if (customMap.size() > 5) {
            this.customMap.putAll(customMap);
            MLog.e(TAG, "A maximum of 5 custom are supported.");
        } else {
            this.customMap.putAll(customMap);
        }
    }

    public void setBucket(String dcid, String bucket) {
        this.dcid = dcid;
        this.bucketId = bucket;
    }

    /**
     * Joins the ids with commas, for example (3, 7, 12) becomes "3,7,12". Null or no ids leave the
     * previous value in place.
     */
    public void setMediaExpIds(int... mediaExpIds) {
        if (mediaExpIds == null || mediaExpIds.length == 0) {
            return;
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mediaExpIds.length; i++) {
            sb.append(mediaExpIds[i]);
            if (i < mediaExpIds.length - 1) {
                sb.append(",");
            }
        }
        this.mediaExpIds = sb.toString();
    }

    /**
     * Uses the same comma format per sub tag, and replaces any earlier value for the same
     * subTagId.
     */
    public void setSubTagIdMediaExpIds(String subTagId, int... mediaExpIds) {
        if (mediaExpIds == null || mediaExpIds.length == 0) {
            return;
        }

        if (subTagIdMediaExpIds == null) {
            subTagIdMediaExpIds = new ConcurrentHashMap<>();
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mediaExpIds.length; i++) {
            sb.append(mediaExpIds[i]);
            if (i < mediaExpIds.length - 1) {
                sb.append(",");
            }
        }
        subTagIdMediaExpIds.put(subTagId, sb.toString());
    }

    /**
     * Stored by reference. buildTagCounts reads it when a load starts, and addAdInfos reads it
     * when results arrive.
     */
    public void setSubTagIds(@Nullable Map<String, Integer> subTagIds) {
        this.subTagIds = subTagIds;
    }

    /**
     * rsp_ads is the count actually requested, while the category list, custom map and sub tag
     * maps are the manager's own instances, assigned by reference.
     */
    private AdRequest buildRequest(final int rsp_ads) {
        AdRequest request = new AdRequest();
        request.tagId = tagId;

        request.adCount = rsp_ads;
        request.exceptPackages = exceptPackages;
        request.categoryList = categoryList;
        request.customMap = customMap;
        request.dcid = dcid;
        request.bucketid = bucketId;
        request.query = query;
        request.mediaExpIds = mediaExpIds;
        request.subTagIds = subTagIds;
        request.subTagIdMediaExpIds = subTagIdMediaExpIds;
        return request;
    }

    /**
     * Example: subTagIds {a:2, b:1}, tagId "main" and adCount 3 give {a:2, b:1, main:3}. The main
     * entry always uses adCount, even when loadAd requests 1, and it overwrites a sub entry with
     * the same key.
     */
    private Map<String, Integer> buildTagCounts() {
        HashMap<String, Integer> tagCounts;
        if (!CollectionUtils.isEmpty(subTagIds)) {
            tagCounts = new HashMap<>(subTagIds.size() + 1);
            tagCounts.putAll(subTagIds);
        } else {
            tagCounts = new HashMap<>(1);
        }
        String mainTagId = this.tagId;
        if (mainTagId != null) {
            tagCounts.put(mainTagId, adCount);
        }
        return tagCounts;
    }

    private void trackAdRequest(@Nullable Map<String, Integer> tagIds, AnalyticsInfo analyticsInfo) {
        trackAdRequest(tagIds, analyticsInfo, null, null);
    }

    /**
     * Copies every field on the calling thread, so later changes to the info do not reach the
     * queued task. The task emits one event per tag entry. Each tag's fill state comes from
     * fillStates when present, otherwise from the shared value. A null info yields -1 values and a
     * null event name.
     */
    private void trackAdRequest(@Nullable Map<String, Integer> tagIds, AnalyticsInfo analyticsInfo, @Nullable Map<String, Integer> fillStates, @Nullable Map<String, List<Integer>> creativeTypes) {
        final long request_time = analyticsInfo == null ? -1 : analyticsInfo.request_time;
        final long fill_time = analyticsInfo == null ? -1 : analyticsInfo.fill_time;
        final long fill_cost = analyticsInfo == null ? -1 : analyticsInfo.fill_cost;
        final int load_when = analyticsInfo == null ? -1 : analyticsInfo.load_when;
        final int error_code = analyticsInfo == null ? -1 : analyticsInfo.error_code;
        final int source = analyticsInfo == null ? -1 : analyticsInfo.source;
        final String adEvent = analyticsInfo == null ? null : analyticsInfo.adEvent;
        final int fill_state = analyticsInfo == null ? -1 : analyticsInfo.fill_state;
        final int loc_ads = analyticsInfo == null ? -1 : analyticsInfo.loc_ads;
        final int rsp_ads = analyticsInfo == null ? -1 : analyticsInfo.rsp_ads;
        final Map<String, Integer> map = tagIds;
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                Context context = NativeAdManager.this.context;
                // The task sends nothing for a null or empty tag map.
                if (map == null || map.isEmpty() || context == null) {
                    return;
                }
                int isPre = AndroidUtils.checkPreInstallApp(context.getPackageName()) ? 1 : 0;
                String pkg = AndroidUtils.getInstallerPackage(context);
                String configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";
                for (Map.Entry<String, Integer> entry : map.entrySet()) {
                    AnalyticsInfo trackInfo = new AnalyticsInfo();
                    String tagId = entry.getKey();
                    trackInfo.mTagId = tagId;
                    int req_ads = entry.getValue();
                    trackInfo.req_ads = req_ads;
                    trackInfo.adEvent = adEvent;
                    trackInfo.load_when = load_when;
                    trackInfo.request_time = request_time;
                    trackInfo.fill_time = fill_time;
                    trackInfo.fill_cost = fill_cost;
                    trackInfo.error_code = error_code;
                    trackInfo.source = source;
                    trackInfo.loc_ads = loc_ads;
                    trackInfo.rsp_ads = rsp_ads;
                    if (fillStates == null || TextUtils.isEmpty(tagId)) {
                        trackInfo.fill_state = fill_state;
                    } else {
                        Integer fillState = fillStates.get(tagId);
                        if (fillState == null) {
                            fillState = fill_state;
                        }
                        trackInfo.fill_state = fillState;
                    }

                    if (creativeTypes != null) {
                        List<Integer> types = creativeTypes.get(tagId);
                        if (types != null) {
                            // Lists print in List.toString form, for example [0, 1].
                            trackInfo.creativeType = types.toString();
                        }
                    }

                    trackInfo.isPre = isPre;
                    trackInfo.installPackage = pkg;
                    trackInfo.configKey = configKey;
                    if (TrackUtils.trackAction(context, trackInfo)) {
                        MLog.i(TAG, "Track success: " + adEvent);
                    }
                }
            }
        });
    }

    /**
     * True when the current state equals INTERNAL_ERROR's code or the server's overall status is
     * non-zero. In that case applyFillState tracks one shared state instead of per-tag states.
     */
    private boolean shouldOverrideFillState(int currFillState, int newFillState) {
        return currFillState == NativeAdError.INTERNAL_ERROR.getErrorCode() || newFillState != 0;
    }

    /**
     * Copies the response fields into the manager-level info and records one creative type per ad,
     * 1 for VAST and 0 otherwise, for example [1, 0, 0].
     */
    public void setFinishInfo(AnalyticsInfo info, List<NativeAdInfo> adInfos) {
        if (analyticsInfo == null) {
            analyticsInfo = new AnalyticsInfo();
        }

        analyticsInfo.load_when = info.load_when;
        analyticsInfo.source = info.source;
        analyticsInfo.req_ads = info.req_ads;
        analyticsInfo.rsp_ads = info.rsp_ads;
        analyticsInfo.fill_state = info.fill_state;

        // 统计creativeType
        if (adInfos != null && !adInfos.isEmpty()) {
            List<Integer> types = new ArrayList<>();
            for (NativeAdInfo adInfo : adInfos) {
                if (VastUtils.isVastAd(adInfo)) {
                    types.add(1);
                } else {
                    types.add(0);
                }
            }

            if (!types.isEmpty()) {
                analyticsInfo.creativeType = types.toString();
            }
        }
    }

    /**
     * Per tag: a tag missing from the server's status map gets Empty. A Pending tag is checked
     * against the returned ads carrying its tag id: no such ads gives Empty, and only VAST ads
     * gives ADINFO_IS_INVALID's code, while any non-VAST ad keeps Pending. Any other status is
     * passed through. For example, sub tag "a" Pending with one VAST ad is tracked with the
     * invalid code and creative types [1].
     */
    private void applyFillState(@Nullable Map<String, Integer> tagIds, AnalyticsInfo info,
                                @Nullable Map<String, Integer> subTagIds,
                                int fillState, List<NativeAdInfo> adInfos) {
        if (tagIds == null || tagIds.isEmpty()) {
            return;
        }

        if (shouldOverrideFillState(info.fill_state, fillState)) {
            // A fill state of -1 from the response is replaced by the server's overall status; any
            // other value is kept.
            if (info.fill_state == -1) {
                info.fill_state = fillState;
            }
            trackAdRequest(tagIds, info);
            return;
        }
        final int size = tagIds.size();
        Map<String, Integer> fillStates = new HashMap<>(size);
        Map<String, List<Integer>> creativeTypes = new HashMap<>(size);

        Set<String> keys = tagIds.keySet();
        for (String key : keys) {
            if (key == null) {
                continue;
            }

            Integer fillStatus;
            if (subTagIds == null) {
                fillStatus = null;
            } else {
                fillStatus = subTagIds.get(key);
            }

            if (fillStatus == null) {
                fillStates.put(key, FillState.Empty.getValue());
                continue;
            } else {
                if (FillState.Pending.getValue() == fillStatus) {
                    List<NativeAdInfo> chosenAds = new ArrayList<>();
                    List<NativeAdInfo> filterAds = new ArrayList<>();

                    List<Integer> creativeTypeList = null;
                    for (NativeAdInfo adInfo : adInfos) {
                        if (adInfo == null) {
                            continue;
                        }

                        if (key.equals(adInfo.getTagId())) {
                            chosenAds.add(adInfo);

                            if (creativeTypeList == null) {
                                creativeTypeList = new ArrayList<>();
                            }
                            boolean videoAd = VastUtils.isVastAd(adInfo);
                            if (videoAd) {
                                creativeTypeList.add(1);
                            } else {
                                creativeTypeList.add(0);
                                filterAds.add(adInfo);
                            }
                        }
                    }

                    if (creativeTypeList != null) {
                        creativeTypes.put(key, creativeTypeList);
                    }

                    if (chosenAds.isEmpty()) {
                        fillStatus = FillState.Empty.getValue();
                    } else {
                        if (filterAds.isEmpty()) {
                            fillStatus = NativeAdError.ADINFO_IS_INVALID.getErrorCode();
                        }
                    }
                }
            }

            fillStates.put(key, fillStatus);
        }

        trackAdRequest(tagIds, info, fillStates, creativeTypes);
    }

    /**
     * Sub-tag ads are built with their own tag id, and all other ads with the manager's tagId. New
     * sub lists are merged under the lock at the end, replacing existing lists for the same keys.
     * The loaded notification fires if adsList is non-empty, which includes ads left from earlier
     * cache reads, or if any sub ad arrived.
     */
    private void addAdInfos(List<NativeAdInfo> adInfos) {

        boolean hasSubAds = false;
        Map<String, List<NativeAd>> tmpSubAdsMap = null;

        Map<String, Integer> subIds = this.subTagIds;

        for (NativeAdInfo adInfo : adInfos) {
            String tagId = adInfo.getTagId();
            // When subTagIds is null, every ad goes to the main list.
            if (subIds != null && subIds.containsKey(tagId)) {

                hasSubAds = true;

                if (tmpSubAdsMap == null) {
                    tmpSubAdsMap = new HashMap<>();
                }
                List<NativeAd> subAds = tmpSubAdsMap.get(adInfo.getTagId());
                if (subAds == null) {
                    subAds = new ArrayList<>();
                    tmpSubAdsMap.put(adInfo.getTagId(), subAds);
                }

                NativeAd subAd = new NativeAd(context, adInfo.getTagId(), extraId);
                subAd.setLoadedAdInfo(adInfo);
                subAds.add(subAd);
                prepareAd(subAd);
                continue;
            }

            NativeAd nativeAd = new NativeAd(context, this.tagId, extraId);
            nativeAd.setLoadedAdInfo(adInfo);
            adsList.add(nativeAd);
            prepareAd(nativeAd);
        }

        if (tmpSubAdsMap != null) {
            synchronized (subAdsMap) {
                subAdsMap.putAll(tmpSubAdsMap);
            }
        }

        if (!adsList.isEmpty() || hasSubAds) {
            notifyAdsLoaded();
        }
    }

    /**
     * VAST ads are marked creative type 1, and in lite mode LITE_LIMIT is posted and tracked
     * without the timer. The ad then stays in its list, but no assets or video are loaded.
     * Otherwise the icon and each screenshot download in parallel, and loadVideoAd is called
     * without waiting for them. Non-VAST ads are marked 0 and download image and icon unless their
     * cache state is 2.
     */
    private void prepareAd(final NativeAd nativeAd) {
        final NativeAdInfo adInfo = nativeAd.getAdInfo();
        if (VastUtils.isVastAd(adInfo)) {
            adInfo.setCreativeType(StringHelper.toStringValue(1));
            if (SdkConfig.isLite()) {
                postErrorAndTrack(NativeAdError.LITE_LIMIT);
                return;
            }
            TaskExecutor.executor.execute(new LoggingRunnable(TAG, LOAD_AD_TASK) {
                @Override
                public void execute() throws Exception {
                    String iconPath = downloadAsset(adInfo, adInfo.getIconUrl(), 2);
                    adInfo.setIconPath(iconPath);
                }
            });
            final GetappsAppInfo appInfo = adInfo.getAppInfo();
            if (appInfo != null && appInfo.getScreenshots() != null) {
                final List<String> urls = appInfo.getScreenshots();
                final Map<String, String> screenshotMap = new ConcurrentHashMap<>();
                for (final String url : urls) {
                    TaskExecutor.executor.execute(new LoggingRunnable(TAG, LOAD_AD_TASK) {
                        @Override
                        public void execute() throws Exception {
                            String screenshotPath = downloadAsset(adInfo, url, 5);
                            screenshotMap.put(url, screenshotPath);
                        }
                    });
                }

                // The map is attached before the downloads finish, so readers may see only some
                // screenshot paths filled in.
                appInfo.setScreenshotsMap(screenshotMap);
            }

            nativeAd.loadVideoAd();

        } else {
            nativeAd.getAdInfo().setCreativeType(StringHelper.toStringValue(0));
            TaskExecutor.executor.execute(new LoggingRunnable(TAG, LOAD_AD_TASK) {
                @Override
                public void execute() throws Exception {
                    if (adInfo.getCacheState() != 2) {
                        String imagePath = downloadAsset(adInfo, adInfo.getImageUrl(), 1);
                        adInfo.setImagePath(imagePath);
                        String iconPath = downloadAsset(adInfo, adInfo.getIconUrl(), 2);
                        adInfo.setIconPath(iconPath);
                    }
                }
            });
        }
    }

    /**
     * Returns false only for null or empty input. The per-ad logging happens only in debug mode.
     */
    private boolean logAdInfos(List<NativeAdInfo> adInfos) {
        if (adInfos == null || adInfos.isEmpty()) {
            return false;
        }
        if (MLog.isDebugOn()) {
            for (NativeAdInfo nativeAdInfo : adInfos) {
                if (nativeAdInfo != null) {
                    MLog.d(TAG, "isVideoAd = " + VastUtils.isVastAd(nativeAdInfo) + ";  title = " + nativeAdInfo.getTitle());
                }
            }
        }

        return true;
    }

    /**
     * Returns null for an empty url. Otherwise it returns whatever AdRequestClient.fetch returns
     * for the request tagged with imageType, using the 10000 ms timeout.
     */
    @Nullable
    private String downloadAsset(NativeAdInfo ad, String url, int imageType) {
        if (TextUtils.isEmpty(url)) {
            MLog.e(TAG, "url is null");
            return null;
        }

        AdRequestClient networkClient = AdRequestClient.getInstance(context);
        return networkClient.fetch(AdRequestClient.Request.create(url, ad).withAdType(imageType),
                timeoutMillis, null);
    }

    /**
     * Starts the timer with the configured native timeout. If that throws, the controller is
     * recreated and started once more; a second failure is only logged, and the load continues
     * without a running timer.
     */
    private void applyTimeoutConfig() {
        try {
            timeoutController.start(ConfigCache.getInstance().getTimeOutNative());
        } catch (Exception e) {
            try {
                MLog.d(TAG, "error ", e);
                initTimeoutTask();
                timeoutController.start(ConfigCache.getInstance().getTimeOutNative());
            } catch (Exception e2) {
                MLog.e(TAG, "init timeout task error", e2);
            }
        }
    }

}
