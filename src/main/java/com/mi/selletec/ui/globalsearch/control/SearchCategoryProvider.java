/*
 * Answers, per search request, which result categories to run and how to configure them, using the
 * request's query and searchMode. Each boolean check rejects an empty query, except B, which then
 * follows the home recommendation setting. The checks then combine preferences, app switches and
 * searchMode. Several of them call WidgetUtils.trackSearchResult when they return true, so calling
 * them has a tracking side effect. The other methods supply the report listener, AI app
 * predictions, the result limit, recaller lists cached in RecallConfig, and the request's helper.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.support.v4.media.MultiRoleCallback;
import android.text.TextUtils;

import finder.config.SearchConfig;

import com.mi.selletec.strategy.local.recall.RecallConfig;
import com.mi.selletec.ui.globalsearch.aipredict.StackAiEnginService;
import com.mi.selletec.ui.globalsearch.aipredict.StackAiEnginServiceHolder;
import com.mi.selletec.ui.globalsearch.aipredict.TopStackPredictTask;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;
import com.xiaomi.aicr.cognition.CognitionManagerBase;

import analytics.ItemEvent;
import app.search.helper.PlaceholderPredictor;
import h7.AdStatsReporter;
import app.hub.WidgetUtils;
import app.AppHolder;
import app.util3.AppUtils;
import widget.SearchSourceListener;
import searchable.AppSwitchState;
import app.search.recall.AlgorithmRecaller;
import app.search.recall.CategoryRecaller;
import app.search.recall.CommonVocabularyRecaller;
import app.search.recall.OriginAlgorithmRecaller;
import app.search.recall.WidgetRecaller;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class SearchCategoryProvider extends MultiRoleCallback {

    /**
     * Source of query, searchMode and helper. It is read on every call, so answers follow the
     * request's current values.
     */
    public final GlobalSearchAlgorithm request;

    public SearchCategoryProvider(GlobalSearchAlgorithm globalSearchAlgorithm) {
        super(6);
        this.request = globalSearchAlgorithm;
    }

    /**
     * With an empty query the answer is just the home-recommend setting. Otherwise the
     * app_is_open_or_not pref (default true) must be on. searchMode -1 tracks local_app and
     * returns true, 256 returns true without tracking, and any other mode returns false.
     */
    @Override 
    public final boolean B() {
        GlobalSearchAlgorithm globalSearchAlgorithm = this.request;
        if (TextUtils.isEmpty(globalSearchAlgorithm.query)) {
            return SearchConfig.isHomeRecommendAppsOpen();
        }
        boolean z = true;
        if (!SearchConfig.getBooleanPref("app_is_open_or_not", true)) {
            return false;
        }
        int i10 = globalSearchAlgorithm.searchMode;
        if (i10 == -1) {
            int version = ItemEvent.VERSION;
            WidgetUtils.trackSearchResult("local_app", "", globalSearchAlgorithm.query);
            return true;
        }
        return i10 != 256 ? false : z;
    }

    /**
     * True only for a non-empty query with searchMode -1, or with 259 while the file explorer
     * package is enabled. No pref is read and nothing is tracked.
     */
    @Override 
    public final boolean C() {
        GlobalSearchAlgorithm globalSearchAlgorithm = this.request;
        if (!TextUtils.isEmpty(globalSearchAlgorithm.query)) {
            int i10 = globalSearchAlgorithm.searchMode;
            if (i10 == -1 || (i10 == 259 && AppSwitchState.INSTANCE.isEnabled("com.mi.android.globalFileexplorer"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same pattern as B for settings. An empty query gives false and
     * setting_is_open_or_not (default true) must be on. searchMode -1 tracks settings and returns
     * true, and 258 returns true without tracking.
     */
    @Override 
    public final boolean D() {
        GlobalSearchAlgorithm globalSearchAlgorithm = this.request;
        boolean empty = TextUtils.isEmpty(globalSearchAlgorithm.query);
        boolean z = false;
        if (empty) {
            return false;
        }
        if (!SearchConfig.getBooleanPref("setting_is_open_or_not", true)) {
            return false;
        }
        int i10 = globalSearchAlgorithm.searchMode;
        if (i10 == -1) {
            int version = ItemEvent.VERSION;
            WidgetUtils.trackSearchResult("settings", "", globalSearchAlgorithm.query);
            return true;
        }
        return i10 == 258 ? true : z;
    }

    /**
     * Shortcuts appear only for searchMode -1, a non-empty query and the
     * searchable_switch_shortcuts pref on (default true).
     */
    @Override 
    public final boolean E() {
        GlobalSearchAlgorithm globalSearchAlgorithm = this.request;
        if (TextUtils.isEmpty(globalSearchAlgorithm.query) || !SearchConfig.getBooleanPref("searchable_switch_shortcuts", true)) {
            return false;
        }
        if (globalSearchAlgorithm.searchMode == -1) {
            int version = ItemEvent.VERSION;
            WidgetUtils.trackSearchResult("shortcuts", "", globalSearchAlgorithm.query);
            return true;
        }
        return false;
    }

    @Override 
    public final boolean F() {
        GlobalSearchAlgorithm globalSearchAlgorithm = this.request;
        boolean empty = TextUtils.isEmpty(globalSearchAlgorithm.query);
        boolean z = false;
        if (empty) {
            return false;
        }
        // If the mms app's switch or its pref is on, this branch is skipped and the result stays
        // false.
        if (!AppSwitchState.INSTANCE.isSwitchOn("com.android.mms") && !SearchConfig.isPrefEnabledForKey("com.android.mms")) {
            if (globalSearchAlgorithm.searchMode != -1) {
                return false;
            }
            // Besides searchMode -1, both the READ_SMS permission and the sms_is_open_or_not pref
            // are required, and that pref defaults to false. The SMS source is tracked only when
            // both hold.
            if (AppUtils.hasPermission(AppHolder.instance.context, "android.permission.READ_SMS") && SearchConfig.getBooleanPref("sms_is_open_or_not", false)) {
                z = true;
            }
            if (z) {
                int version = ItemEvent.VERSION;
                WidgetUtils.trackSearchResult(SearchableSource.SMS.getReportName(), "", globalSearchAlgorithm.query);
            }
        }
        return z;
    }

    /**
     * Unlike the other checks, searchMode is not tested here. Any non-empty query with
     * switch_widget on and widgets enabled tracks service_card and returns true.
     */
    @Override 
    public final boolean G() {
        GlobalSearchAlgorithm globalSearchAlgorithm = this.request;
        if (TextUtils.isEmpty(globalSearchAlgorithm.query) || !SearchConfig.getBooleanPref("switch_widget", true)) {
            return false;
        }
        if (WidgetManager.isWidgetEnabled()) {
            int version = ItemEvent.VERSION;
            WidgetUtils.trackSearchResult("service_card", "", globalSearchAlgorithm.query);
            return true;
        }
        return false;
    }

    /**
     * Gives no report listener for an empty query. Otherwise it returns a new SearchReportHandler
     * tied to this provider, which reads the request's query when it reports.
     */
    @Override 
    public final SearchSourceListener h() {
        if (TextUtils.isEmpty(this.request.query)) {
            return null;
        }
        return new SearchReportHandler(this);
    }

    /**
     * Clears the service's shared predictApps list in place. When both the service and its
     * cognition manager are connected, it submits a TopStackPredictTask. The value returned is
     * that same list object, not a copy, and it is null if the service never set one.
     */
    @Override 
    public final List i() {
        ArrayList excludedPackages = StackAiEnginService.excludedPackages;
        StackAiEnginService stackAiEnginService = StackAiEnginServiceHolder.service;
        List list2 = stackAiEnginService.predictApps;
        if (list2 != null) {
            list2.clear();
        }
        if (stackAiEnginService.connected) {
            CognitionManagerBase cognitionManagerBase = stackAiEnginService.cognitionManager;
            if (cognitionManagerBase != null && cognitionManagerBase.isConnected()) {
                AdStatsReporter.INSTANCE.submit(new TopStackPredictTask(stackAiEnginService), "ai_app_predict", "app_rec");
            }
        }
        return stackAiEnginService.predictApps;
    }

    /**
     * searchMode -1 caps results at 10; any other mode uses the configured target limit.
     */
    @Override 
    public final int j() {
        if (this.request.searchMode != -1) {
            return SearchConfig.getTargetSearchResultLimit();
        }
        return 10;
    }

    /**
     * Builds the recaller lists once into the static recallStrategyCache, keyed 1, 2, 43 and 60.
     * It then returns the list for i10, or null for any other key. Flags are read from
     * RecallConfig only at build time, so later writes there, such as those from a new
     * GlobalSearchAlgorithm2, do not reach cached recallers.
     */
    @Override 
    public final List m(int i10) {
        LinkedHashMap linkedHashMap;
        linkedHashMap = RecallConfig.recallStrategyCache;
        if (linkedHashMap.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            // Exactly one of the origin and new app recallers gets a true flag. appVariant 1 flags
            // the origin one and any other value flags the new one, so appVariant 2 gives false
            // for origin and true for new.
            arrayList.add(new OriginAlgorithmRecaller("algorithm_app_origin", RecallConfig.appVariant == 1));
            boolean z = false;
            arrayList.add(new AlgorithmRecaller("algorithm_app_new", !(RecallConfig.appVariant == 1)));
            // Vocabulary and category recallers are flagged only when their variant is 2, so the
            // default value of 1 leaves them false.
            arrayList.add(new CommonVocabularyRecaller("vocabulary_common", 2, RecallConfig.vocabularyVariant == 2));
            arrayList.add(new CategoryRecaller(RecallConfig.algorithmVariant == 2));
            linkedHashMap.put(1, arrayList);
            ArrayList arrayList2 = new ArrayList();
            arrayList2.add(new OriginAlgorithmRecaller("algorithm_shortcut_origin", RecallConfig.appVariant == 1));
            arrayList2.add(new AlgorithmRecaller("algorithm_shortcut_new", !(RecallConfig.appVariant == 1)));
            linkedHashMap.put(2, arrayList2);
            ArrayList arrayList3 = new ArrayList();
            // Settings have no origin recaller. Their single recaller is flagged only when
            // appVariant is not 1.
            arrayList3.add(new AlgorithmRecaller("algorithm_setting", !(RecallConfig.appVariant == 1)));
            linkedHashMap.put(43, arrayList3);
            ArrayList arrayList4 = new ArrayList();
            if (RecallConfig.searchEnabled) {
                z = true;
            }
            // z is simply RecallConfig.searchEnabled.
            arrayList4.add(new WidgetRecaller(z));
            linkedHashMap.put(60, arrayList4);
        }
        return (List) linkedHashMap.get(Integer.valueOf(i10));
    }

    @Override 
    public final int n() {
        // Returns 1 for an empty query and 3 otherwise.
        return TextUtils.isEmpty(this.request.query) ? 1 : 3;
    }

    @Override 
    public final PlaceholderPredictor p() {
        return this.request.helper;
    }
}
