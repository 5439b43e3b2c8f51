/*
 * Runs debounced searches on a dedicated background thread. Each doSearch call drops any queued
 * run, then posts a BranchSearchRunnable after a configurable delay; the runnable gets this
 * instance, the query, a stats object, both handlers and the current mode. The constructor copies
 * recall strategy preferences into RecallConfig statics before any search runs. query, cancelled
 * and callbackProxy are shared state: doSearch resets them and cancel clears them. cancel always
 * stops the current SearchBarCallbackProxy, and only with true does it also drop queued runs.
 */
package com.mi.selletec.ui.globalsearch.control;

import app.util4.Logger2;
import dramerex.pc_2;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.search2.SearchBarCallbackProxy;

import com.bumptech.glide.load.engine.SearchRequestResult;
import com.mi.selletec.settings.ExceptionInfo;
import com.mi.selletec.strategy.local.recall.RecallConfig;
import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.globalsearch.GlobalSearchContainerLayout;
import com.mi.selletec.ui.globalsearch.searchPage.suggests.SuggestType;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;
import com.mi.globalminusscreen.service.track.TrackingTask;

import config.AppConfig;
import config.SearchConfig;

import io.sentry.hints.h;

import java.util.ArrayList;
import java.util.Map;

import loader.ImageLoader;

import androidx.camera.core.impl.utils.CommonUtils;

import app.finder.search.SearchExecutor;
import app.search3.SearchStateHolder;

import stats.SearchStats;

import app.search2.SearchSuggestFactory;

import app.executor.ThreadPools;

import user.UserUtils;

public final class GlobalSearchAlgorithm implements SearchExecutor {
    public static final SearchRequestResult emptyResult = new SearchRequestResult(21, "", new ArrayList());
    /**
     * Latest query passed to doSearch; cancel(true) sets it to null.
     */
    public String query;
    public SearchBarCallbackProxy callbackProxy;
    public boolean cancelled;
    /**
     * Mode handed to each new BranchSearchRunnable; it starts at -1, and no code in this class
     * changes it.
     */
    public int searchMode = -1;
    public final h resultCache = new h(9);
    public final GlobalSearchContainerLayout container;
    /**
     * Queue that doSearch clears before each post and that cancel(true) clears outright.
     */
    public final Handler searchHandler;
    public final Handler ragHandler;

    public GlobalSearchAlgorithm(GlobalSearchContainerLayout globalSearchContainerLayout) {
        this.container = globalSearchContainerLayout;
        // Each instance starts two looper threads. Searches are posted to the first, and the
        // second's handler is only passed along to every BranchSearchRunnable.
        HandlerThread handlerThread = new HandlerThread("GlobalSearchAlgorithm");
        handlerThread.start();
        this.searchHandler = new Handler(handlerThread.getLooper());
        HandlerThread handlerThread2 = new HandlerThread("AiLocalRag");
        handlerThread2.start();
        this.ragHandler = new Handler(handlerThread2.getLooper());
        int previousStrategy = RecallConfig.appVariant;
        // All preference defaults are 1, except the similarity level, which defaults to 2. These
        // values go into RecallConfig statics, so the most recently constructed instance sets
        // them for every caller.
        int correctionStrategy = ((SharedPreferences) AppConfig.getSettings().preferences).getInt("correction_and_order_strategy", 1);
        int abbreviationStrategy = ((SharedPreferences) AppConfig.getSettings().preferences).getInt("abbreviation_strategy", 1);
        int categoryStrategy = ((SharedPreferences) AppConfig.getSettings().preferences).getInt("categories_applications", 1);
        int associationStrategy = ((SharedPreferences) AppConfig.getSettings().preferences).getInt("association_application", 1);
        int similarityLevel = ((SharedPreferences) AppConfig.getSettings().preferences).getInt("similarity_threshold", 2);
        boolean widgetEnabled = WidgetManager.isWidgetEnabled();
        RecallConfig.appVariant = correctionStrategy;
        RecallConfig.vocabularyVariant = abbreviationStrategy;
        RecallConfig.algorithmVariant = categoryStrategy;
        RecallConfig.legacyVariant = associationStrategy;
        RecallConfig.searchEnabled = widgetEnabled;
        // Map the configured level to a threshold, falling back to 0.8
        Double threshold = (Double) ((Map) RecallConfig.scoreThresholds).get(similarityLevel);
        double similarityThreshold;
        // Unboxing happens only after the null check. For example, with the default level 2 the
        // map entry for key 2 is used if present, otherwise 0.8.
        if (threshold != null) {
            similarityThreshold = threshold;
        } else {
            similarityThreshold = 0.8;
        }
        RecallConfig.matchThreshold = similarityThreshold;
        // Values are read back from RecallConfig after assignment. The log line holds the
        // correction, abbreviation and category strategies and the threshold, but not the
        // association strategy or the widget flag.
        int loggedCorrection = RecallConfig.appVariant;
        int loggedAbbreviation = RecallConfig.vocabularyVariant;
        int loggedCategory = RecallConfig.algorithmVariant;
        Logger2.d("RecallStrategyConfig",
                pc_2.q(loggedCorrection, loggedAbbreviation, "initConfig: ", " ", " ").append(loggedCategory).append(" ").append(similarityThreshold).toString());
    }

