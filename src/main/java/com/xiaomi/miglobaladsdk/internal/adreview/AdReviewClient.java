/*
 * Forwards ad lifecycle events and per-ad review requests to the MibeFen SDK through an adapter,
 * and posts statistics reports for SDK initialization and for each analysis. loadAd starts
 * initialization at most once per client and queues load callbacks until onSuccess or onFailure
 * arrives. reviewAdWithCallback validates an ad, builds analysis parameters and wraps them in an
 * AnalyzeTask, which starts at once or waits in pendingAnalyzers until initialization ends. The
 * volatile initialized, initializing and initError flags are shared by these paths; each pending
 * list is guarded by its own monitor and drained by copying it and then clearing it. Each
 * AnalyzeTask runs a main-looper timeout that answers 70007 unless a result or an init failure
 * cancels it first.
 */
package com.xiaomi.miglobaladsdk.internal.adreview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.mibefen.adapter.xiaomi.MibeFenXiaomiAdapter;
import com.mibefen.sdk.configuration.AHSdkConfiguration;
import com.mibefen.sdk.configuration.AHSdkDebug;
import com.mibefen.sdk.engine.AdSdk;
import com.mibefen.sdk.engine.MibeFen;
import com.mibefen.sdk.engine.InitializationFailureReason;
import com.mibefen.sdk.engine.adformat.AdFormat;
import com.mibefen.sdk.engine.listeners.AdIncidentInfo;
import com.mibefen.sdk.engine.listeners.OnMibeFenInitializationCompleteListener;
import com.mibefen.sdk.engine.mediators.AHAnalyzeListener;
import com.mibefen.sdk.engine.mediators.AdAnalysisParameters;
import com.mibefen.sdk.engine.mediators.AdAnalysisResult;
import com.xiaomi.miglobaladsdk.Const;
import com.xiaomi.miglobaladsdk.internal.AdStatsInfo;
import com.xiaomi.miglobaladsdk.internal.config2.SdkConfig;
import com.xiaomi.miglobaladsdk.nativead.api.INativeAd;
import com.xiaomi.miglobaladsdk.report.AdReportBean;
import com.xiaomi.miglobaladsdk.report.AdReportHelper;

import com.xiaomi.utils.ThreadHelper;
import app.util4.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Bridges ad lifecycle events to MibeFen and runs per-ad analysis. Analyses requested before SDK
 * initialization finishes are queued and released once it succeeds.
 */
public class AdReviewClient implements AdEventHandler, OnMibeFenInitializationCompleteListener {
    /**
     * Log tag, also used by the nested adapter's log lines.
     */
    private static final String TAG = "AdReviewClient";

    /**
     * Every SDK call this client makes goes through this adapter, so replacing it through the
     * two-argument constructor replaces all of them.
     */
    private final AdReviewSdkAdapter adapter;
    /**
     * Runs the report posts; each AnalyzeTask receives the same executor for its own reports.
     */
    private final Executor executor;
    /**
     * Set by the first loadAd that reaches the initialization branch and never cleared.
     */
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * True once onSuccess runs, or once loadAd finds MibeFen already initialized; it is read on
     * several threads without a lock.
     */
    private volatile boolean initialized = false;
    /**
     * True only between the start of an init attempt and its onSuccess or onInitFailed.
     */
    private volatile boolean initializing = false;
    /**
     * Non-null after a failed init; from then on loadAd fails its callbacks and analyzeAdInternal
     * answers 70008 with this text.
     */
    private volatile String initError = null;
    /**
     * Used both as the delay for each AnalyzeTask timeout and as the SDK initialization timeout in
     * loadAd; 5000 is five seconds.
     */
    private long timeoutMillis = 5000;

    /**
     * Set by reportInitStart; the success and failure reports subtract it from elapsedRealtime, so
     * it has to be set before either of them runs.
     */
    private long initStartTime;
    /**
     * Load callbacks waiting for initialization, guarded by synchronizing on the list itself.
     */
    private final List pendingCallbacks = new ArrayList();
    /**
     * AnalyzeTask instances waiting for initialization; notifyPendingAnalyzers empties it all at
     * once, and onAnalyzeTimeout removes single tasks.
     */
    private final List pendingAnalyzers = new ArrayList();

