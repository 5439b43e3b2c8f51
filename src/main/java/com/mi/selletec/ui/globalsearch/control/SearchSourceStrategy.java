/*
 * Decides, for one search request, which result sections the MultiRoleCallback base should run,
 * and supplies that base with the recall strategy lists, the prediction list, the result limit and
 * the session pool. Each section check reads request.query, request.searchMode and usually a
 * boolean preference at call time. When a section is enabled under searchMode -1, most checks
 * first pass a section label and the query to n_2.A, while the mode-specific values 256 and 258
 * return true without that call. Selection events go to the ComponentReportCallback that h()
 * creates, which reads the query back through this object.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.media.MultiRoleCallback;
import android.text.TextUtils;

import androidx.camera.core.impl.utils.n_2;

import app.AppHolder;

import cognition.CognitionClient;

import com.mi.selletec.strategy.local.recall.RecallConfig;
import com.mi.selletec.ui.globalsearch.aipredict.AiPredictHolder;
import com.mi.selletec.ui.globalsearch.aipredict.AiPredictState;
import com.mi.selletec.ui.globalsearch.aipredict.TopStackPredictTask;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;
import com.xiaomi.aicr.cognition.CognitionManagerBase;

import compat.ContextCompatMethods;

import finder.config.SearchConfig;

import coroutine.CoroutineUtils;

import recall.CategoryMatcher;
import recall.NewAlgorithm;
import recall.OriginAlgorithm;
import recall.VocabularyMatcher;
import recall.WidgetMatcher;

import report.ResultReporter;

import session.SearchPool;

import v7.PackageStates;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class SearchSourceStrategy extends MultiRoleCallback {
  public final GlobalSearchRunnable request;

  public SearchSourceStrategy(GlobalSearchRunnable request) {
    super(6);
    this.request = request;
  }

  /**
   * Ignores searchMode: a non-empty query plus at least one enabled widget is the only path to
   * true.
   */
  @Override public final boolean G() {
    if (TextUtils.isEmpty(request.query)) return false;

    if (WidgetManager.hasEnabledWidgets()) {
      int reportState = ResultReporter.state;
      n_2.A("service_card", "", request.query);
      return true;
    }
    return false;
  }

  @Override public final boolean B() {
    // With an empty query this section is governed by the home-recommend-apps setting instead of
    // the app preference, so it can still show.
    if (TextUtils.isEmpty(request.query)) return SearchConfig.isHomeRecommendAppsOpen();
    if (!SearchConfig.getBooleanPref("app_is_open_or_not", true)) return false;

    switch (request.searchMode) {
      case -1:
        int reportState = ResultReporter.state;
        n_2.A("local_app", "", request.query);
        return true;
      case 256:
        return true;
      default:
        return false;
    }
  }

  @Override public final boolean E() {
    if (TextUtils.isEmpty(request.query)) return false;
    // Shortcuts default to on but appear only in mode -1, with no mode-specific value.
    if (!SearchConfig.getBooleanPref("searchable_switch_shortcuts", true)) return false;

    switch (request.searchMode) {
      case -1:
        int reportState = ResultReporter.state;
        n_2.A("shortcuts", "", request.query);
        return true;
    }
    return false;
  }

  @Override public final boolean D() {
    if (TextUtils.isEmpty(request.query)) return false;
    if (!SearchConfig.getBooleanPref("setting_is_open_or_not", true)) return false;

    // Mode 258 enables settings without the n_2.A call that mode -1 makes.
    switch (request.searchMode) {
      case -1:
        int reportState = ResultReporter.state;
        n_2.A("settings", "", request.query);
        return true;
      case 258:
        return true;
    }
    return false;
  }

  @Override
  public final boolean C() {
    if (TextUtils.isEmpty(request.query)) return false;

    // No preference gates this section; mode 259 additionally requires the file explorer package
    // to be installed.
    switch (request.searchMode) {
      case -1:
        return true;
      case 259:
        return PackageStates.INSTANCE.isInstalled("com.mi.android.globalFileexplorer");
    }
    return false;
  }

  @Override public final boolean F() {
    if (TextUtils.isEmpty(request.query)) return false;
    // If PackageStates contains the mms package, this returns false before the mode, permission or
    // preference are checked.
    if (PackageStates.INSTANCE.contains("com.android.mms")) return false;

    switch (request.searchMode) {
      case -1:
        break;
      default:
        return false;
    }

    // Needs both the READ_SMS runtime permission and the SMS preference, which defaults to off, so
    // a fresh install shows no SMS results.
    boolean granted = ContextCompatMethods.checkSelfPermission(AppHolder.instance.context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
        && SearchConfig.getBooleanPref("sms_is_open_or_not", false);

    if (granted) {
      int reportState = ResultReporter.state;
      n_2.A(SearchableSource.SMS.getReportName(), "", request.query);
    }

    return granted;
  }

  @Override public final CoroutineUtils h() {
    // Returning null here means an empty query gets no selection callback.
    if (TextUtils.isEmpty(request.query)) return null;
    return new ComponentReportCallback(this);
  }

  @Override public final List i() {
    ArrayList sharedList = AiPredictState.sharedList;
    AiPredictState state = AiPredictHolder.state;
    List predictions = state.predictions;
    if (predictions != null) {
      // The list is cleared in place, so any caller already holding this list object sees it
      // emptied.
      predictions.clear();
    }
    if (state.enabled) {
      CognitionManagerBase cognitionManager = state.cognitionManager;
      // The prediction request goes out only when predictions are enabled and the cognition
      // manager exists and is connected; otherwise the cleared list is returned unchanged.
      if (cognitionManager != null && cognitionManager.isConnected()) {
        CognitionClient.INSTANCE.request("ai_app_predict", "app_rec", new TopStackPredictTask(state));
      }
    }
    return state.predictions;
  }

  @Override public final int j() {
    // Mode -1 uses a fixed limit of 10; every other mode reads the configured limit.
    return request.searchMode != -1 ? SearchConfig.getTargetSearchResultLimit() : 10;
  }

  @Override public final List m(int key) {
    LinkedHashMap recallConfigs = RecallConfig.recallStrategyCache;
    // built once and cached per recall type
    if (recallConfigs.isEmpty()) {
      ArrayList appConfigs = new ArrayList<>();
      appConfigs.add(new OriginAlgorithm("algorithm_app_origin", RecallConfig.appVariant == 1));
      appConfigs.add(new NewAlgorithm("algorithm_app_new", !(RecallConfig.appVariant == 1)));
      appConfigs.add(new VocabularyMatcher("vocabulary_common", 2, RecallConfig.vocabularyVariant == 2));
      appConfigs.add(new CategoryMatcher(RecallConfig.algorithmVariant == 2));
      recallConfigs.put(1, appConfigs);
      ArrayList shortcutConfigs = new ArrayList<>();
      shortcutConfigs.add(new OriginAlgorithm("algorithm_shortcut_origin", RecallConfig.appVariant == 1));
      shortcutConfigs.add(new NewAlgorithm("algorithm_shortcut_new", !(RecallConfig.appVariant == 1)));
      recallConfigs.put(2, shortcutConfigs);
      ArrayList settingConfigs = new ArrayList<>();
      settingConfigs.add(new NewAlgorithm("algorithm_setting", !(RecallConfig.appVariant == 1)));
      recallConfigs.put(43, settingConfigs);
      ArrayList widgetConfigs = new ArrayList<>();
      widgetConfigs.add(new WidgetMatcher(RecallConfig.searchEnabled));
      recallConfigs.put(60, widgetConfigs);
    }
    // Keys 1, 2, 43 and 60 are filled; any other key returns null. For example, m(43) returns a
    // list holding only the settings NewAlgorithm.
    return (List) recallConfigs.get(key);
  }

  @Override public final int n() {
    // Returns 1 for an empty query and 3 otherwise.
    return TextUtils.isEmpty(request.query) ? 1 : 3;
  }

  @Override public final SearchPool p() {
    return request.pool;
  }

}
