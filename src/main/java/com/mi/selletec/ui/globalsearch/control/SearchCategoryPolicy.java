/*
 * Decides, for one branch search, which result categories run and with what limits, by reading the
 * query, source type and result cache of the BranchSearchRunnable it wraps. Most category checks
 * return false on an empty query, then check a user preference, then accept either source type -1,
 * where they also report the search to SearchReporter, or one specific source type. The AI
 * prediction list and the recall algorithm map are shared static state: predictions are cleared on
 * every j() call, while the recall map is filled on first use and reused afterwards.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.text.TextUtils;

import action.PolicyAction;

import algorithm.CategoryRecallAlgorithm;
import algorithm.NewRecallAlgorithm;
import algorithm.OriginRecallAlgorithm;
import algorithm.StrategyRecallAlgorithm;
import algorithm.VocabularyRecallAlgorithm;
import algorithm.WidgetRecallAlgorithm;

import cognition.CognitionRequester;

import com.mi.selletec.strategy.local.recall.RecallConfig;
import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.globalsearch.aipredict.AiAppPredictCallback;
import com.mi.selletec.ui.globalsearch.aipredict.AiAppPredictor;
import com.mi.selletec.ui.globalsearch.aipredict.AiAppPredictorHolder;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;
import com.xiaomi.aicr.cognition.CognitionManagerBase;

import finder.config.SearchConfig;

import app.callbacks2.DragHelper;

import report.SearchReporter;

import app.search3.BaseRequestManager;

import app.selletec.searchable.SearchableSourceManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class SearchCategoryPolicy extends android.support.v4.media.MultiRoleCallback {
    /**
     * Every policy method reads this runnable's query, sourceType or resultCache, so one policy
     * instance answers for exactly one search.
     */
    public final BranchSearchRunnable context;

    public SearchCategoryPolicy(BranchSearchRunnable runnable) {
        super(4);
        this.context = runnable;
    }

    /**
     * Widget results need a non-empty query, the switch_widget preference (default true) and
     * WidgetManager reporting widgets enabled; the service_card search is reported only when all
     * three hold.
     */
    @Override
    public final boolean K() {
        String str = this.context.query;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!SearchConfig.getBooleanPref("switch_widget", true)) {
            return false;
        }
        if (WidgetManager.isWidgetEnabled()) {
            SearchReporter.reportSearch("service_card", "", str);
            return true;
        }
        return false;
    }

    /**
     * Clears the shared prediction list before asking for new predictions, so entries from an
     * earlier query are not returned. The request is sent only when prediction is enabled and the
     * cognition manager exists and is connected. hasResults is computed from the list as it stands
     * right after the request call, and that same list object is returned.
     */
    @Override
    public final List j() {
        AiAppPredictor predictor = AiAppPredictorHolder.INSTANCE;
        List predictions = predictor.predictions;
        if (predictions != null) {
            predictions.clear();
        }
        if (predictor.enabled) {
            CognitionManagerBase cognitionManager = predictor.cognitionManager;
            if (cognitionManager != null && cognitionManager.isConnected()) {
                CognitionRequester.INSTANCE.request("ai_app_predict", "app_rec", new AiAppPredictCallback(predictor));
            }
        }
        List results = predictor.predictions;
        AiAppPredictor.hasResults = results != null && !results.isEmpty();
        return predictor.predictions;
    }

    /**
     * With an empty query, the home recommended-apps setting alone decides. Otherwise
     * app_is_open_or_not must be on; then type -1 reports local_app and passes, and type 256
     * passes without reporting. For example, query "cam" with type 258 gives false.
     */
    @Override
    public final boolean F() {
        BranchSearchRunnable branchSearchRunnable = this.context;
        String str = branchSearchRunnable.query;
        if (TextUtils.isEmpty(str)) {
            return SearchConfig.isHomeRecommendAppsOpen();
        }
        if (!SearchConfig.getBooleanPref("app_is_open_or_not", true)) {
            return false;
        }
        int i10 = branchSearchRunnable.sourceType;
        if (i10 == -1) {
            SearchReporter.reportSearch("local_app", "", str);
            return true;
        }
        return i10 == 256;
    }

    /**
     * Needs a non-empty query. Type -1 passes outright, type 259 passes only if the file explorer
     * searchable source is enabled, and any other type fails. Nothing is reported here.
     */
    @Override
    public final boolean G() {
        BranchSearchRunnable branchSearchRunnable = this.context;
        String str = branchSearchRunnable.query;
        if (!TextUtils.isEmpty(str)) {
            int i10 = branchSearchRunnable.sourceType;
            if (i10 != -1) {
                if (i10 != 259) {
                    return false;
                }
                if (!SearchableSourceManager.isEnabled("com.mi.android.globalFileexplorer")) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * SMS results require type -1, the READ_SMS permission and sms_is_open_or_not, which defaults
     * to false. The report is sent only when all of these hold.
     */
    @Override
    public final boolean J() {
        BranchSearchRunnable branchSearchRunnable = this.context;
        if (TextUtils.isEmpty(branchSearchRunnable.query)) {
            return false;
        }
        boolean z = false;
        // If the mms source is searchable or its preference is enabled, this block is skipped and
        // the method returns false.
        if (!SearchableSourceManager.isSearchable("com.android.mms") && !SearchConfig.isPrefEnabledForKey("com.android.mms")) {
            if (branchSearchRunnable.sourceType != -1) {
                return false;
            }
            if (DragHelper.hasPermission(FinderAppDelegate.application, "android.permission.READ_SMS")
                    && SearchConfig.getBooleanPref("sms_is_open_or_not", false)) {
                z = true;
            }
            if (z) {
                SearchReporter.reportSearch(SearchableSource.SMS.getReportName(), "", branchSearchRunnable.query);
            }
        }
        return z;
    }

    /**
     * Same pattern as the app check, but keyed on setting_is_open_or_not and type 258, and an
     * empty query simply fails.
     */
    @Override
    public final boolean H() {
        BranchSearchRunnable branchSearchRunnable = this.context;
        String str = branchSearchRunnable.query;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!SearchConfig.getBooleanPref("setting_is_open_or_not", true)) {
            return false;
        }
        int i10 = branchSearchRunnable.sourceType;
        if (i10 == -1) {
            SearchReporter.reportSearch("settings", "", str);
            return true;
        }
        return i10 == 258;
    }

    /**
     * Shortcuts run only for type -1, with no single-source type that passes.
     */
    @Override
    public final boolean I() {
        BranchSearchRunnable branchSearchRunnable = this.context;
        String str = branchSearchRunnable.query;
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (!SearchConfig.getBooleanPref("searchable_switch_shortcuts", true)) {
            return false;
        }
        if (branchSearchRunnable.sourceType == -1) {
            SearchReporter.reportSearch("shortcuts", "", str);
            return true;
        }
        return false;
    }

    /**
     * An empty query yields no action at all, so callers must handle null.
     */
    @Override
    public final PolicyAction i() {
        if (TextUtils.isEmpty(this.context.query)) {
            return null;
        }
        return new PolicyAction(this, 10);
    }

    /**
     * The variant flags are read only when the cache is first filled, so later changes to
     * RecallConfig do not reach algorithms already built.
     */
    @Override
    public final List p(int i10) {
        LinkedHashMap recallAlgorithms = RecallConfig.recallStrategyCache;
        // Built once, keyed by recall source type
        if (recallAlgorithms.isEmpty()) {
            ArrayList list = new ArrayList<>();
            // The origin and new algorithms get opposite flags: appVariant 1 enables origin and
            // disables new, and any other value does the reverse.
            list.add(new OriginRecallAlgorithm("algorithm_app_origin", RecallConfig.appVariant == 1));
            list.add(new NewRecallAlgorithm("algorithm_app_new", !(RecallConfig.appVariant == 1)));
            list.add(new VocabularyRecallAlgorithm("vocabulary_common", 2, RecallConfig.vocabularyVariant == 2));
            list.add(new CategoryRecallAlgorithm(RecallConfig.algorithmVariant == 2));
            recallAlgorithms.put(1, list);
            ArrayList list1 = new ArrayList<>();
            list1.add(new OriginRecallAlgorithm("algorithm_shortcut_origin", RecallConfig.appVariant == 1));
            list1.add(new NewRecallAlgorithm("algorithm_shortcut_new", !(RecallConfig.appVariant == 1)));
            recallAlgorithms.put(2, list1);
            ArrayList list2 = new ArrayList<>();
            list2.add(new StrategyRecallAlgorithm(!(RecallConfig.appVariant == 1)));
            recallAlgorithms.put(43, list2);
            ArrayList list3 = new ArrayList<>();
            list3.add(new WidgetRecallAlgorithm(RecallConfig.searchEnabled));
            recallAlgorithms.put(60, list3);
        }
        // Types other than 1, 2, 43 and 60 have no entry, so this returns null for them.
        return (List) recallAlgorithms.get(i10);
    }

    /**
     * Type -1 uses a fixed limit of 10, while a single-source search takes its limit from
     * SearchConfig.
     */
    @Override
    public final int m() {
        if (this.context.sourceType != -1) {
            return SearchConfig.getTargetSearchResultLimit();
        }
        return 10;
    }

    /**
     * Hands back the runnable's own cache, which is not copied.
     */
    @Override
    public final BaseRequestManager t() {
        return this.context.resultCache;
    }

    /**
     * Returns 1 for an empty query and 3 otherwise.
     */
    @Override
    public final int q() {
        if (TextUtils.isEmpty(this.context.query)) {
            return 1;
        }
        return 3;
    }
}
