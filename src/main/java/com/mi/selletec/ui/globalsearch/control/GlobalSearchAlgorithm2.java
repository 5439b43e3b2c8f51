/*
 * Runs a global search query on a dedicated background thread and lets that search be cancelled.
 * Construction starts two handler threads and copies recall strategy settings from preferences
 * into the static RecallConfig. doSearch installs a fresh SearchBarCallbackProxy for the query,
 * clears its results, drops any queued work and posts one GlobalSearchAlgorithm task that carries
 * this object and both handlers. cancel stops queued work and marks the current proxy cancelled.
 */
package com.mi.selletec.ui.globalsearch.control;

import dramerex.ic;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.config.FinderRemoteConfig;
import finder.config.SearchConfig;

import com.bumptech.glide.load.engine.SearchRequestResult;
import com.mi.selletec.settings.SearchSettings;
import com.mi.selletec.strategy.local.recall.RecallConfig;
import com.mi.selletec.ui.globalsearch.GlobalSearchContainerLayout;
import app.finder.globalsearch.SuggestionsHolder;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;

import com.mi.globalminusscreen.utils.DebugLog;
import app.pelnofen.SearchStats;
import k6.SearchResultBase;
import k6.Searcher;
import app.search.controller.SearchServices;
import app.search2.SearchBarCallbackProxy;
import app.util5.SeparateAppSearchHelper;
import utils.CricketUtils;

import java.util.ArrayList;
import java.util.Map;

public final class GlobalSearchAlgorithm2 implements Searcher {
    public static final SearchRequestResult EMPTY_RESULTS = new SearchRequestResult(21, new ArrayList(), "");
    public String lastQuery;
    public SearchBarCallbackProxy resultsView;
    public boolean cancelled;
    public int lastRequestId = -1;
    public final SeparateAppSearchHelper pendingTasks = new SeparateAppSearchHelper();
    public final GlobalSearchContainerLayout container;
    /**
     * Runs search tasks one at a time on the GlobalSearchAlgorithm thread; doSearch empties its
     * queue before each post.
     */
    public final Handler algorithmHandler;
    /**
     * Handed to each search task. It has its own thread, so its messages never share a queue with
     * algorithmHandler, and neither doSearch nor cancel clears it.
     */
    public final Handler localRagHandler;

    public GlobalSearchAlgorithm2(GlobalSearchContainerLayout globalSearchContainerLayout) {
        this.container = globalSearchContainerLayout;
        // Each thread must be started before getLooper is called, since getLooper returns null for
        // a thread that is not yet alive.
        HandlerThread handlerThread = new HandlerThread("GlobalSearchAlgorithm");
        handlerThread.start();
        this.algorithmHandler = new Handler(handlerThread.getLooper());
        HandlerThread handlerThread2 = new HandlerThread("AiLocalRag");
        handlerThread2.start();
        this.localRagHandler = new Handler(handlerThread2.getLooper());
        int previousStrategy = RecallConfig.appVariant;
        // Strategy values are read from prefs, defaulting to 1, and written into the static
        // RecallConfig on every construction.
        int correctionAndOrderStrategy = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("correction_and_order_strategy", 1);
        int abbreviationStrategy = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("abbreviation_strategy", 1);
        int categoriesApplications = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("categories_applications", 1);
        int similarityThreshold = ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("similarity_threshold", 1);
        boolean zIsWidgetEnabled = WidgetManager.isWidgetEnabled();
        RecallConfig.appVariant = correctionAndOrderStrategy;
        RecallConfig.vocabularyVariant = abbreviationStrategy;
        RecallConfig.algorithmVariant = categoriesApplications;
        RecallConfig.searchEnabled = zIsWidgetEnabled;
        // The similarity_threshold pref is used as a key into scoreThresholds, autoboxed to
        // Integer. A key with no entry falls back to 0.7, so a stored value that is missing from
        // the map yields a matchThreshold of 0.7.
        Double d = (Double) ((Map) RecallConfig.scoreThresholds).get(similarityThreshold);
        double dDoubleValue = d != null ? d.doubleValue() : 0.7d;
        RecallConfig.matchThreshold = dDoubleValue;
        int i11 = RecallConfig.appVariant;
        int i12 = RecallConfig.vocabularyVariant;
        int i13 = RecallConfig.algorithmVariant;
        // Logs the values just written to RecallConfig in this order: app variant, vocabulary
        // variant, algorithm variant, then threshold.
        CricketUtils.logDebug("RecallStrategyConfig", ic.r(i11, i12, "initConfig: ", " ", " ").append(i13).append(" ").append(dDoubleValue).toString());
    }

    /**
     * Each call replaces the current search. A new proxy is created for the query, old results are
     * cleared, and only the newest query's task is left queued on algorithmHandler.
     */
    @Override
    public final void doSearch(String query, SearchResultBase searchResultBase) {
        DebugLog.print("GlobalSearchAlgorithm", "doSearch():" + query);
        boolean hasQuery = !TextUtils.isEmpty(query);
        GlobalSearchContainerLayout container = this.container;
        // A fresh proxy per call replaces the one that cancel marks. hasQuery is false for a null
        // or empty query.
        this.resultsView = new SearchBarCallbackProxy(container, hasQuery);
        CricketUtils.logDebug("GlobalSearchAlgorithm", "[config]" + FinderRemoteConfig.getConfigDescription() + "[query]" + query);
        SearchBarCallbackProxy searchBarCallbackProxy = this.resultsView;
        CricketUtils.logDebug("SearchBarCallbackProxy", "SearchBarCallbackProxy clearResults");
        searchBarCallbackProxy.callback.clearResults();
        this.lastQuery = query;
        // Reset so that a cancel(true) from the previous query does not carry over into this one.
        cancelled = false;
        Handler handler = algorithmHandler;
        // Drops queued tasks from earlier queries; a task that is already running is not
        // interrupted by this.
        handler.removeCallbacksAndMessages(null);
        SearchSettings searchSettings = new SearchSettings(query);
        ((SearchStats) searchSettings.stats).startTime = System.currentTimeMillis();
        Handler ragHandler = this.localRagHandler;
        int requestId = this.lastRequestId;
        handler.post(new GlobalSearchAlgorithm(this, query, searchSettings, handler, ragHandler, requestId));
    }

    /**
     * cancel(true) forgets the query and empties the search queue, while cancel(false) only resets
     * the flag. In both cases the current proxy, if there is one, is marked cancelled and its
     * pending tasks are cleared under its lock.
     */
    @Override
    public final void cancel(boolean z) {
        this.cancelled = z;
        SuggestionsHolder suggestionsHolder = SearchServices.suggestProvider;
        if (z) {
            this.lastQuery = null;
            this.algorithmHandler.removeCallbacksAndMessages(null);
        }
        SearchBarCallbackProxy searchBarCallbackProxy = this.resultsView;
        // resultsView stays null until the first doSearch.
        if (searchBarCallbackProxy != null) {
            synchronized (searchBarCallbackProxy.lock) {
                CricketUtils.logDebug("SearchBarCallbackProxy", "SearchBarCallbackProxy cancel");
                searchBarCallbackProxy.cancelled = true;
                searchBarCallbackProxy.pendingTasks.clear();
            }
        }
    }
}
