/*
 * Keeps the cricket match list for the app in one shared instance. loadCricketData asks the remote
 * repository for matches of currentSeries, and the answer comes back through this class's
 * ResultCallback methods: onResult, onError, onTimeout and onFinish. onResult stores the list,
 * retries empty answers, and starts or stops a delayed poll depending on whether matches are live.
 * isLoading blocks a second request until a callback clears it, and two retry counters bound how
 * often failures or empty lists start a new load. fetchMatchList is a separate synchronous path
 * that returns parsed matches directly instead of going through the callbacks.
 */
package com.mi.globalminusscreen.service.cricket;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.bumptech.glide.AppExtensions;
import com.mi.globalminusscreen.service.cricket.repo.receiver.CricketResponseReceiver;
import com.mi.globalminusscreen.service.cricket.pojo.Match;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import ui.callback.ResultCallback;
import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.helper.AppHelper;
import app.tracking.util.AbstractTrackingDecoder;

public final class CricketDataManager implements ResultCallback {
    /**
     * Created lazily by getInstance under a lock on the class.
     */
    public static CricketDataManager instance;
    /**
     * Set only after both broadcast receivers register, so a later registerReceivers call returns
     * at once.
     */
    public final AtomicBoolean isRegistered = new AtomicBoolean(false);
    public final Context context;
    public final AppHelper remoteRepo;
    public final CricketResponseReceiver responseReceiver;
    /**
     * Series id sent with each request. An empty value becomes "featured" before loading, and
     * onResult uses it to drop answers that belong to another series.
     */
    public String currentSeries;
    public boolean isPolling;
    /**
     * Counts retries after onError. Any onResult resets it to 0, so at most two retries run in a
     * row (counts 0 and 1 pass the check, 2 does not).
     */
    public int networkRetryCount;
    /**
     * Uses TaskExecutor's handler when it exists, otherwise the main thread.
     */
    public final Handler handler = TaskExecutor.getHandler() == null ? new Handler(Looper.getMainLooper()) : TaskExecutor.getHandler();
    public final DispatchRunnable pollTask = new DispatchRunnable(this, 0);
    public final CricketDataReceiver matchListReceiver = new CricketDataReceiver(this, 0);
    public final CricketDataReceiver configReceiver = new CricketDataReceiver(this, 1);
    /**
     * Filled, together with tournamentCountDowns, by CricketRemoteConfigLoader from the card
     * config. It stays null until a parse succeeds with that section present.
     */
    public List cricketAds;
    public List tournamentCountDowns;
    /**
     * Last accepted match list, written under this instance's lock in onResult.
     */
    public List matches;
    /**
     * Live flag from the last accepted result. It picks the request interval and decides whether
     * onTimeout restarts polling.
     */
    public boolean hasLiveMatches;
    /**
     * True from the start of a request until onResult, onError or onTimeout clears it.
     */
    public boolean isLoading;
    /**
     * Counts reloads after empty or null answers. Values 0, 1 and 2 each allow one more reload, so
     * three in total; it resets when a non-empty list for the current series arrives.
     */
    public int emptyListRetryCount = 0;
    public int selectedIndex = -1;
    public int mAppWidgetId = -1;
    public ResultReceiver mResultReceiver;
    public boolean mDataRequested;

    public CricketDataManager(Context context) {
        // Keeps the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        this.remoteRepo = AppHelper.getInstance();
        this.responseReceiver = new CricketResponseReceiver(context);
        MethodRecorder.i(13786);
        // Starts the remote config load in the background with refresh false, so cricketAds and
        // tournamentCountDowns are filled some time after construction.
        TaskExecutor.execute(new CricketRemoteConfigLoader(this, false));
        MethodRecorder.o(13786);
    }

    /**
     * Double-checked creation. The first caller's context builds the instance, and later calls
     * ignore their argument.
     */
    public static CricketDataManager getInstance(Context context) {
        MethodRecorder.i(13789);
        if (instance == null) {
            Class<CricketDataManager> cls = CricketDataManager.class;
            synchronized (cls) {
                if (instance == null) {
                    instance = new CricketDataManager(context);
                }
            }
        }
        CricketDataManager result = instance;
        MethodRecorder.o(13789);
        return result;
    }