    /**
     * Checks the Const predicates in order and returns the first match, so a name that passes two
     * checks gets the earlier format. It returns null for unrecognized names, and every caller
     * treats null as unsupported and stops.
     */
    private AdFormat toAdFormat(String adTypeName) {
        if (Const.isNative(adTypeName)) {
            return AdFormat.NATIVE;
        } else if (Const.isBanner(adTypeName)) {
            return AdFormat.BANNER;
        } else if (Const.isAppOpen(adTypeName)) {
            // App-open ads are analyzed as splash screens.
            return AdFormat.SPLASH_SCREEN;
        } else if (Const.isInterstitialAdType(adTypeName)) {
            return AdFormat.INTERSTITIAL;
        } else if (Const.isRewardedVideoAdType(adTypeName)) {
            return AdFormat.REWARDED;
        } else {
            return null;
        }
    }

    /**
     * Picks the network from the prefix of the lower-cased type name; for example "ABNative"
     * becomes "abnative" and matches the first branch. Null input and unknown prefixes both give
     * null.
     */
    private AdSdk toAdSdk(String adTypeName) {
        if (adTypeName == null) {
            return null;
        }
        // Prefixes are tested in order, so the three-letter "irs" is reached only when none of the
        // earlier two-letter prefixes matched.
        if (adTypeName.toLowerCase().startsWith("ab")) {
            return AdSdk.ADMOB;
        } else if (adTypeName.toLowerCase().startsWith("fb")) {
            return AdSdk.FACEBOOK;
        } else if (adTypeName.toLowerCase().startsWith("ut")) {
            return AdSdk.UNITY;
        } else if (adTypeName.toLowerCase().startsWith("al")) {
            return AdSdk.APPLOVIN;
        } else if (adTypeName.toLowerCase().startsWith("pg")) {
            return AdSdk.PANGLE;
        } else if (adTypeName.toLowerCase().startsWith("irs")) {
            return AdSdk.IRONSOURCE;
        } else if (adTypeName.toLowerCase().startsWith("mt")) {
            return AdSdk.MYTARGET;
        } else if (adTypeName.toLowerCase().startsWith("yd")) {
            return AdSdk.YANDEX;
        }
        return null;
    }

    /**
     * Posts an "AR_ANALYZE" report without waiting for it; AnalyzeTask.start calls this before the
     * SDK analysis begins.
     */
    public static void reportAnalyze(Executor executor, final INativeAd ad, final String reviewKey, final AdStatsInfo.RequestInfo requestInfo,
                                     final int loadType, final String requestId, final String extra) {
        postAnalyzeReport(executor, ad, reviewKey, requestInfo, loadType, requestId, extra);
    }

    /**
     * Posts step 1 of "AR_AH_INIT" with the time since reportInitStart. The elapsed value is taken
     * on the calling thread before the post, so a delay in the executor does not add to it.
     */
    private void reportInitSuccess() {
        final long elapsed = SystemClock.elapsedRealtime() - this.initStartTime;
        this.executor.execute(new Runnable() {
            public void run() {
                AdStatsInfo.StatsExtra extra = new AdStatsInfo.StatsExtra(SdkConfig.getInstance());
                AdReportHelper.report(new AdReportBean.Builder().setAction(
                        "AR_AH_INIT").setStep(String.valueOf(1)).
                        setElapsed(elapsed).setExtra(extra).build());
            }
        });
    }

    /**
     * Step 2 of the same init action carries the failure text, which onInitFailed has already
     * turned into "unknown" if it was empty.
     */
    private void reportInitFailure(final String message) {
        final long elapsed = SystemClock.elapsedRealtime() - this.initStartTime;
        this.executor.execute(new Runnable() {
            public void run() {
                AdStatsInfo.StatsExtra extra = new AdStatsInfo.StatsExtra(SdkConfig.getInstance());
                AdReportHelper.report(new AdReportBean.Builder().setAction(
                        "AR_AH_INIT").setStep(String.valueOf(2)).setMessage(message).
                        setElapsed(elapsed).setExtra(extra).build());
            }
        });
    }

