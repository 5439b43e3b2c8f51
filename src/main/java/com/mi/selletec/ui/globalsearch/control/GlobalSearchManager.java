/*
 * Runs global searches on its own background Handler, delaying each query briefly and then handing
 * it to a BranchSearchRunnable. The constructor starts two HandlerThreads, one for search and one
 * for AI work. It also copies recall strategy settings from preferences into RecallConfig's static
 * fields, so each new manager overwrites them. doSearch2 replaces the callback proxy, stores the
 * query, drops any search still waiting and schedules a new one. cancel clears the waiting work
 * and stops the current proxy. The runnable receives this manager itself.
 */
package com.mi.selletec.ui.globalsearch.control;

import dramerex.ic_2;

import app.search.ai.AiSearchManager;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.work.impl.model.i_2;

import finder.config.FinderRemoteConfig;
import finder.config.SearchConfig;
import app.executor.ThreadPools;
import app.util3.AppUtils;
import app.util4.Logger2;
import app.finder3.FinderSdkManager;
import app.finder3.SearchAlgorithm;
import search.SearchResultBase;
import app.search2.SearchBarCallbackProxy;
import app.network.AppSearchHelper;
import stats.HttpRequestCounter;

import com.fasterxml.jackson.annotation.PushAndAttestationHelpers;
import com.mi.selletec.strategy.local.recall.RecallConfig;
import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.globalsearch.SearchContainerView;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;
import app.task.MaintenanceTask;

import java.util.ArrayList;
import java.util.Map;

public final class GlobalSearchManager implements SearchAlgorithm {
    /**
     * Replaced on every doSearch2 call, so cancel reaches only the most recent proxy.
     */
    public SearchBarCallbackProxy searchCallback;
    public final Handler aiHandler;
    public final SearchContainerView searchView;
    public final AiSearchManager resultCache;
    public final Handler searchHandler;
    /**
     * Read once when the class loads; later changes to the best-match wait time are not seen here.
     */
    public final static Long DEFAULT_JITTER = (long) SearchConfig.getBestMatchWaitTime();
    public String query;
    public boolean cancelled;
    /**
     * Starts at -1 and is passed as-is to each BranchSearchRunnable.
     */
    public int strategy;

    public static final AppSearchHelper EMPTY_RESULT =
        new AppSearchHelper(
            21,
            "", 
            new ArrayList()); // 空容器

    public GlobalSearchManager(SearchContainerView searchContainerView) {
        this.strategy = -1;
        this.resultCache = new AiSearchManager(0);
        this.searchView = searchContainerView;
        // Search runnables and AI work get separate loopers, so work posted to one queue never
        // waits behind the other.
        HandlerThread handlerThread = new HandlerThread("GlobalSearchAlgorithm");
        handlerThread.start();
        Handler thread_0 = new Handler(handlerThread.getLooper());
        this.searchHandler = thread_0;
        HandlerThread handlerThread2 = new HandlerThread("AiLocalRag");
        handlerThread2.start();
        Handler thread_1 = new Handler(handlerThread2.getLooper());
        this.aiHandler = thread_1;
        // When a preference is missing, every strategy defaults to 1 and the similarity level
        // defaults to 2.
        int correctionStrategy = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("correction_and_order_strategy", 1);
        int abbreviationStrategy = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("abbreviation_strategy", 1);
        int categoryStrategy = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("categories_applications", 1);
        int associationStrategy = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("association_application", 1);
        int similarityLevel = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("similarity_threshold", 2);
        boolean widgetEnabled = WidgetManager.isWidgetEnabled();
        RecallConfig.appVariant = correctionStrategy;
        RecallConfig.vocabularyVariant = abbreviationStrategy;
        RecallConfig.algorithmVariant = categoryStrategy;
        RecallConfig.legacyVariant = associationStrategy;
        RecallConfig.searchEnabled = widgetEnabled;
        // Unknown similarity levels fall back to a threshold of 0.8
        Double threshold = (Double) ((Map) RecallConfig.scoreThresholds).get(similarityLevel);
        double similarityThreshold;
        if (threshold != null) {
            similarityThreshold = threshold;
        } else {
            similarityThreshold = 0.8;
        }
        // For example, level 2 uses the threshold that scoreThresholds maps to 2.
        RecallConfig.matchThreshold = similarityThreshold;
        int correctionOrder = RecallConfig.appVariant;
        int abbreviationOrder = RecallConfig.vocabularyVariant;
        int categoryOrder = RecallConfig.algorithmVariant;
        AppUtils.logDebug("RecallStrategyConfig",
                ic_2.r(correctionOrder, abbreviationOrder, "initConfig: ", " ", " ").append(categoryOrder).append(" ").append(similarityThreshold).toString());
    }

    @Override
    public final void doSearch2(String searchQuery, SearchResultBase searchResultBase) {
        Logger2.info("GlobalSearchAlgorithm", "doSearch():" + searchQuery);

        // 确保 Finder SDK 已初始化
        if (!FinderSdkManager.initialized && FinderSdkManager.queryMode == 1 && PushAndAttestationHelpers.t()) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                FinderSdkManager.initSdk(FinderAppDelegate.application);
            } else {
                ThreadPools.BACKGROUND.execute(new MaintenanceTask(20));
            }
        }

        // Each search gets a fresh proxy, so cancelling an earlier proxy cannot affect this one.
        SearchBarCallbackProxy searchBarCallbackProxy = new SearchBarCallbackProxy(this.searchView, 
            !TextUtils.isEmpty(searchQuery) // true:用户主动搜索, false:默认无查询 
        );
        this.searchCallback = searchBarCallbackProxy;
        AppUtils.logDebug("GlobalSearchAlgorithm", "[config]" + FinderRemoteConfig.getRemoteFinderSwitch() + "[query]" + searchQuery);

        this.query = searchQuery;
        this.cancelled = false;
        // Removing every pending callback acts as a debounce. If 'a', 'ab' and 'abc' arrive within
        // the delay, only the 'abc' runnable stays queued.
        this.searchHandler.removeCallbacksAndMessages(null);
        i_2 workRequest = new i_2(this.query);
        ((HttpRequestCounter) workRequest.j).firstRequestTime = System.currentTimeMillis();

        // An empty query runs at once; otherwise the delay is the 'search_jitter' preference in
        // milliseconds, default 200.
        Long jitter = TextUtils.isEmpty(searchQuery) ? 0L :
                ((SharedPreferences)SearchConfig.getPrefs().delegate).getInt("search_jitter", 200);

        this.searchHandler.postDelayed(
                new BranchSearchRunnable(this, searchQuery, workRequest, this.searchHandler, this.aiHandler,
                            strategy), 
                    jitter);
    }

    @Override
    public final void cancel(boolean z) {
        // cancelled is set from the argument even when it is false, but the query and the queued
        // runnables are dropped only when it is true.
        this.cancelled = z;
        if (z) {
            this.query = null;
            this.searchHandler.removeCallbacksAndMessages(null);
        }
        // The proxy is stopped in both cases: under its lock it is marked cancelled and its
        // pending actions are discarded.
        SearchBarCallbackProxy searchBarCallbackProxy = this.searchCallback;
        if (searchBarCallbackProxy != null) {
            synchronized (searchBarCallbackProxy.lock) {
                AppUtils.logDebug("SearchBarCallbackProxy", "SearchBarCallbackProxy cancel");
                searchBarCallbackProxy.cancelled = true;
                searchBarCallbackProxy.pendingActions.clear();
            }
        }
    }
}