    /**
     * Only one request can run at a time, and only while a network is connected. z is passed
     * unchanged as the request's second argument.
     */
    public final void loadCricketData(boolean z) {
        MethodRecorder.i(13793);
        StringBuilder sb = new StringBuilder("loadCricketData: ");
        sb.append(z);
        sb.append(", shouldClearCache: false");
        Logger2.debug("Cricket-DataManager", sb.toString());
        if (!isLoading) {
            if (AppUtils.isNetworkConnected()) {
                isLoading = true;
                // The callback is set before the request, so the answer reaches onResult, onError
                // or onTimeout on this manager.
                this.responseReceiver.setCallback(this);
                if (TextUtils.isEmpty(currentSeries)) {
                    currentSeries = "featured";
                }
                AppHelper appHelper = this.remoteRepo;
                String str = this.currentSeries;
                MethodRecorder.i(13800);
                // Poll every minute while matches are live, otherwise every 30 minutes
                long j = this.hasLiveMatches ? 60000 : 1800000;
                MethodRecorder.o(13800);
                CricketResponseReceiver cricketResponseReceiver = this.responseReceiver;
                Context context = this.context;
                appHelper.getClass();
                // The interval comes from hasLiveMatches of the previous result. For example,
                // after a live answer the next request passes 60000 and after a non-live one
                // 1800000.
                AppHelper.requestMatchList(context, z, str, j, cricketResponseReceiver, true);
            } else {
                // Offline, nothing is requested and no callback fires, so a new load needs another
                // call.
                isLoading = false;
            }
        }
        MethodRecorder.o(13793);
    }

    /**
     * Registers two exported receivers, one for the match-list update action and one for the
     * cricket config update action.
     */
    public final void registerReceivers() {
        Context context = this.context;
        MethodRecorder.i(13798);
        AtomicBoolean atomicBoolean = this.isRegistered;
        if (atomicBoolean.get()) {
            MethodRecorder.o(13798);
            return;
        }
        try {
            CricketDataReceiver cricketDataReceiver = this.matchListReceiver;
            MethodRecorder.i(13635);
            AbstractTrackingDecoder.registerExportedReceiver(app.util.AppUtils.getAppContext(context), cricketDataReceiver, new IntentFilter("acation_update_cricket_match_list"));
            MethodRecorder.o(13635);
            CricketDataReceiver cricketDataReceiver2 = this.configReceiver;
            MethodRecorder.i(13639);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mi.globalminusscreen.cricket_config_update");
            AbstractTrackingDecoder.registerExportedReceiver(context, cricketDataReceiver2, intentFilter);
            MethodRecorder.o(13639);
            // Reached only if both registrations returned. If either throws, the flag stays false
            // and a later call runs the registration again.
            atomicBoolean.set(true);
        } catch (Exception e) {
            StringBuilder sb = new StringBuilder("register CricketDataManager e");
            app.util3.AppUtils.logException(e, sb, "Cricket-DataManager");
        }
        MethodRecorder.o(13798);
    }

    /**
     * The isPolling guard keeps a single poll pending. While one is queued, further calls post
     * nothing and their delay is ignored; for example, onTimeout(30000) during polling leaves the
     * existing schedule.
     */
    public final void startPollingForLiveMatches(long j) {
        MethodRecorder.i(13795);
        Logger2.debug("Cricket-DataManager", "startPollingForLiveMatches pollDelay = " + j);
        if (!isPolling) {
            isPolling = true;
            this.handler.postDelayed(pollTask, j);
        }
        MethodRecorder.o(13795);
    }