    /**
     * Posts an "AR_ANALYZE_RESULT" report; AnalyzeTask calls it both for SDK results and for the
     * 70007 timeout.
     */
    public static void reportAnalyzeResult(Executor executor, INativeAd ad, String reviewKey, AdStatsInfo.RequestInfo requestInfo,
                                           int loadType, String requestId, String extra, long totalElapsed, int result, String message, String creativeId) {
        postAnalyzeResultReport(executor, ad, reviewKey, requestInfo, loadType,
                requestId, extra, totalElapsed, result, message, creativeId);
    }

    /**
     * Step 0 of the init action. It stores the start time synchronously before posting, and the
     * success and failure reports depend on that value.
     */
    private void reportInitStart() {
        this.initStartTime = SystemClock.elapsedRealtime();
        this.executor.execute(new Runnable() {
            public void run() {
                AdStatsInfo.StatsExtra extra = new AdStatsInfo.StatsExtra(SdkConfig.getInstance());
                AdReportHelper.report(new AdReportBean.Builder().setAction(
                        "AR_AH_INIT").setStep(String.valueOf(0)).setExtra(extra).build());
            }
        });
    }

    public AdReviewClient() {
        this(new AdReviewSdkAdapter(), ThreadHelper.CACHED_EXECUTOR);
    }

    /**
     * The adapter and executor are injectable. The no-argument constructor uses the
     * MibeFen-backed adapter and the shared widget executor.
     */
    public AdReviewClient(AdReviewSdkAdapter adapter, Executor executor) {
        this.adapter = adapter;
        this.executor = executor;
    }

    /**
     * Sends the SDK the same removal notice as onAdReviewed. Ads whose type maps to no AdFormat
     * are dropped without a callback, and the whole type name is used here, with no cut at an
     * underscore.
     */
    @Override
    public void reviewAd(INativeAd adObject) {
        AdFormat adFormat = toAdFormat(adObject.getAdTypeName());
        if (adFormat == null) {
            return;
        }
        adapter.notifyAdRemoved(adObject.getAdObject(), adFormat);
    }

    /**
     * Clicks follow the same pattern: an unsupported format is ignored silently.
     */
    @Override
    public void onAdClicked(INativeAd adObject) {
        AdFormat adFormat = toAdFormat(adObject.getAdTypeName());
        if (adFormat == null) {
            return;
        }

        adapter.notifyAdClicked(adObject.getAdObject(), adFormat);
    }

    @Override
    public void onAdDisplayed(INativeAd adObject) {
        AdFormat adFormat = toAdFormat(adObject.getAdTypeName());
        if (adFormat == null) {
            return;
        }
        adapter.notifyAdDisplayed(adObject.getAdObject(), adFormat);
    }

    /**
     * Makes the same SDK call as reviewAd.
     */
    @Override
    public void onAdReviewed(final INativeAd ad) {
        AdFormat adFormat = toAdFormat(ad.getAdTypeName());
        if (adFormat == null) {
            return;
        }

        adapter.notifyAdRemoved(ad.getAdObject(), adFormat);
    }

    @Override
    public void reviewAdWithCallback(final INativeAd ad, final String reviewKey, final AdStatsInfo.RequestInfo requestInfo, final int loadType,
                                     final String requestId, final Map extra, final AdEventHandler.ReviewResultCallback callback) {
        // Any exception thrown during validation or queuing, including one from the callback
        // itself, becomes result 10003 with the exception's text.
        try {
            analyzeAdInternal(ad, reviewKey, requestInfo, loadType, requestId, extra, callback);
        } catch (Exception e) {
            callback.onReviewResult(ad, 10003, e + "");
        }
    }

