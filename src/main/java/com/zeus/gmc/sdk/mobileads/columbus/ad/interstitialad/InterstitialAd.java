/*
 * Loads, prepares, shows and reports one interstitial ad, either fetched from the ad server or
 * handed in locally through updateData. loadAd runs a chain of gate checks and a blocking fetch on
 * TaskExecutor's executor, then hops to the UI handler to take the first returned ad and build a
 * WebView or VAST video response for it; that response then calls back into the AdEventHandler
 * methods here. Two timeouts guard the flow: a TimeoutTask for the whole server load and a
 * UI-handler runnable for the response's own preparation. Flags such as loading, adLoaded,
 * destroyed and localAd are shared across these threads and decide which callbacks reach the
 * listener and whether tracking is sent at all.
 */
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util4.TaskExecutor;

import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.StringHelper;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.AdRequest;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.ClickAreaInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.enity.InterstitialAdInfo;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;
import com.zeus.gmc.sdk.mobileads.columbus.ad.videoads.VideoAd;
import com.zeus.gmc.sdk.mobileads.columbus.analytic.AnalyticsInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.EndCardStyleInfo;
import com.zeus.gmc.sdk.mobileads.columbus.common.GlobalHolder;
import com.zeus.gmc.sdk.mobileads.columbus.common.JumpControl;
import com.zeus.gmc.sdk.mobileads.columbus.common.SdkConfig;
import com.zeus.gmc.sdk.mobileads.columbus.common.VideoStyleInfo;
import com.zeus.gmc.sdk.mobileads.columbus.internal.config.Timeouts;
import com.zeus.gmc.sdk.mobileads.columbus.internal.registry.AdRegistry;
import com.zeus.gmc.sdk.mobileads.columbus.internal.nativead.NativeAdResponse;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.BroadcastIds;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.CollectionUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.utils.NetworkUtils;
import com.zeus.gmc.sdk.mobileads.columbus.internal.coi2ccc2.TimeoutTask;
import com.zeus.gmc.sdk.mobileads.columbus.internal.tracking.AdTrackingChecker;
import com.zeus.gmc.sdk.mobileads.columbus.internal.config.AdFetchResult;
import com.zeus.gmc.sdk.mobileads.columbus.internal.core.AdEventHandler;
import com.zeus.gmc.sdk.mobileads.columbus.internal.core.AdFetcher;
import com.zeus.gmc.sdk.mobileads.columbus.internal.core.AdLifecycle;
import com.zeus.gmc.sdk.mobileads.columbus.internal.core.AdResponse;
import com.zeus.gmc.sdk.mobileads.columbus.internal.core.VideoAdResponse;
import com.zeus.gmc.sdk.mobileads.columbus.internal.click.ClickParams;
import com.zeus.gmc.sdk.mobileads.columbus.internal.click.ClickTracker;
import com.zeus.gmc.sdk.mobileads.columbus.internal.api.ApiUrls;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.FillState;
import com.zeus.gmc.sdk.mobileads.columbus.internal.event.TrackEvent;
import com.zeus.gmc.sdk.mobileads.columbus.internal.logging.LoggingRunnable;
import com.zeus.gmc.sdk.mobileads.columbus.internal.task.UserCloseChecker;
import com.zeus.gmc.sdk.mobileads.columbus.remote.ConfigCache;
import com.zeus.gmc.sdk.mobileads.columbus.util.AndroidUtils;
import com.zeus.gmc.sdk.mobileads.columbus.util.MLog;
import com.zeus.gmc.sdk.mobileads.columbus.util.TrackUtils;
import com.zeus.gmc.sdk.mobileads.dynamicstyle.AdDynamicStyle;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Serves both as the app-facing interstitial API and as the event sink that the prepared response
 * reports to; one instance handles one ad slot named by tagId.
 */
public class InterstitialAd implements AdEventHandler, AdLifecycle {
    private static final String TAG = "InterstitialAd";
    private static final int TRACK_TYPE_IMPRESSION = 0; //展示
    private static final int TRACK_TYPE_CLICK = 1; //点击
    private static final int TRACK_TYPE_SHOW = 1; //showInterstitial调用时
    /**
     * Delay before timeoutRunnable fires once a response has started loading, taken from the
     * shared Timeouts config.
     */
    private static final long NETWORK_TIMEOUT_MS = Timeouts.NETWORK_TIMEOUT_MS;
    private String tagId;
    private final Context appContext;
    private String adInfoTagId;
    private InterstitialAdListener mAdEventListener;
    private String dcid;//分桶实验
    private String bucketId;//分桶实验
    private String mediaExpIds; //策略实验
    /**
     * True from the moment a server request passes every gate until prepareInterstitial hands off,
     * NO_FILL is delivered or reportError runs; a second loadAd while it is set is dropped and
     * only tracked with the LOADING code.
     */
    private boolean loading;
    /**
     * Set only by updateData(InterstitialAdInfo); when true, closing or destroying the ad prepares
     * the same info again instead of leaving it spent.
     */
    private boolean infoLoaded;
    private InterstitialAdInfo interstitialAdInfo;//广告信息
    private AnalyticsInfo analyticsInfo;
    private int sourceType;
    private long adId;
    /**
     * Identifies this ad to the response it loads and to AdRegistry, where invalidateResponse
     * looks up the matching entry to destroy it.
     */
    private long broadcastId;
    private boolean adLoaded; //判断广告是否加载
    private AdResponse responseInterstitial;//广告响应
    private Handler uiHandler; //使用uiHandler放到主线程
    private Runnable timeoutRunnable;//timeout运行的线程
    private String screenSize;//屏幕尺寸
    private boolean destroyed; //广告是否被销毁
    /**
     * True once either updateData supplied the ad; local ads skip both tracking methods and most
     * checks in registerViewForInteraction, and are the only ones that report their own source
     * type and AD_INFO tag id.
     */
    private boolean localAd;
    /**
     * Set just before a WebView response starts loading; onAdError and onAdLoaded subtract it from
     * the current time to get the load time sent by trackLoadFailure.
     */
    private long loadStartTime;
    private TimeoutTask timeoutTask;
    /**
     * Weak so this ad does not keep an Activity alive; when that Activity is still present it is
     * preferred over appContext as the context for loading responses.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Bid token set by loadAdWithBid; a non-empty value switches the fetch to the bid URL and is
     * passed to the fetcher, and it stays set for later plain loadAd calls.
     */
    private String bid;