    /**
     * Blocks the caller until the response string is returned and parsed, and returns null when
     * offline. An empty series falls back to the favourite tournament id without storing it in
     * currentSeries.
     */
    public final List<Match> fetchMatchList() {
        MethodRecorder.i(13810);
        Context context = this.context;
        if (AppUtils.isNetworkConnected()) {
            String str = this.currentSeries;
            if (TextUtils.isEmpty(str)) {
                str = app.util.AppUtils.getFavTournamentId();
            }
            this.remoteRepo.getClass();
            MethodRecorder.i(13706);
            MethodRecorder.i(13688);
            MethodRecorder.o(13688);
            MethodRecorder.i(13694);
            String str2 = AppExtensions.fetchCricketData(context, "ACTION_GET_CRICKET_MATCH_LIST", str);
            MethodRecorder.o(13694);
            MethodRecorder.o(13706);
            List<Match> list = app.util.AppUtils.parseMatchList(str2);
            MethodRecorder.o(13810);
            return list;
        }
        MethodRecorder.o(13810);
        return null;
    }

    @Override
    public final void onError() {
        MethodRecorder.i(13806);
        Logger2.debug("Cricket-DataManager", "onError : ");
        isLoading = false;
        StringBuilder sb = new StringBuilder("network error networkRetryCount: ");
        sb.append(networkRetryCount);
        Logger2.error("Cricket-DataManager", sb.toString());
        if (networkRetryCount <= 1 && AppUtils.isNetworkConnected()) {
            Logger2.info("Cricket-DataManager", "retrying network...");
            networkRetryCount++;
            loadCricketData(true);
        }
        MethodRecorder.o(13806);
    }

    @Override
    public final void onResult(String str, List list, boolean z) {
        MethodRecorder.i(13804);
        Logger2.debug("Cricket-DataManager", "onMatchListFetched ");
        isLoading = false;
        networkRetryCount = 0;
        if (list != null) {
            if (list.size() != 0) {
                Logger2.debug("Cricket-DataManager", "onMatchListFetched matches.size() != 0");
                String series;
                // With no series chosen yet, adopt the answer's series, so the check below accepts
                // it.
                if (TextUtils.isEmpty(this.currentSeries)) {
                    series = str;
                } else {
                    series = this.currentSeries;
                }
                this.currentSeries = series;
                // Only accept results for the series currently being shown
                if (series.equals(str)) {
                    this.emptyListRetryCount = 0;
                    this.hasLiveMatches = z;
                    synchronized (this) {
                        MethodRecorder.i(13803);
                        Logger2.debug("Cricket-DataManager", "setMatchList matches.size() = " + list.size());
                        this.matches = list;
                        MethodRecorder.o(13803);
                    }
                    Logger2.debug("Cricket-DataManager", "matchListResponse in IxbeNo");
                    // A live answer schedules the next poll in a minute. A non-live answer cancels
                    // any pending poll and clears isPolling.
                    if (z) {
                        startPollingForLiveMatches(60000L);
                    } else if (this.isPolling) {
                        MethodRecorder.i(13796);
                        if (this.isPolling) {
                            this.isPolling = false;
                            DispatchRunnable dispatchRunnable = this.pollTask;
                            Handler handler = this.handler;
                            handler.removeCallbacks(dispatchRunnable);
                        }
                        MethodRecorder.o(13796);
                    }
                }
                MethodRecorder.o(13804);
                return;
            }
        }
        // A null or empty list falls back to the featured series and reloads. isLoading was
        // already cleared above, so the reload passes its guard while emptyListRetryCount is 0, 1
        // or 2.
        Logger2.debug("Cricket-DataManager", "onMatchListFetched matches.size() == 0");
        this.currentSeries = "featured";
        if (this.emptyListRetryCount <= 2) {
            loadCricketData(true);
            this.emptyListRetryCount++;
        }
        MethodRecorder.o(13804);
    }

    @Override
    public final void onFinish() {
        MethodRecorder.i(13805);
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        Logger2.debug("Cricket-DataManager", "updating last fetch time for match list");
        this.remoteRepo.getClass();
        MethodRecorder.i(13704);
        AppHelper.lastMatchListRequestTime = timeInMillis;
        MethodRecorder.o(13704);
        MethodRecorder.o(13805);
    }

    @Override
    public final void onTimeout(long j) {
        MethodRecorder.i(13807);
        isLoading = false;
        if (this.hasLiveMatches) {
            startPollingForLiveMatches(j);
        }
        MethodRecorder.o(13807);
    }
}