    @Override // app.search3.SearchExecutor
    public final void doSearch(String str, SearchStateHolder searchStateHolder) {
        CommonUtils.logDebug("GlobalSearchAlgorithm", "doSearch():" + str);
        // Initializes ImageLoader lazily, only if it is not yet initialized, its mode is 1 and the
        // user is unlocked. init runs inline only on the main thread; otherwise a TrackingTask is
        // sent to the shared executor instead.
        if (!ImageLoader.initialized && ImageLoader.mode == 1 && UserUtils.isUserUnlocked()) {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                ImageLoader.init(FinderAppDelegate.application);
            } else {
                ThreadPools.executor.execute(new TrackingTask(15));
            }
        }
        // A fresh proxy is made per search, flagged by whether the query is non-empty; replacing
        // the field means a later cancel reaches only this latest proxy.
        this.callbackProxy = new SearchBarCallbackProxy(this.container, !TextUtils.isEmpty(str));
        Logger2.d("GlobalSearchAlgorithm", "[config]" + SearchConfig.getConfigString() + "[query]" + str);
        this.query = str;
        this.cancelled = false;
        // Dropping queued runs before posting makes rapid calls collapse. Typing "ab" within the
        // delay removes the run for "a", so only "ab" executes.
        this.searchHandler.removeCallbacksAndMessages(null);
        ExceptionInfo exceptionInfo = new ExceptionInfo(str);
        ((SearchStats) exceptionInfo.stats).searchStartTime = System.currentTimeMillis();
        Handler searchHandler = this.searchHandler;
        // The delay is 0 ms for an empty query and otherwise the "search_jitter" preference, 200
        // ms by default. searchMode is captured now, so later changes to the field don't affect
        // this run.
        searchHandler.postDelayed(new BranchSearchRunnable(this, str, exceptionInfo, searchHandler, this.ragHandler, this.searchMode),
                TextUtils.isEmpty(str) ? 0L : ((SharedPreferences) AppConfig.getSettings().preferences).getInt("search_jitter", 200));
    }

    @Override // app.search3.SearchExecutor
    public final void cancel(boolean z3) {
        // The flag takes the argument as given, so cancel(false) clears a previous cancellation
        // instead of setting one.
        this.cancelled = z3;
        SuggestType suggestProvider = SearchSuggestFactory.suggestProvider;
        // Only a true argument forgets the query and drops queued search runs.
        if (z3) {
            this.query = null;
            this.searchHandler.removeCallbacksAndMessages(null);
        }
        SearchBarCallbackProxy searchBarCallbackProxy = this.callbackProxy;
        // The proxy is null until the first doSearch. Otherwise it is marked cancelled and its
        // results emptied under its lock whatever the argument, so cancel(false) still marks it
        // cancelled.
        if (searchBarCallbackProxy != null) {
            synchronized (searchBarCallbackProxy.lock) {
                Logger2.d("SearchBarCallbackProxy", "SearchBarCallbackProxy cancel");
                searchBarCallbackProxy.cancelled = true;
                searchBarCallbackProxy.results.clear();
            }
        }
    }
}
