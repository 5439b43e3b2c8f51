/*
 * Decides, from the query and searchType held by the BranchSearchRunnable it wraps, which result
 * sources a search shows, how many results it allows and which recallers each source uses. Most
 * source checks reject an empty query first, then read a preference switch, then test searchType:
 * -1 admits apps, settings, shortcuts, SMS and files, while 256, 258 and 259 admit only apps,
 * settings and files respectively. Admitted sources mostly report the search through
 * PackageVersionUtils.reportSearch. Recaller lists live in the shared static
 * RecallConfig.recentCache and are built on first use.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.text.TextUtils;

import com.mi.selletec.strategy.local.recall.RecallConfig;
import com.mi.selletec.ui.globalsearch.aipredict.EngineHolder;
import com.mi.selletec.ui.globalsearch.aipredict.StackAiEngine;
import com.mi.selletec.ui.globalsearch.aipredict.TopStackPredictTask;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;
import com.mi.globalminusscreen.request.core.PackageVersionUtils;
import com.xiaomi.aicr.cognition.CognitionManagerBase;

import finder.config.SearchConfig;
import app.selletec.loader.LoaderHolder;
import app.recall.CategoryVocabularyRecaller;
import app.recall.FuzzyMatchRecaller;
import app.recall.OriginalRecaller;
import app.recall.VocabularyRecaller;
import app.recall.WidgetRecaller;
import com.mi.selletec.ui.globalsearch.utils.SearchUtils;
import app.searchable.SearchableAppChecker;
import app.startup.StartupTracker;
import app.config4.ConfigSyncManager;
import tracking.SearchEvents;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class SuggestionProvider extends android.support.v4.media.MultiRoleCallback {
    /**
     * Read afresh on every call, so each answer follows the runnable's current query and
     * searchType rather than values captured at construction.
     */
    public final BranchSearchRunnable context;

    public SuggestionProvider(BranchSearchRunnable branchSearchRunnable) {
        super(4);
        this.context = branchSearchRunnable;
    }

    // Whether settings results are shown for the current query.
    @Override
    public boolean H() {
        String query = context.query;
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        // The switch defaults to true, so settings stay searchable unless the preference was
        // stored as false.
        boolean isSearchable = SearchConfig.getBooleanPref("setting_is_open_or_not", true);
        if (!isSearchable) {
            return false;
        }
        // Under -1 the search is reported and settings are admitted; 258 admits them without a
        // report; every other type hides them.
        if (context.searchType == -1) {
            int i = SearchEvents.eventType;
            PackageVersionUtils.reportSearch("settings", "", query);
            return true;
        } else if (context.searchType == 258) {
            return true;
        } else {
            return false;
        }
    }

    // Whether SMS results are shown for the current query.
    @Override
    public boolean J() {
        String query = context.query;
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        // If either check on the messaging package is true, SMS results are hidden before
        // permission or searchType is looked at.
        if (SearchableAppChecker.INSTANCE.isSearchable("com.android.mms") || SearchConfig.isPrefEnabledForKey("com.android.mms")) {
            return false;
        }
        // SMS results only appear in a search of type -1.
        if (context.searchType != -1) {
            return false;
        }
        // Both the READ_SMS permission and an opt-in switch that defaults to false are needed, so
        // SMS stays off until that preference is set true.
        boolean isEnabledCached = SearchUtils.INSTANCE.hasPermission(LoaderHolder.state.context, "android.permission.READ_SMS") && SearchConfig.getBooleanPref("sms_is_open_or_not", false);
        // The search is reported only when SMS results are actually admitted.
        if (isEnabledCached) {
            int i = SearchEvents.eventType;
            PackageVersionUtils.reportSearch(SearchableSource.SMS.getReportName(), "", query);
        }
        return isEnabledCached;
    }

    // Whether shortcut results are shown for the current query.
    @Override
    public boolean I() {
        String query = context.query;
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        boolean isEnabled = SearchConfig.getBooleanPref("searchable_switch_shortcuts", true);
        if (!isEnabled) {
            return false;
        }
        // Shortcuts appear only under -1; any other type hides them even with the switch on.
        if (context.searchType == -1) {
            int i = SearchEvents.eventType;
            PackageVersionUtils.reportSearch("shortcuts", "", query);
            return true;
        }
        return false;
    }

    // Whether local app results are shown; with no query, whether recommended apps are shown.
    @Override
    public boolean F() {
        String query = context.query;
        if (TextUtils.isEmpty(query)) {
            // Unlike the other sources, an empty query does not simply mean false here: the answer
            // defers to the home recommended-apps setting.
            return SearchConfig.isHomeRecommendAppsOpen();
        }
        if (!SearchConfig.getBooleanPref("app_is_open_or_not", true)) {
            return false;
        }
        // -1 reports and admits local apps; 256 admits them without a report.
        if (context.searchType == -1) {
            int i = SearchEvents.eventType;
            PackageVersionUtils.reportSearch("local_app", "", query);
            return true;
        } else if (context.searchType == 256) {
            return true;
        } else {
            return false;
        }
    }

    // Whether service card results are shown for the current query.
    @Override
    public boolean K() {
        String query = context.query;
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        boolean isSearchable = SearchConfig.getBooleanPref("switch_widget", true);
        if (!isSearchable) {
            return false;
        }
        // There is no searchType test here, so with the switch on and WidgetManager enabled,
        // service cards are admitted and reported for any type, e.g. 258 as well as -1.
        if (WidgetManager.isEnabled()) {
            int i = SearchEvents.eventType;
            PackageVersionUtils.reportSearch("service_card", "", query);
            return true;
        }
        return false;
    }

    // Whether file explorer results are shown for the current query.
    @Override
    public boolean G() {
        String query = context.query;
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        // Files have no preference switch and no report; any non-empty query under -1 admits them.
        if (context.searchType == -1) {
            return true;
        }
        // Type 259 also requires the file explorer package check to pass; otherwise the answer is
        // false.
        if (context.searchType == 259 && SearchableAppChecker.INSTANCE.isEnabledCached("com.mi.android.globalFileexplorer")) {
            return true;
        }
        return false;
    }

    // Listener for the current query, or null when there is none.
    @Override
    public SearchUtils i() {
        String query = context.query;
        if (TextUtils.isEmpty(query)) {
            return null;
        }
        // A new listener is made on each call, each pointing back at this provider.
        return new SearchInputListener(this);
    }

    // Maximum number of results.
    @Override
    public int m() {
        // Any type other than -1 takes its cap from configuration; type -1 is fixed at 10.
        if (context.searchType != -1) {
            return SearchConfig.getTargetSearchResultLimit();
        }
        return 10;
    }

    // View type: 1 without a query, 3 with one.
    @Override
    public int q() {
        if (TextUtils.isEmpty(context.query)) {
            return 1;
        }
        return 3;
    }

    // Clears the predicted apps and requests a new prediction when the engine is connected.
    @Override
    public List j() {
        ArrayList excludedPackages = StackAiEngine.EXCLUDED_PACKAGES;
        StackAiEngine stackAiEngine = EngineHolder.engine;
        // The engine's own list is cleared in place and the same object is returned, so callers
        // share it with the engine; if predictApps is null, null is returned.
        List list = stackAiEngine.predictApps;
        if (list != null) {
            list.clear();
        }
        // A prediction is requested only when the engine is enabled and its cognition manager
        // exists and is connected; otherwise the returned list stays empty.
        if (stackAiEngine.enabled) {
            CognitionManagerBase cognitionManagerBase = stackAiEngine.cognitionManager;
            if (cognitionManagerBase != null && cognitionManagerBase.isConnected()) {
                // Hands a TopStackPredictTask for this engine to StartupTracker under the
                // ai_app_predict and app_rec labels.
                StartupTracker.INSTANCE.reportTimedEvent("ai_app_predict", "app_rec", new TopStackPredictTask(stackAiEngine));
            }
        }
        return stackAiEngine.predictApps;
    }

    // Recallers for the given source, built once and cached.
    @Override
    public List p(int sourceId) {
        LinkedHashMap map = RecallConfig.recentCache;
        // All four source entries are built together on the first call while the cache is empty;
        // later calls, for any sourceId, reuse them, so the RecallConfig values read here stay
        // fixed from then on.
        if (map.isEmpty()) {
            ArrayList appRecallers = new ArrayList<>();
            // Exactly one of the two algorithm recallers gets true: with primaryWeight 1 the
            // origin one does and the new one gets false, and with any other value, say 2, it is
            // the reverse.
            appRecallers.add(new OriginalRecaller("algorithm_app_origin", RecallConfig.primaryWeight == 1));
            appRecallers.add(new FuzzyMatchRecaller("algorithm_app_new", !(RecallConfig.primaryWeight == 1)));
            // The vocabulary flag is true only when secondaryWeight is 2, the category flag only
            // when tertiaryWeight is 2.
            appRecallers.add(new VocabularyRecaller("vocabulary_common", 2, RecallConfig.secondaryWeight == 2));
            appRecallers.add(new CategoryVocabularyRecaller(RecallConfig.tertiaryWeight == 2));
            // Keys 1, 2, 43 and 60 are the only sourceId values this method answers; apps get four
            // recallers, shortcuts two.
            map.put(1, appRecallers);
            ArrayList shortcutRecallers = new ArrayList<>();
            shortcutRecallers.add(new OriginalRecaller("algorithm_shortcut_origin", RecallConfig.primaryWeight == 1));
            shortcutRecallers.add(new FuzzyMatchRecaller("algorithm_shortcut_new", !(RecallConfig.primaryWeight == 1)));
            map.put(2, shortcutRecallers);
            ArrayList settingRecallers = new ArrayList<>();
            // Settings get only the fuzzy recaller, so when primaryWeight is 1 their single
            // recaller carries false.
            settingRecallers.add(new FuzzyMatchRecaller("algorithm_setting", !(RecallConfig.primaryWeight == 1)));
            map.put(43, settingRecallers);
            ArrayList widgetRecallers = new ArrayList<>();
            // The widget recaller's flag copies RecallConfig.enabled as it is at build time.
            widgetRecallers.add(new WidgetRecaller(RecallConfig.enabled));
            map.put(60, widgetRecallers);
        }
        // A sourceId with no entry, such as 3, yields null from the map lookup.
        return (List) map.get(sourceId);
    }

    @Override
    public ConfigSyncManager t() {
        // Hands back the runnable's statsCollector unchanged, so callers share the same
        // ConfigSyncManager instance.
        return context.statsCollector;
    }
}