    // Validates the ad, then starts the analysis or queues it until the SDK is initialized.
    private void analyzeAdInternal(INativeAd adObject, final String reviewKey, AdStatsInfo.RequestInfo requestInfo, int loadType, String extra, final Map reviewExtra, final AdEventHandler.ReviewResultCallback callback) {

        // The checks run in order and the first one that fails answers the callback. A recorded
        // init error gives 70008; a null ad, a null type name, an unsupported format, an
        // unsupported network or a missing placement id each give 70004 with its own message.
        if (this.initError != null) {
            callback.onReviewResult(adObject, 70008, this.initError);
        } else if (adObject == null) {
            callback.onReviewResult(adObject, 70004, "adObject is null");
        } else {
            String adTypeName = adObject.getAdTypeName();
            if (adTypeName == null) {
                callback.onReviewResult(adObject, 70004, "adTypeName is null");
            } else {
                // Only the part before the first underscore is kept, so "ab_native" becomes "ab"
                // before both mappings run.
                if (adTypeName.contains("_"))
                    adTypeName = adTypeName.split("_")[0];
                AdFormat adFormat = toAdFormat(adTypeName);
                if (adFormat == null) {
                    callback.onReviewResult(adObject, 70004, "adTypeName " + adTypeName + " not support");
                } else {
                    AdSdk adSdk = toAdSdk(adTypeName);
                    if (adSdk == null) {
                        callback.onReviewResult(adObject, 70004, "adSdk " + adTypeName + " not support");
                    } else {
                        String mediationPid = adObject.getMiPlacementID();
                        if (mediationPid == null) {
                            callback.onReviewResult(adObject, 70004, "mediation pid is null");
                        } else {
                            AdAnalysisParameters parameters = new AdAnalysisParameters(
                                    adObject.getAdObject(),
                                    adFormat,
                                    adSdk,
                                    mediationPid,
                                    adObject.getDspPlacementID(),
                                    null,
                                    null,
                                    null,
                                    reviewExtra
                            );

                            final int level = loadType;
                            // A fresh UUID tags the reports of this analysis, so its AR_ANALYZE
                            // and AR_ANALYZE_RESULT reports share one request tag.
                            final String requestId = UUID.randomUUID().toString();
                            final AnalyzeTask task = new AnalyzeTask(executor, adapter, adObject, reviewKey, requestInfo, level, requestId, extra, parameters, callback);
                            // The timeout runnable removes the task from the queue and answers
                            // 70007; it must be set before scheduleTimeout so that the timeout
                            // message finds it.
                            AnalyzeTask.setTimeoutRunnable(task, () -> onAnalyzeTimeout(task, callback, adObject));

                            // The timeout starts counting here, before initialization may have
                            // finished, so time spent waiting in the queue counts against the same
                            // limit.
                            task.scheduleTimeout(timeoutMillis);
                            // initialized is read first without holding the pendingAnalyzers lock
                            // and checked again under it. A task queued here is started or failed
                            // by notifyPendingAnalyzers, or dropped by its timeout.
                            if (initialized) {
                                task.start();
                                return;
                            } else {
                                boolean queued = false;
                                synchronized (pendingAnalyzers) {
                                    // Also requiring initError to be null keeps a task out of a
                                    // queue that onInitFailed has already drained, because
                                    // onInitFailed sets initError before it calls
                                    // notifyPendingAnalyzers.
                                    if (!initialized && initError == null) {
                                        pendingAnalyzers.add(task);
                                        queued = true;
                                    }
                                }
                                // Initialization ended between the two reads, so the task starts
                                // on success and otherwise fails with the stored error.
                                if (!queued) {
                                    if (initialized) {
                                        task.start();
                                    } else {
                                        task.onAnalyzeFailed(initError);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs from the main-looper timeout message. Removing the task keeps notifyPendingAnalyzers
     * from starting it later; when the task was never queued, or has already left the queue,
     * remove changes nothing.
     */
    private void onAnalyzeTimeout(AnalyzeTask task, ReviewResultCallback callback, INativeAd adObject) {
        synchronized (this.pendingAnalyzers) {
            this.pendingAnalyzers.remove(task);
        }
        callback.onReviewResult(adObject, 70007, "timeout");
    }

    @Override
    public String getReviewKey() {
        // Holds the initialization error text, which stays null unless init has failed.
        return initError;
    }

    @Override
    public void loadAd(Context context, String appKey, boolean isDebug, final Map reviewExtra, LoadResultCallback callback) {
        // If the SDK already reports itself initialized, the flag is set without a new init
        // attempt; the pending queues are not flushed on this path.
        if (MibeFen.isInitialized()){
            this.initialized = true;
        }
        if (initialized) {
            if (callback != null) {
                callback.onLoaded();
            }
        } else if (initError != null) {
            if (callback != null) {
                callback.onLoadFailed(initError);
            }
        } else {
            // getAndSet lets only one caller start initialization, even if two threads get past
            // the initializing check together. It is never reset, so one client attempts
            // initialization at most once. After a failure, initError routes later calls to the
            // failure branch above. A caller that finds it running queues its callback, or answers
            // it at once if initialization ended meanwhile.
            if (initializing || initStarted.getAndSet(true)) {
                //initializing
                if (callback != null) {
                    boolean done;
                    synchronized (pendingCallbacks) {
                        // The recheck under the lock is needed because flushPendingCallbacks
                        // copies the list under the same lock; a callback added after that copy
                        // would never be answered.
                        done = initialized || initError != null;
                        if (!done) {
                            pendingCallbacks.add(callback);
                        }
                    }
                    if (done) {
                        if (initialized) {
                            callback.onLoaded();
                        } else {
                            callback.onLoadFailed(initError);
                        }
                    }
                }
            } else {
                // The starter's own callback is queued before init starts, so
                // flushPendingCallbacks answers it even when the SDK calls back synchronously
                // inside initializeSdk.
                if (callback != null) {
                    synchronized (pendingCallbacks) {
                        pendingCallbacks.add(callback);
                    }
                }
                // The flags are set before the SDK call, since onSuccess or onFailure may run
                // before initializeSdk returns and would otherwise be overwritten.
                initializing = true;
                initialized = false;
                initError = null;

                reportInitStart();

                try {
                    AHSdkConfiguration.Builder builder = new AHSdkConfiguration.Builder(appKey)
                            .withTimeout(timeoutMillis);
                    // A debug configuration is attached only when isDebug is true.
                    if (isDebug) {
                        builder.withDebugConfig(new AHSdkDebug(isDebug));
                    }
                    AHSdkConfiguration configuration = builder
                            .build();
                    adapter.initializeSdk(context, configuration, this);

                } catch (Throwable e) {
                    // Anything thrown while building the configuration or calling the adapter,
                    // errors included, takes the same failure path as onFailure, with the
                    // throwable's text as the error.
                    Logger2.e(TAG, "Init failed", e);
                    onInitFailed(e + "");
                }
            }
        }
    }

    /**
     * Copies and clears the queue under the lock, then starts or fails the tasks outside it, so no
     * SDK call or callback runs while pendingAnalyzers is held. The outcome comes from initialized
     * at this moment: true starts every task, and false fails each one with initError.
     */
    private void notifyPendingAnalyzers() {
        List copy;
        synchronized (pendingAnalyzers) {
            copy = new ArrayList(pendingAnalyzers);
            pendingAnalyzers.clear();
        }
        if (initialized) {
            for (AnalyzeTask analyzer : (List<AnalyzeTask>) copy) {
                analyzer.start();
            }
        } else {
            for (AnalyzeTask analyzer : (List<AnalyzeTask>) copy) {
                analyzer.onAnalyzeFailed(initError);
            }
        }
    }


    @Override
    public void onFailure(InitializationFailureReason reason) {
        // Stores the SDK's readable reason as the error text.
        onInitFailed(reason.getReadableHumanReason());
    }

    @Override
    public void onSuccess() {
        Logger2.i(TAG, "init success");
        // The state is set before the queues are flushed, so the flushed callbacks and tasks see
        // initialized as true, and later analyzeAdInternal calls start directly. Load callbacks
        // are answered before the queued analyses start.
        this.initialized = true;
        this.initializing = false;
        this.initError = null;
        reportInitSuccess();
        flushPendingCallbacks();
        notifyPendingAnalyzers();
    }

    private void onInitFailed(String error) {
        Logger2.i(TAG, "init failed:" + error);
        // Follows the same order as onSuccess: state first, then the report, then both queues.
        initialized = false;
        initializing = false;
        // An empty or null error becomes "unknown", so initError is non-null from here on and
        // stays so for this client.
        initError = TextUtils.isEmpty(error) ? "unknown" : error;
        reportInitFailure(initError);
        flushPendingCallbacks();
        notifyPendingAnalyzers();
    }

    /**
     * Answers every waiting load callback, skipping null entries, with the state read when the
     * flush runs.
     */
    private void flushPendingCallbacks() {
        List wasPendingCallbacks;
        synchronized (pendingCallbacks) {
            wasPendingCallbacks = new ArrayList(pendingCallbacks);
            pendingCallbacks.clear();
        }
        for (AdEventHandler.LoadResultCallback pendingCallback : (List<AdEventHandler.LoadResultCallback>) wasPendingCallbacks) {
            if (pendingCallback != null) {
                if (initialized) {
                    pendingCallback.onLoaded();
                } else {
                    pendingCallback.onLoadFailed(initError);
                }
            }
        }
    }

    // Thin wrapper around the MibeFen adapter calls.
    public static class AdReviewSdkAdapter {
        /**
         * Passes the client as the listener, so the SDK's completion arrives in onSuccess or
         * onFailure.
         */
        public void initializeSdk(Context context, AHSdkConfiguration configuration, OnMibeFenInitializationCompleteListener listener) {
            Logger2.i(TAG, "init start");
            MibeFenXiaomiAdapter.INSTANCE.initializeSDK(context, configuration, listener);
        }

        /**
         * Each notify method logs the ad object's string form and then forwards it, with its
         * format, to the adapter singleton.
         */
        public void notifyAdRemoved(Object adObject, AdFormat adFormat) {
            Logger2.i(TAG, "removeAd:" + adObject);
            MibeFenXiaomiAdapter.INSTANCE.removeAd(adObject, adFormat);
        }

        public void notifyAdClicked(Object adObject, AdFormat adFormat) {
            Logger2.i(TAG, "onAdClicked:" + adObject);
            MibeFenXiaomiAdapter.INSTANCE.onAdClicked(adObject, adFormat);
        }

        public void notifyAdDisplayed(Object adObject, AdFormat adFormat) {
            Logger2.i(TAG, "onAdDisplayed:" + adObject);
            MibeFenXiaomiAdapter.INSTANCE.onAdDisplayed(adObject, adFormat);
        }

        /**
         * The listener is the AnalyzeTask, and its onAdAnalyzed receives the outcome.
         */
        public void analyzeAd(AdAnalysisParameters parameters, AHAnalyzeListener listener) {
            Logger2.i(TAG, "analyseAd:" + parameters);
            MibeFenXiaomiAdapter.INSTANCE.analyzeAd(parameters, listener);
        }
    }

    /**
     * One analysis request. As a Handler on the main looper it delivers its own timeout message
     * (what == 1); as the analysis listener it receives the SDK result. A result or an init
     * failure clears timeoutRunnable, and handleMessage then skips the timeout work.
     */
    public static class AnalyzeTask extends Handler implements AHAnalyzeListener {

        private final String reviewKey;
        private final Executor executor;
        private final AdReviewSdkAdapter adapter;
        private final INativeAd ad;
        private final AdStatsInfo.RequestInfo requestInfo;
        private final int loadType;
        private final String requestId;
        private final String extra;
        private final AdAnalysisParameters parameters;
        private final AdEventHandler.ReviewResultCallback callback;
        /**
         * Set by start; it is the base for the elapsed time in both result reports.
         */
        private long startTime;
        /**
         * Non-null from setup until the timeout fires or a result or failure clears it.
         */
        private Runnable timeoutRunnable;

        public AnalyzeTask(Executor executor, AdReviewSdkAdapter adapter, INativeAd ad, String reviewKey, AdStatsInfo.RequestInfo requestInfo,
                           int loadType, String requestId, String extra, AdAnalysisParameters parameters, AdEventHandler.ReviewResultCallback callback) {
            // Bound to the main looper, so the timeout message and timeoutRunnable run on the main
            // thread, whichever thread created the task.
            super(Looper.getMainLooper());
            this.executor = executor;
            this.adapter = adapter;
            this.ad = ad;
            this.reviewKey = reviewKey;
            this.requestInfo = requestInfo;
            this.loadType = loadType;
            this.requestId = requestId;
            this.extra = extra;
            this.parameters = parameters;
            this.callback = callback;
        }

        /**
         * Stores the runnable on the task and returns it; analyzeAdInternal calls it before
         * scheduling the timeout.
         */
        public static Runnable setTimeoutRunnable(AnalyzeTask task, Runnable runnable) {
            task.timeoutRunnable = runnable;
            return runnable;
        }

        @Override
        public void handleMessage(Message msg) {
            // Message code 1 is the timeout posted by scheduleTimeout; onAdAnalyzed and
            // onAnalyzeFailed cancel it with removeMessages(1).
            if (msg.what == 1) {
                if (timeoutRunnable != null) {
                    long totalElapsed = SystemClock.elapsedRealtime() - startTime;
                    // The timeout is reported as 70007 before the runnable tells the caller.
                    reportAnalyzeResult(executor, ad, reviewKey, requestInfo,
                            loadType, requestId, extra,
                            totalElapsed, 70007, "timeout", null);

                    timeoutRunnable.run();
                    // Cleared after running, so a second message with code 1 does nothing.
                    timeoutRunnable = null;
                }
            }
        }

        /**
         * First tells the caller 70002 "running", then posts the AR_ANALYZE report, then hands the
         * parameters to the SDK with this task as the listener.
         */
        public void start() {
            this.startTime = SystemClock.elapsedRealtime();
            callback.onReviewResult(ad, 70002, "running");
            reportAnalyze(executor, ad, reviewKey, requestInfo, loadType, requestId, extra);
            adapter.analyzeAd(parameters, this);
        }

        /**
         * The delay counts from this call, and the message is delivered on the main looper.
         */
        public void scheduleTimeout(long timeoutMillis) {
            Message msg = Message.obtain();
            msg.what = 1;
            sendMessageDelayed(msg, timeoutMillis);
        }

        private String describeResult(AdAnalysisResult result, AdIncidentInfo info) {
            // The same text is used as the report message and as the callback message.
            return "result:" + result + ",info:" + info;
        }

        @Override
        public void onAdAnalyzed(AdAnalysisResult result, AdIncidentInfo info) {
            Logger2.i(TAG, "analyse result:" + result + ", info:" + info);

            // Removing the queued message and clearing the field both stop the timeout work for
            // this task.
            removeMessages(1);
            timeoutRunnable = null;

            String message = describeResult(result, info);
            // Starts at 70012, so results that match no branch, along with the time-limit and
            // click-threshold results, report 70012. For example, BLOCKED_AFTER_AD_DISPLAY gives
            // 70004 and ANALYZE_WILL_PERFORM_ON_DISPLAY gives 70006.
            int code = 70012;

            if (AdAnalysisResult.AD_ANALYZED_ON_LOAD.equals(result)) {
                code = 70003;
            } else if (AdAnalysisResult.INVALID_AD_OBJECT.equals(result)
                    || AdAnalysisResult.UNSUPPORTED_AD_NETWORK.equals(result)
                    || AdAnalysisResult.MISSING_AD_NETWORK_UNIT_ID.equals(result)
                    || AdAnalysisResult.VERSION_MISMATCH.equals(result)) {
                code = 70005;
            } else if (AdAnalysisResult.ANALYZE_WILL_PERFORM_ON_DISPLAY.equals(result)) {
                code = 70006;
            } else if (AdAnalysisResult.TIME_LIMIT_WILL_EXECUTE.equals(result)) {
                code = 70012;
            } else if (AdAnalysisResult.INCIDENT_REPORT.equals(result)
                    || AdAnalysisResult.BLOCKED_BEFORE_AD_DISPLAY.equals(result)
                    || AdAnalysisResult.BLOCKED_AFTER_AD_DISPLAY.equals(result)) {
                code = 70004;
            } else if (AdAnalysisResult.CLICKS_THRESHOLD_WILL_EXECUTE.equals(result)) {
                code = 70012;
            }
            long totalElapsed = SystemClock.elapsedRealtime() - startTime;
            // Requires info to be non-null, since its creative id is read for the report.
            reportAnalyzeResult(executor, ad, reviewKey, requestInfo,
                    loadType, requestId, extra,
                    totalElapsed, code, message, info.getCreativeId());


            // The report is posted before the caller hears the result.
            if (callback != null) {
                callback.onReviewResult(ad, code, message);
            }
        }

        /**
         * Used only for tasks waiting on initialization when it did not succeed. It cancels the
         * timeout and reports 70004 with the init error.
         */
        public void onAnalyzeFailed(String error) {
            removeMessages(1);
            timeoutRunnable = null;
            callback.onReviewResult(ad, 70004, error);
        }
    }

    /**
     * Reads the placement ids from the ad on the executor thread, not the caller's, and builds one
     * AR_ANALYZE_RESULT report whose step field carries the result code, for example 70007 for a
     * timeout.
     */
    private static void postAnalyzeResultReport(Executor executor, final INativeAd ad, final String reviewKey, final AdStatsInfo.RequestInfo requestInfo,
                                                final int loadType, final String requestId, final String extra, final long totalElapsed,
                                                final int resultFlag, final String resultMessage, final String creativeId) {
        executor.execute(new Runnable() {
            public void run() {
                AdStatsInfo.StatsExtra reportExtra = new AdStatsInfo.StatsExtra(SdkConfig.getInstance());
                String adId = ad.getMiPlacementID();
                String adSourceId = ad.getDspPlacementID();
                AdReportHelper.report(new AdReportBean.Builder().setAction(
                        "AR_ANALYZE_RESULT").setStep(String.valueOf(resultFlag)).setMessage(resultMessage).
                        setDspPlacementId(adSourceId).setMiPlacementId(adId).
                        setRequestInfo(requestInfo).setCreativeId(creativeId).
                        setExtraInfo(extra).setReviewKey(reviewKey).
                        setElapsed(totalElapsed).setExtra(reportExtra).setLoadType(loadType).setRequestTag(requestId).build());
            }
        });
    }

    /**
     * Sends the same fields as the result report except the code, message, elapsed time and
     * creative id.
     */
    private static void postAnalyzeReport(final Executor executor, final INativeAd ad, final String reviewKey, final AdStatsInfo.RequestInfo requestInfo,
                                          final int loadType, final String requestId, final String extra) {
        executor.execute(new Runnable() {
            public void run() {
                AdStatsInfo.StatsExtra statsExtra = new AdStatsInfo.StatsExtra(SdkConfig.getInstance());
                String adId = ad.getMiPlacementID();
                String adSourceId = ad.getDspPlacementID();
                AdReportHelper.report(new AdReportBean.Builder().setAction(
                        "AR_ANALYZE").setDspPlacementId(adSourceId).setMiPlacementId(adId).
                        setRequestInfo(requestInfo).setReviewKey(reviewKey).setExtra(statsExtra).
                        setLoadType(loadType).setRequestTag(requestId).
                        setExtraInfo(extra).build());
            }
        });
    }
}