    public InterstitialAd(Context context, String adTagId) {
        // Both arguments are required; null for either throws before any state is set.
        if (null == context) {
            throw new IllegalArgumentException("context can not be null");
        }

        if (null == adTagId) {
            throw new IllegalArgumentException("tagId can not be null");
        }

        if (context instanceof Activity) {
            activityRef = new WeakReference<Activity>((Activity) context);
        }
        // Only the application context is held strongly; the Activity, if one was given, is
        // reachable only through the weak reference above.
        this.appContext = AndroidUtils.getApplicationContext(context);
        this.tagId = adTagId;
        this.broadcastId = BroadcastIds.next();//给每个广告分配广播id
        MLog.d(TAG, "mBroadcastIdentifier=" + broadcastId);
        this.uiHandler = GlobalHolder.getUIHandler();
        // Posted by prepareInterstitial after a response starts loading and removed by
        // cancelTimeout; if it runs first, the app gets NETWORK_TIMEOUT and the response is torn
        // down.
        this.timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                MLog.d(TAG, "Prepare third-party interstitial network timed out");
                onAdError(InterstitialAdError.NETWORK_TIMEOUT);
                invalidateResponse();
            }
        };
        createTimeoutTask();
    }

    private void createTimeoutTask() {

        // The whole-load timeout reports TIMEOUT_ERROR through reportError; loadAd later checks
        // isTimedOut to drop a server result that arrives too late.
        this.timeoutTask = new TimeoutTask(new Runnable() {
            @Override
            public void run() {
                reportError(InterstitialAdError.TIMEOUT_ERROR);
            }
        }, tagId);
    }

    private boolean isDestroyed() {
        return destroyed;
    }

    /**
     * Measures from the request_time that setRequestTime copied in: a request at 10000 ms
     * finishing at 10450 ms gives fill_cost 450. Does nothing while no shared info exists yet.
     */
    private void computeFillCost() {
        if (analyticsInfo == null) return;

        analyticsInfo.fill_cost = System.currentTimeMillis() - analyticsInfo.request_time;

    }

    /**
     * Starts the load timeout with the interstitial interval from ConfigCache. If start throws,
     * the task is rebuilt and started once more; a second failure is only logged, so the load
     * continues with no overall timeout.
     */
    private void startTimeoutTimer() {
        try {
            timeoutTask.start(ConfigCache.getInstance().getTimeOutInterstitial());
        } catch (Exception e) {

            try {
                MLog.d(TAG, "error ", e);
                createTimeoutTask();
                timeoutTask.start(ConfigCache.getInstance().getTimeOutInterstitial());
            } catch (Exception exception) {
                MLog.e(TAG, "init timeout task error", exception);
            }
        }
    }

    /**
     * Tears down the current response and its registry entry, then marks the ad destroyed so later
     * response callbacks are ignored. prepareInterstitial clears that flag after building a new
     * response, which is why it may call this first.
     */
    private void invalidateResponse() {
        if (null != responseInterstitial) {
            try {
                responseInterstitial.invalidate();
            } catch (Exception e) {
                MLog.e(TAG, "Invalidating response interstitial exception： ", e);
            }
        }
        responseInterstitial = null;

        // The registry entry keyed by broadcastId is destroyed even when no response is currently
        // held.
        AdRegistry.Entry entry = AdRegistry.get(broadcastId);
        if (null != entry) {
            entry.getAd().destroy();
        }

        destroyed = true;
    }

    /**
     * Picks the URL a click should open: normally the click URL, but a non-empty landing page URL
     * wins under the jump rule below. For example jumpType 9 with jumpMode 3 and a landing page
     * gives the landing page, while jumpType 8 with jumpMode 2 keeps the click URL.
     */
    private String resolveClickUrl(InterstitialAdInfo interstitialAdInfo) {
        String clickUrl = interstitialAdInfo.getClickUrl();
        JumpControl jumpControl = interstitialAdInfo.getJumpControl();
        if (null != jumpControl) {
            int jumpType = jumpControl.getJumpType();
            // 跳转类型8或9且跳转方式为3时，优先使用落地页链接
            if ((8 == jumpType
                    || 9 == jumpType)
                    && 3
                    == jumpControl.getJumpMode() && !TextUtils.isEmpty(interstitialAdInfo
                    .getLandingPageUrl())) {
                clickUrl = interstitialAdInfo.getLandingPageUrl();
            }
        }
        return clickUrl;
    }

    /**
     * Sends event 11 carrying only the given reason; registerViewForInteraction uses it when
     * showing cannot go ahead.
     */
    private void trackInvalidated(String invalid) {
        AnalyticsInfo info = new AnalyticsInfo();
        info.reason = invalid;
        doTrack(info, createEvent(11));
    }

    /**
     * Used when the response has already opened the click itself, so only the listener and the
     * click tracking event are needed, with no click area attached.
     */
    @Override
    public void onAdClicked() {
        MLog.i(TAG, "The click url has been handled by web view!");
        if (isDestroyed()) {
            return;
        }

        if (null != mAdEventListener) {
            mAdEventListener.onAdClicked();
        }

        doTrackEvent(createEvent(TRACK_TYPE_CLICK), null);
    }

    /**
     * Used when this class must open the click: the given URL replaces the stored click URL before
     * handleClickAction builds the click request on the executor.
     */
    @Override
    public void onAdClicked(String imgUrl) {
        MLog.i(TAG, "The click url will be handled by us!");
        if (isDestroyed()) {
            return;
        }

        if (null != mAdEventListener) {
            mAdEventListener.onAdClicked();
        }

        if (null != interstitialAdInfo) {
            interstitialAdInfo.setClickUrl(imgUrl);
            handleClickAction(interstitialAdInfo, null);
        }
    }

    /**
     * Error callback from the response or from timeoutRunnable. The network timeout is removed
     * first so it cannot raise a second error. The listener is told and, except for VAST video,
     * event 25 carries the error code and fill cost; the load time then goes to trackLoadFailure,
     * which acts only for WebView ads.
     */
    @Override
    public void onAdError(InterstitialAdError error) {
        if (isDestroyed()) {
            return;
        }

        cancelTimeout();
        if (null != mAdEventListener) {
            mAdEventListener.onAdError(error);
            // 2: VAST视频
            if (null == interstitialAdInfo || 2 != interstitialAdInfo.getAdType()) {
                recordErrorCode(error.getErrorCode());
                computeFillCost();
                doTrack(analyticsInfo, createEvent(25));
            }
        }

        // Example: loadStartTime 1000 and a current time of 3500 give a load time of 2500 ms.
        long loadTime = System.currentTimeMillis() - loadStartTime;
        trackLoadFailure(loadTime, error.getErrorMessage(), error.getErrorCode());
    }

    /**
     * Success callback from the response. The listener hears it only if the overall load has not
     * timed out; then the timeout task is cancelled, adLoaded is set and event 25 records the fill
     * cost. VAST video stops there; other types pass the load time with no error to
     * trackLoadFailure.
     */
    @Override
    public void onAdLoaded() {
        if (isDestroyed()) {
            return;
        }

        cancelTimeout();
        if (null != mAdEventListener && !timeoutTask.isTimedOut()) {
            timeoutTask.cancel();
            adLoaded = true;
            mAdEventListener.onAdLoaded();
            //填充时间
            computeFillCost();
            doTrack(analyticsInfo, createEvent(25));
        }

        if (null != interstitialAdInfo && 2 == interstitialAdInfo.getAdType()) {
            return;
        }
        long loadTime = System.currentTimeMillis() - loadStartTime;
        trackLoadFailure(loadTime, null, 0);
    }

    @Override
    public void onLoggingImpression() {
        if (isDestroyed()) {
            return;
        }

        if (null != mAdEventListener) {
            mAdEventListener.onLoggingImpression();
        }

        updateScreenSize(appContext);
        doTrackEvent(createEvent(TRACK_TYPE_IMPRESSION), null);
    }

    /**
     * Close from the response. The response is torn down only when a listener is set. For an ad
     * from updateData(InterstitialAdInfo) the listener is dropped and the same info prepared
     * again, so the rebuilt ad no longer reports to the old listener.
     */
    @Override
    public void onAdClosed() {
        if (isDestroyed()) {
            return;
        }

        if (null != mAdEventListener) {
            mAdEventListener.onAdClosed();

            invalidateResponse();
            if (infoLoaded) {
                mAdEventListener = null;

                updateData(interstitialAdInfo);
            }
        }
    }

    @Override
    public void onBackToInterstitial() {
    }

    @Override
    public void onLeftInterstitial() {
    }

    /**
     * Drops the listener before tearing down so nothing further reaches the app. An ad from
     * updateData(InterstitialAdInfo) is then prepared again, which builds a new response and
     * clears the destroyed flag.
     */
    @Override
    public void destroy() {
        MLog.d(TAG, "destroy");
        this.mAdEventListener = null;
        invalidateResponse();
        if (infoLoaded) {
            updateData(interstitialAdInfo);
        }
    }

    /**
     * 获取广告id
     */
    public long getAdid() {
        return adId;
    }

    /**
     * 获取广告的落地页链接
     */
    public String getLandingPageUrl() {
        if (null == interstitialAdInfo) {
            return null;
        }
        return interstitialAdInfo.getLandingPageUrl();
    }

    /**
     * 获取广告来源，非本地广告返回0
     */
    public int getSourceType() {
        if (localAd) {
            return sourceType;
        }
        return 0;
    }

    /**
     * 获取广告透传字段用于外抛
     */
    public String getAdPassback() {
        if (null == interstitialAdInfo) {
            return null;
        }
        return interstitialAdInfo.getPassback();
    }

    /**
     * 获取广告位id
     */
    @Override
    public String getAdTagId() {
        return tagId;
    }

    /**
     * 获取广告AD_INFO位id
     */
    public String getAdInfoTagId() {
        if (localAd) {
            return adInfoTagId;
        }
        return "";
    }

    /**
     * 判断广告是否已加载
     *
     * @return true广告已加载,false广告未加载
     */
    public boolean isAdLoaded() {
        // A server ad counts as loaded only while adLoaded is set and an ad info is held; a local
        // ad relies on adLoaded alone, since updateData(NativeAd) never sets the info.
        if (localAd) {
            return adLoaded;
        }
        if (interstitialAdInfo == null) {
            return false;
        }
        return adLoaded;
    }

    /**
     * Runs on TaskExecutor's executor because the fetch below blocks. Each gate that stops the
     * load sends event 8 with its error code; most also report the error to the listener, but the
     * two already-loading gates only track. A load that passes sends event 8 with no code, starts
     * the timeout, fetches, and hands any ads to the UI thread.
     */
    @Override
    public void loadAd() {

        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "load ad") {
            @Override
            public void execute() throws Exception {
                // This local analyticsInfo shadows the field; setRequestTime copies its request
                // time into the field so computeFillCost later measures from this request.
                AnalyticsInfo analyticsInfo = new AnalyticsInfo();
                analyticsInfo.request_time = System.currentTimeMillis();
                setRequestTime(analyticsInfo.request_time);
                // Collects the fill result (time, cost, source, state) for event 9, kept apart
                // from the request-side info.
                AnalyticsInfo fillStatInfo = new AnalyticsInfo(); //一些分析信息。

                try {
                    if (UserCloseChecker.isClosed(appContext)) {
                        reportError(InterstitialAdError.USERS_CLOSE);
                        MLog.e(TAG, "Ad are shut down by users");
                        analyticsInfo.error_code = NativeAdError.USERS_CLOSE.getErrorCode();
                        doTrack(analyticsInfo, createEvent(8));
                        return;
                    }

                    if (AdTrackingChecker.getInstance().isLimitAdTracking()) {
                        reportError(InterstitialAdError.GOOGLE_LIMIT);
                        MLog.e(TAG, "Google adTracking limit");
                        analyticsInfo.error_code = InterstitialAdError.GOOGLE_LIMIT.getErrorCode();
                        doTrack(analyticsInfo, createEvent(8));
                        return;
                    }

                    if (!NetworkUtils.isNetworkAvailable(appContext)) {
                        reportError(InterstitialAdError.NETWORK_ERROR);
                        MLog.e(TAG, "Network is not accessible");
                        analyticsInfo.error_code = NativeAdError.NETWORK_ERROR.getErrorCode();
                        doTrack(analyticsInfo, createEvent(8));
                        return;
                    }

                    if (loading) {
                        MLog.d(TAG, "Interstitial is loading. Do not load again.");
                        analyticsInfo.error_code = NativeAdError.LOADING.getErrorCode();
                        doTrack(analyticsInfo, createEvent(8));
                        return;
                    }

                    if (AndroidUtils.isTalkbackEnabled(appContext)) {
                        reportError(InterstitialAdError.TALKBACK_LIMIT);
                        MLog.e(TAG, "Talkback limit");
                        analyticsInfo.error_code = InterstitialAdError.TALKBACK_LIMIT.getErrorCode();
                        doTrack(analyticsInfo, createEvent(8));
                        return;
                    }

                    // An ad is already ready: the listener hears onAdLoaded again on the UI thread
                    // instead of a new request being made. Without a listener this gate is skipped
                    // and the later checks apply.
                    if (isAdLoaded() && null != mAdEventListener) {
                        GlobalHolder.getUIHandler().post(new LoggingRunnable(TAG, "already load an ad") {
                            @Override
                            public void execute() throws Exception {
                                MLog.d(TAG, "Interstitial already loaded.");
                                mAdEventListener.onAdLoaded();
                            }
                        });
                        analyticsInfo.error_code = NativeAdError.LOADED.getErrorCode();
                        doTrack(analyticsInfo, createEvent(8));
                        return;
                    }

                    // Second guard against overlapping loads: a timeout still counting means an
                    // earlier load has not finished even if loading was cleared.
                    if (timeoutTask.isRunning()) {
                        MLog.d(TAG, "AD is loading. Do not load again.");
                        analyticsInfo.error_code = NativeAdError.LOADING.getErrorCode();
                        doTrack(analyticsInfo, createEvent(8));
                        return;
                    }

                    doTrack(analyticsInfo, createEvent(8));

                    startTimeoutTimer();
                    MLog.i(TAG, "request ad");
                    // loading is set only after every gate passed, and adLoaded is cleared so
                    // isAdLoaded turns false for the new request.
                    loading = true;
                    adLoaded = false;

                    // An empty or null bid selects the default URL; any other bid selects the bid
                    // URL, so loadAdWithBid("x") fetches from the bid URL.
                    AdFetcher fetcher = new AdFetcher((TextUtils.isEmpty(bid) ? ApiUrls.getDefaultUrl() : ApiUrls.getBidUrl()));
                    AdFetchResult result = fetcher.fetch(appContext, buildAdRequest(), bid); //fetch保持阻塞调用

                    fillStatInfo.fill_time = System.currentTimeMillis();
                    // Example: a request at 5000 ms and a fill at 5600 ms give fill_cost 600.
                    fillStatInfo.fill_cost = fillStatInfo.fill_time - analyticsInfo.request_time;

                    // A result arriving after the overall timeout is only tracked; the timeout
                    // task has already taken over error reporting.
                    if (timeoutTask.isTimedOut()) {
                        fillStatInfo.fill_state = InterstitialAdError.TIMEOUT_ERROR.getErrorCode();
                        doTrack(fillStatInfo, createEvent(9));
                        return;
                    }
                    // No response: the fetch error is reported when present, otherwise
                    // SERVER_ERROR, and either only while a listener is set; event 9 is sent in
                    // every case.
                    if (null == result || null == result.response) {
                        if (null != mAdEventListener) {
                            if (null != result && null != result.error) {
                                reportError(new InterstitialAdError(result.error.getErrorCode(), result.error.getErrorMessage()));
                                fillStatInfo.source = result.source;
                                fillStatInfo.fill_state = result.error.getErrorCode();
                            } else {
                                reportError(InterstitialAdError.SERVER_ERROR);
                                fillStatInfo.fill_state = NativeAdError.SERVER_ERROR.getErrorCode();
                            }
                        }
                        MLog.e(TAG, "No ad Response from server!");
                        doTrack(fillStatInfo, createEvent(9));
                        return;
                    }

                    fillStatInfo.source = result.source;
                    // The response is cast to InterstitialAdResponse; its fill state decides
                    // whether the ads are used.
                    fillStatInfo.fill_state = ((InterstitialAdResponse) result.response).fillState;

                    // A non-success fill state maps to one of three errors: ADINFO_IS_INVALID and
                    // INTERNAL_ERROR pass through by matching code, and any other state becomes
                    // SERVER_ERROR.
                    if (FillState.Status.success() != fillStatInfo.fill_state) {
                        doTrack(fillStatInfo, createEvent(9));
                        if (InterstitialAdError.ADINFO_IS_INVALID.getErrorCode() == fillStatInfo.fill_state) {
                            reportError(InterstitialAdError.ADINFO_IS_INVALID);
                        } else if (InterstitialAdError.INTERNAL_ERROR.getErrorCode() == fillStatInfo.fill_state) {
                            reportError(InterstitialAdError.INTERNAL_ERROR);
                        } else {
                            reportError(InterstitialAdError.SERVER_ERROR);
                        }
                        return;
                    }

                    final List<InterstitialAdInfo> ads = ((InterstitialAdResponse) result.response).getAds();

                    // The rest touches the listener and builds views, so it runs on the UI
                    // handler.
                    GlobalHolder.getUIHandler().post(new LoggingRunnable(TAG, "load ad") {
                        @Override
                        public void execute() throws Exception {
                            // An empty list is NO_FILL; it goes straight to the listener rather
                            // than through reportError, so the timed-out check in reportError does
                            // not apply to it.
                            if (CollectionUtils.isEmpty(ads)) {
                                loading = false;
                                timeoutTask.cancel();
                                if (null != mAdEventListener) {
                                    mAdEventListener.onAdError(InterstitialAdError.NO_FILL);
                                }
                                fillStatInfo.fill_state = InterstitialAdError.NO_FILL.getErrorCode();
                                doTrack(fillStatInfo, createEvent(9));
                                MLog.e(TAG, "Interstitial ad not fill!");
                                return;
                            }
                            // Only the first ad is used, matching the count of one asked for in
                            // buildAdRequest.
                            interstitialAdInfo = ads.get(0);
                            prepareInterstitial(fillStatInfo);
                        }
                    });


                } catch (Exception e) {
                    // Any exception from the gates, the fetch or the result handling on this
                    // thread ends as INTERNAL_ERROR with event 9; code inside the posted UI
                    // runnable is not covered here.
                    reportError(InterstitialAdError.INTERNAL_ERROR);
                    fillStatInfo.fill_state = NativeAdError.INTERNAL_ERROR.getErrorCode();
                    doTrack(fillStatInfo, createEvent(9));
                    MLog.e(TAG, "connect exception:", e);
                }
            }
        });
    }

    /**
     * 触发广告信息流程
     */
    public void loadAdWithBid(@NonNull String bid) {
        // The bid is stored before loading so the fetch in loadAd sees it.
        setBid(bid);
        loadAd();
    }

    /**
     * UI事件监听
     */
    public void setAdEventListener(InterstitialAdListener eventListener) {
        mAdEventListener = eventListener;
    }

    @Override
    public void onDislikeShow() {
        // Dislike menu shown; event 22 is sent with no extra data.
        doTrack(null, createEvent(22));
    }

    @Override
    public void onDislikeSelected(int dislikeCode, String dislikeMessage) {
        // The chosen dislike code and message travel with event 23.
        AnalyticsInfo info = new AnalyticsInfo();
        info.dislikeCode = dislikeCode;
        info.dislikeMessage = dislikeMessage;
        doTrack(info, createEvent(23));
    }

    /**
     * 设置分桶实验参数
     */
    public void setBucket(String p, String v) {
        // Stored only; they go out as dcid and bucketid in the next request built by
        // buildAdRequest.
        dcid = p;
        bucketId = v;
    }

    /**
     * 命中实验方案id, 以","分隔
     */
    public void setMediaExpIds(int... ids) {
        // Null or empty input keeps any earlier value. Otherwise the ids are joined with commas,
        // so (3, 15, 7) becomes "3,15,7".
        if (null == ids || ids.length == 0) {
            return;
        }

        StringBuilder strBuff = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            strBuff.append(ids[i]);
            if (i < ids.length - 1) {
                strBuff.append(",");
            }
        }

        mediaExpIds = strBuff.toString();
    }

    public void setTagId(String mTagId) {
        // Takes effect on the next request built; the timeout task keeps the tag id it was created
        // with.
        this.tagId = mTagId;
    }

    /**
     * 设置广告来源
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * 根据服务器返回生成adInfo
     */
    public void updateData(InterstitialAdInfo adinfo) {
        // Turns an app-supplied ad info into a local ad: it is marked loaded and local, which
        // stops all tracking, and prepareInterstitial builds its response right away. The fill
        // info here is only copied by setFinishInfo, since tracking is off.
        if (null == adinfo) {
            MLog.e(TAG, "interstitialAdInfo is null");
            return;
        }
        MLog.i(TAG, "updateData ad");
        //必要字段透传
        this.interstitialAdInfo = adinfo;
        adId = adinfo.getId();
        infoLoaded = true;
        localAd = true;
        adLoaded = true;
        MLog.d(TAG, "mAdLoaded true");
        AnalyticsInfo fillStatInfo = new AnalyticsInfo();
        prepareInterstitial(fillStatInfo);
    }

    /**
     * 根据对象生成adInfo
     */
    public void updateData(NativeAd nativeAd) {
        // Wraps a NativeAd in a NativeAdResponse so it shows through the same interstitial path.
        // interstitialAdInfo and infoLoaded are left untouched, so getters reading the info return
        // whatever an earlier ad left, and close or destroy do not rebuild it.
        if (null == nativeAd) {
            MLog.e(TAG, "nativeAd is null");
            return;
        }
        MLog.i(TAG, "updateData Native ad");
        //必要字段透传
        this.adId = nativeAd.getID();
        localAd = true;
        adLoaded = true;
        adInfoTagId = nativeAd.getAdInfoTagId();
        sourceType = nativeAd.getSourceType();

        responseInterstitial = new NativeAdResponse();
        Context context = appContext;
        // The Activity is used when still alive, otherwise the application context.
        if (null != activityRef && null != activityRef.get()) {
            context = activityRef.get();
        }
        responseInterstitial.load(context, this, nativeAd, broadcastId);
    }

    private void updateScreenSize(Context context) {
        // Stored as "width,height", for example "1080,2340"; a null context keeps the previous
        // value.
        if (null != context) {
            screenSize = AndroidUtils.getScreenWidth(context) + "," + AndroidUtils.getScreenHeight(context);
        }
    }

    /**
     * Removes only the network timeout posted by prepareInterstitial; the overall load timeout is
     * cancelled separately through timeoutTask.
     */
    private void cancelTimeout() {
        if (null != uiHandler && null != timeoutRunnable) {
            uiHandler.removeCallbacks(timeoutRunnable);
        }
    }

    /**
     * Builds and starts loading the response for interstitialAdInfo by ad type; both supported
     * branches send a success event 9, record finish info, post the network timeout and clear
     * loading. Any exception here is only logged.
     */
    private void prepareInterstitial(AnalyticsInfo fillStatInfo) {
        try {
            // 1: WebView插屏, 2: VAST视频插屏
            if (1 == interstitialAdInfo.getAdType()) {
                MLog.d(TAG, "interstitial type is webView");

                fillStatInfo.fill_state = FillState.Status.success();
                doTrack(fillStatInfo, createEvent(9));

                // Only the WebView branch tears down the previous response first; destroyed is
                // then cleared because invalidateResponse had set it.
                invalidateResponse();
                destroyed = false;
                responseInterstitial = new WebViewAdResponse();
                Context context = appContext;
                if (null != activityRef && null != activityRef.get()) {
                    context = activityRef.get();
                }
                // Creative type "2" is written on both the ad info and the fill info for WebView
                // ads.
                interstitialAdInfo.setCreativeType(StringHelper.toStringValue(2));
                fillStatInfo.creativeType = StringHelper.toStringValue(2);
                setFinishInfo(fillStatInfo);
                // Load timing starts only for WebView ads, the one type trackLoadFailure reports.
                loadStartTime = System.currentTimeMillis();
                responseInterstitial.load(context, this, interstitialAdInfo, broadcastId);
                // Posted after load starts; if neither onAdLoaded nor onAdError removes it within
                // NETWORK_TIMEOUT_MS, the ad fails with NETWORK_TIMEOUT.
                uiHandler.postDelayed(timeoutRunnable, NETWORK_TIMEOUT_MS);
                loading = false;
            } else if (2 == interstitialAdInfo.getAdType()) {
                MLog.d(TAG, "interstitial type is vast video");
                fillStatInfo.fill_state = FillState.Status.success();
                doTrack(fillStatInfo, createEvent(9));

                destroyed = false;
                // The video response also receives the tag id before loading.
                responseInterstitial = new VideoAdResponse();
                ((VideoAdResponse) responseInterstitial).setTagId(tagId);
                Context context = appContext;
                if (null != activityRef && null != activityRef.get()) {
                    context = activityRef.get();
                }
                // Video ads use creative type "1" on both the ad info and the fill info.
                interstitialAdInfo.setCreativeType(StringHelper.toStringValue(1));
                fillStatInfo.creativeType = StringHelper.toStringValue(1);
                setFinishInfo(fillStatInfo);
                responseInterstitial.load(context, this, interstitialAdInfo, broadcastId);
                uiHandler.postDelayed(timeoutRunnable, NETWORK_TIMEOUT_MS);
                loading = false;
            } else {
                // Any other ad type is reported as UNSUPPORTED_TYPE through reportError, which
                // also clears loading; the previous response is left in place.
                InterstitialAdError error = InterstitialAdError.UNSUPPORTED_TYPE;
                reportError(error);
                MLog.e(TAG, interstitialAdInfo.getAdType() + " interstitial is not supported");
                if (null != fillStatInfo) {
                    fillStatInfo.fill_state = error.getErrorCode();
                    doTrack(fillStatInfo, createEvent(9));
                }

            }
        } catch (Exception e) {
            MLog.e(TAG, "prepareInterstitial exception", e);
        }
    }

    private AdRequest buildAdRequest() {
        // Asks for exactly one ad for the current tag id, carrying the bucket and experiment
        // values set earlier, which stay null if never set.
        AdRequest adRequest = new AdRequest();
        adRequest.tagId = tagId;
        adRequest.adCount = 1;
        adRequest.dcid = this.dcid;
        adRequest.bucketid = this.bucketId;
        adRequest.mediaExpIds = this.mediaExpIds;
        return adRequest;
    }

    /**
     * 广告初始化出错时回调
     */
    private void reportError(final InterstitialAdError error) {
        // Once the overall timeout has fired, further errors are dropped, so no later error from
        // this path reaches the listener. Otherwise the timeout is cancelled, loading cleared, and
        // the listener read on the UI thread when the post runs.
        if (this.timeoutTask != null && this.timeoutTask.isTimedOut()) {
            return;
        }

        if (timeoutTask != null) {
            timeoutTask.cancel();
        }
        loading = false;
        GlobalHolder.getUIHandler().post(new LoggingRunnable(TAG, "post error") {
            @Override
            public void execute() throws Exception {
                if (mAdEventListener != null) {
                    mAdEventListener.onAdError(error);
                }
            }
        });

    }

    /**
     * Creates the shared analyticsInfo on first use; the same holder later carries fill state,
     * fill cost and error code for event 25.
     */
    private void setRequestTime(long requestTime) {
        if (analyticsInfo == null) {
            analyticsInfo = new AnalyticsInfo();
        }
        analyticsInfo.request_time = requestTime;
    }

    /**
     * Kept on the shared info so the next event 25 carries this error code.
     */
    private void recordErrorCode(int errorCode) {
        if (analyticsInfo == null) {
            analyticsInfo = new AnalyticsInfo();
        }
        analyticsInfo.error_code = errorCode;
    }

    private void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * Sends event 13 with load time and error details for WebView ads only. It runs on the
     * executor, so the ad info is read again there in case it was replaced or cleared meanwhile.
     * The URL is attached only when error_code is non-zero; a success call passes 0 and null.
     */
    private void trackLoadFailure(final long loadTime, final String errorInfo, final int error_code) {
        if (interstitialAdInfo == null) {
            return;
        }
        if (1 == interstitialAdInfo.getAdType()) {
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (interstitialAdInfo == null) {
                        return;
                    }
                    if (1 == interstitialAdInfo.getAdType()) {
                        AnalyticsInfo info = new AnalyticsInfo();
                        info.adEvent = new TrackEvent(13).getAdEvent();
                        info.ex = interstitialAdInfo.getPassback();
                        if (error_code != 0) {
                            info.url = interstitialAdInfo.getUrl();
                        }
                        info.creativeType = StringHelper.toStringValue(2);
                        info.materialType = 3;
                        info.materialSize = -1;
                        info.load_time = loadTime;
                        info.error_info = errorInfo;
                        info.error_code = error_code;
                        info.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";
                        TrackUtils.trackAction(GlobalHolder.getApplicationContext(), info);
                    }
                }
            });
        }
    }

    /**
     * Builds the click request from the ad's fields and the resolved URL, hands it to
     * ClickTracker, then sends the click event; any exception is logged and ends the click
     * handling.
     */
    private void handleClickAction(final InterstitialAdInfo interstitialAdInfo, final ClickAreaInfo clickAreaInfo) {
        TaskExecutor.executor.execute(new LoggingRunnable(TAG, "handleClickAction") {
            @Override
            public void execute() throws Exception {
                try {

                    String clickUrl = resolveClickUrl(interstitialAdInfo);
                    ClickParams clickParams = new ClickParams.Builder()
                            .setUrl(clickUrl)
                            .setAppId(interstitialAdInfo.getAppId())
                            .setAppName(interstitialAdInfo.getAppName())
                            .setPackageName(interstitialAdInfo.getPackageName())
                            .setId(interstitialAdInfo.getId())
                            .setImageUrl(interstitialAdInfo.getImageUrl())
                            .setDownloadUrl(interstitialAdInfo.getDownloadUrl())
                            .setVersionCode(interstitialAdInfo.getVersionCode())
                            .setTagId(tagId)
                            .setPassback(interstitialAdInfo.getPassback())
                            .setSdkVersion("4.0.7.1".replace(".", ""))
                            .setExtra(interstitialAdInfo.getExtra())
                            .addParam("skipOpenApp", String.valueOf(interstitialAdInfo.getSkipOpenApp()))
                            .build();
                    ClickTracker.track(appContext, clickParams);

                    doTrackEvent(createEvent(TRACK_TYPE_CLICK), clickAreaInfo);
                } catch (Exception e) {
                    MLog.e(TAG, "handleClickAction e : ", e);
                }
            }
        });
    }

    /**
     * Sends impression, click and other display events with monitor URLs and per-type extras.
     * Local ads, a null event and a missing ad info send nothing.
     */
    private void doTrackEvent(TrackEvent event, ClickAreaInfo clickAreaInfo) {
        if (localAd) {
            MLog.d(TAG, "local ad");
            return;
        }
        if (null == event) {
            MLog.e(TAG, "doTrack event is null");
            return;
        }

        MLog.d(TAG, "doTrack event: " + event.getAdEvent());
        if (null == this.interstitialAdInfo) {
            MLog.e(TAG, "doTrack interstitialAdInfo is null");
            return;
        }
        List<String> trackUrls = null;
        // Impressions take the impression monitors and clicks the click monitors; parallelism is
        // set only when a non-empty list was chosen.
        if (event.type == TRACK_TYPE_IMPRESSION && !CollectionUtils.isEmpty(this.interstitialAdInfo.getImpressionMonitors())) {
            trackUrls = this.interstitialAdInfo.getImpressionMonitors();
        } else if (event.type == TRACK_TYPE_CLICK && !CollectionUtils.isEmpty(this.interstitialAdInfo.getClickMonitors())) {
            trackUrls = this.interstitialAdInfo.getClickMonitors();
        }

        AnalyticsInfo trackInfo = new AnalyticsInfo();
        if (!CollectionUtils.isEmpty(trackUrls)) {
            trackInfo.monitors = trackUrls;
            trackInfo.parallelism = this.interstitialAdInfo.getParallelism();
        }

        if (event.type == TRACK_TYPE_IMPRESSION) {
            trackInfo.size_ad = screenSize;
        }

        trackInfo.adEvent = event.getAdEvent();
        trackInfo.mTagId = getAdTagId();
        trackInfo.installPackage = AndroidUtils.getInstallerPackage(appContext);
        trackInfo.isPre = AndroidUtils.checkPreInstallApp(appContext.getPackageName()) ? 1 : 0;
        trackInfo.ex = getAdPassback();
        // For video clicks the click time, area and CTA flag come from the video ad; isCta is 1
        // when the area is not CTA-only.
        if (event.type == TRACK_TYPE_CLICK) {
            if (responseInterstitial instanceof VideoAdResponse) {
                VideoAd videoAd = ((VideoAdResponse) responseInterstitial).videoAd;
                if (videoAd != null) {
                    trackInfo.click_time = videoAd.getTrackTime();
                    if (videoAd.mClickAreaInfo != null) {
                        trackInfo.clickArea = videoAd.mClickAreaInfo.toString();
                        trackInfo.isCta = !videoAd.mClickAreaInfo.isCtaOnly() ? 1 : 0;
                    }
                }
            }
        }
        // Events of type 7 take the close time from the video ad.
        if (event.type == 7) {
            if (responseInterstitial instanceof VideoAdResponse) {
                VideoAd videoAd = ((VideoAdResponse) responseInterstitial).videoAd;
                if (videoAd != null) {
                    trackInfo.close_time = videoAd.getTrackTime();
                }
            }
        }
        // An explicit click area is applied after the video one, so it replaces it.
        if (null != clickAreaInfo) {
            trackInfo.clickArea = clickAreaInfo.toString();
        }
        // Creative type here is "0" for WebView ads and "1" otherwise, unlike doTrack, which uses
        // "2" for WebView.
        if (1 == this.interstitialAdInfo.getAdType()) {
            trackInfo.creativeType = StringHelper.toStringValue(0);
        } else {
            trackInfo.creativeType = StringHelper.toStringValue(1);
        }

        trackInfo.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";
        if (2 == this.interstitialAdInfo.getAdType()) {
            if (responseInterstitial instanceof VideoAdResponse) {
                VideoAd videoAd = ((VideoAdResponse) responseInterstitial).videoAd;
                if (videoAd != null) {
                    trackInfo.videoStyleId = videoAd.getVideoStyleId();
                    trackInfo.endCardStyleId = videoAd.getEndStyleId();
                }
                trackInfo.dsVersion = AdDynamicStyle.getDSLVersion();
            }
        }

        // For impressions, render time is measured from the video's render start: a start at 1000
        // ms and an impression at 1800 ms give 800.
        if (event.type == 0) {
            if (responseInterstitial instanceof VideoAdResponse) {
                VideoAd videoAd = ((VideoAdResponse) responseInterstitial).videoAd;
                if (videoAd != null) {
                    trackInfo.renderTime = System.currentTimeMillis() - videoAd.getRenderStartTime();
                    trackInfo.isDefaultVideoStyle = videoAd.getIsDefaultVideoStyle();
                    trackInfo.isDefaultEndStyle = videoAd.getIsDefaultEndStyle();
                    trackInfo.defaultVideoStyleReason = videoAd.getDefaultVideoStyleReason();
                    trackInfo.defaultEndStyleReason = videoAd.getDefaultEndStyleReason();
                }
            }
        }

        if (TrackUtils.trackAction(appContext, trackInfo)) {
            MLog.i(TAG, "interstitialAd Track success: " + event.getAdEvent());
        }
    }

    /**
     * Sends lifecycle and fill events. A null info is replaced with a fresh one, and local ads
     * send nothing. Event 8 is kept free of ad fields, so a request event never carries data from
     * an ad held from an earlier load.
     */
    private void doTrack(AnalyticsInfo trackInfo, TrackEvent event) {
        if (localAd) {
            MLog.d(TAG, "local ad");
            return;
        }
        if (null == trackInfo) {
            trackInfo = new AnalyticsInfo();
        }

        trackInfo.adEvent = event.getAdEvent();
        trackInfo.mTagId = tagId;
        trackInfo.isPre = AndroidUtils.checkPreInstallApp(appContext.getPackageName()) ? 1 : 0;
        trackInfo.installPackage = AndroidUtils.getInstallerPackage(appContext);
        trackInfo.configKey = SdkConfig.USE_STAGING ? "systemadsolution_globalnativestaging" : "systemadsolution_globalnative";
        trackInfo.dsVersion = AdDynamicStyle.getDSLVersion();

        if (null != this.interstitialAdInfo && 8 != event.type) {
            trackInfo.ex = this.interstitialAdInfo.getPassback();
            if (1 == this.interstitialAdInfo.getAdType()) {
                trackInfo.creativeType = StringHelper.toStringValue(2);
            } else {
                trackInfo.creativeType = StringHelper.toStringValue(1);
                // For video, style ids from the ad info are used when present, otherwise those of
                // the prepared style info objects.
                String videoStyleId = this.interstitialAdInfo.getVideoStyleId();
                String endCardStyleId = this.interstitialAdInfo.getEndCardStyleId();
                VideoStyleInfo videoStyleInfo = this.interstitialAdInfo.getVideoStyleInfo();
                if (videoStyleInfo != null) {
                    videoStyleInfo.prepare();
                    if (TextUtils.isEmpty(videoStyleId)) {
                        videoStyleId = videoStyleInfo.getStyleId();
                    }
                }
                EndCardStyleInfo endCardStyleInfo = this.interstitialAdInfo.getEndCardStyleInfo();
                if (endCardStyleInfo != null) {
                    endCardStyleInfo.prepare();
                    if (TextUtils.isEmpty(endCardStyleId)) {
                        endCardStyleId = endCardStyleInfo.getStyleId();
                    }
                }

                trackInfo.videoStyleId = videoStyleId;
                trackInfo.endCardStyleId = endCardStyleId;
            }
        }

        if (TrackUtils.trackAction(appContext, trackInfo)) {
            MLog.i(TAG, "Track success: " + event.getAdEvent());
        }
    }

    /**
     * Copies the fill result into the shared analyticsInfo with one ad requested, so a later event
     * 25 reports source, fill state and creative type.
     */
    public void setFinishInfo(AnalyticsInfo fillStatInfo) {
        if (analyticsInfo == null) {
            analyticsInfo = new AnalyticsInfo();
        }
        analyticsInfo.req_ads = 1;
        analyticsInfo.source = fillStatInfo.source;
        analyticsInfo.fill_state = fillStatInfo.fill_state;
        analyticsInfo.creativeType = fillStatInfo.creativeType;
    }

    private TrackEvent createEvent(int type) {
        // Every event is tied to the current ad info, which may be null before a fill.
        return new TrackEvent(type, interstitialAdInfo);
    }


    /**
     * The half style the adapter asks for has no layout of its own here, so both styles show the
     * ad through the same path.
     */
    public void registerViewForInteraction(boolean halfStyle) {
        registerViewForInteraction();
    }

    /**
     * Shows the prepared ad. For a server ad this is one-shot: adLoaded is cleared before showing,
     * so isAdLoaded stays false until the next load. Non-video ads send event 10 as the show is
     * attempted; a video ad sends it here only when showing cannot proceed, together with event
     * 11.
     */
    public void registerViewForInteraction() {
        if (!localAd) {
            if (null == interstitialAdInfo) {
                adLoaded = false;
                MLog.e(TAG, "interstitial ad is not loaded");
                return;
            }

            //除VAST视频外的类型调展示上报
            if (2 != interstitialAdInfo.getAdType()) {
                doTrack(null, createEvent(10));
            }

            adLoaded = false;
            if (isDestroyed() || (null == responseInterstitial)) {
                MLog.d(TAG, "Invalidated or mResponseInterstitial is null");
                if (2 == interstitialAdInfo.getAdType()) {
                    doTrack(null, createEvent(10));
                }
                trackInvalidated("Invalidated or mResponseInterstitial is null");
                return;
            }
        }

        // Local ads skip the checks above and need only a response.
        if (null == responseInterstitial) {
            MLog.e(TAG, "interstitial local ad is not loaded");
            return;
        }

        // A failing show becomes INTERNAL_ERROR through onAdError and is also tracked as
        // invalidated.
        try {
            responseInterstitial.show();
        } catch (Exception e) {
            MLog.e(TAG, "showInterstitial exception: ", e);
            onAdError(InterstitialAdError.INTERNAL_ERROR);
            trackInvalidated("exception");
        }
    }

}
