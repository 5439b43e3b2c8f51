/*
 * Answers a ListConfig's per-source questions for one BranchSearchRunnable by reading its query
 * and searchMode at each call. An empty query turns off most sources, and a preference switch, on
 * by default except for SMS, can turn off a single one. Under mode -1, most checks that pass their
 * other conditions report their source name with the query through LogShortcuts.w. Some checks
 * instead accept one specific mode (256, 258 or 259) without reporting. Other methods pick the
 * page size, preload count and ad provider from the same two values.
 */
package com.mi.selletec.ui.globalsearch.control;

import android.text.TextUtils;

import app.ixnefen.IxneFenManager;
import app.model.ListConfig;
import app.util3.AppUtils;

import cognition.CognitionRequester;

import com.mi.selletec.strategy.local.recall.RecallConfig;
import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.globalsearch.aipredict.StackAiEngineHolder;
import com.mi.selletec.ui.globalsearch.aipredict.StackAiEnginService;
import com.mi.selletec.ui.globalsearch.aipredict.TopStackWidgetPredictTask;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

import com.xiaomi.aicr.cognition.CognitionManagerBase;

import finder.config.SearchConfig;

import search.config.SelleTecHelper;

import java.util.List;

import app.kotlin.reflect.LogShortcuts;

import packages.PackageNotifier;

import provider.AdProvider;

import tracking.TrackState;

public final class SearchSourceProvider extends ListConfig {
    public final BranchSearchRunnable runnable;

    public SearchSourceProvider(BranchSearchRunnable branchSearchRunnable) {
        this.runnable = branchSearchRunnable;
    }

    @Override // app.model.ListConfig
    public final boolean isEnabled() {
        // With an empty query this ignores searchMode and the "app_is_open_or_not" switch and
        // defers to the local search setting.
        if (TextUtils.isEmpty(this.runnable.query)) {
            return SearchConfig.isLocalSearchEnabled();
        }
        if (!SearchConfig.getBooleanPref("app_is_open_or_not", true)) {
            return false;
        }
        int i5 = this.runnable.searchMode;
        // Mode -1 reports "local_app" with the query through LogShortcuts.w before enabling. Any other mode
        // is enabled only when it is 256, and then nothing is reported.
        if (i5 == -1) {
            int sourceId = TrackState.sourceId;
            LogShortcuts.w("local_app", "", this.runnable.query);
            return true;
        }
        if (i5 != 256) {
            return false;
        }
        return true;
    }

    @Override // app.model.ListConfig
    public final SelleTecHelper getAdSource() {
        // Hands back the runnable's own statsTracker rather than a new object.
        return this.runnable.statsTracker;
    }

    @Override // app.model.ListConfig
    public final IxneFenManager getAdPlacement() {
        // A new IxneFenManager is built from the application on every call.
        return new IxneFenManager(FinderAppDelegate.application);
    }

    @Override // app.model.ListConfig
    public final List loadItems(int i5) {
        // Looks up entry i5 of the RecallConfig recall strategies and casts it to List; i5 is used
        // unchanged as the key.
        return (List) RecallConfig.getRecallStrategies().get(i5);
    }

    @Override // app.model.ListConfig
    public final List getHeaders() {
        // The previous flag value is read here, before the recompute below.
        boolean hadPredictApps = StackAiEnginService.hasPredictApps;
        StackAiEnginService stackAiEnginService = StackAiEngineHolder.INSTANCE;
        List predictApps = stackAiEnginService.predictApps;
        // The shared list is emptied first, so earlier predictions never survive into this call's
        // result.
        if (predictApps != null) {
            predictApps.clear();
        }
        // A prediction request is sent only when the engine is enabled and its cognition manager
        // exists and is connected.
        if (stackAiEnginService.enabled) {
            CognitionManagerBase cognitionManager = stackAiEnginService.cognitionManager;
            if (cognitionManager != null && cognitionManager.isConnected()) {
                CognitionRequester.INSTANCE.request("ai_app_predict", "app_rec", new TopStackWidgetPredictTask(stackAiEnginService));
            }
        }
        List updatedApps = stackAiEnginService.predictApps;
        // The flag reflects the list as it stands after the request call. The same shared list,
        // possibly null, is returned rather than a copy.
        StackAiEnginService.hasPredictApps = updatedApps != null && !updatedApps.isEmpty();
        return stackAiEnginService.predictApps;
    }

    @Override // app.model.ListConfig
    public final int getPageSize() {
        // Mode -1 uses a fixed page of 10; any other mode, for example 256, uses
        // SearchConfig.getPageSize().
        return this.runnable.searchMode != -1 ? SearchConfig.getPageSize() : 10;
    }

    @Override // app.model.ListConfig
    public final int getPreloadCount() {
        // An empty query preloads 1, any other query 3.
        return TextUtils.isEmpty(this.runnable.query) ? 1 : 3;
    }

    @Override // app.model.ListConfig
    public final AdProvider getAdProvider() {
        // There is no ad provider for an empty query; otherwise a new one wraps this config.
        if (TextUtils.isEmpty(this.runnable.query)) {
            return null;
        }
        return new AdProvider(this, 8);
    }

    @Override // app.model.ListConfig
    public final boolean isCacheable() {
        // Same pattern as isEnabled, but for the "setting_is_open_or_not" switch. Mode -1 reports
        // "settings", mode 258 passes silently, and a mode such as 256 gives false.
        if (TextUtils.isEmpty(this.runnable.query)) {
            return false;
        }
        if (!SearchConfig.getBooleanPref("setting_is_open_or_not", true)) {
            return false;
        }
        int i5 = this.runnable.searchMode;
        if (i5 == -1) {
            int sourceId = TrackState.sourceId;
            LogShortcuts.w("settings", "", this.runnable.query);
            return true;
        }
        if (i5 == 258) {
            return true;
        }
        return false;
    }

    @Override // app.model.ListConfig
    public final boolean isOffline() {
        if (TextUtils.isEmpty(this.runnable.query)) {
            return false;
        }
        // This check ignores searchMode. It needs a non-empty query, the "switch_widget" switch
        // and an enabled widget manager.
        if (!SearchConfig.getBooleanPref("switch_widget", true)) {
            return false;
        }
        if (WidgetManager.isWidgetEnabled()) {
            int sourceId = TrackState.sourceId;
            LogShortcuts.w("service_card", "", this.runnable.query);
            return true;
        }
        return false;
    }

    @Override // app.model.ListConfig
    public final boolean isReverse() {
        if (TextUtils.isEmpty(this.runnable.query)) {
            return false;
        }
        if (!SearchConfig.getBooleanPref("switch_toggles", true)) {
            return false;
        }
        // Only mode -1 passes; there is no single-mode case here.
        if (this.runnable.searchMode == -1) {
            int sourceId = TrackState.sourceId;
            LogShortcuts.w("toggles", "", this.runnable.query);
            return true;
        }
        return false;
    }

    @Override // app.model.ListConfig
    public final boolean isPrefetch() {
        if (TextUtils.isEmpty(this.runnable.query)) {
            return false;
        }
        boolean smsEnabled = false;
        PackageNotifier packageNotifier = PackageNotifier.INSTANCE;
        // Proceeds only when PackageNotifier.isSystemInstalled and SearchConfig.isAppDisabled both
        // return false for "com.android.mms"; from there only mode -1 can continue.
        if (!PackageNotifier.isSystemInstalled("com.android.mms") && !SearchConfig.isAppDisabled("com.android.mms")) {
            if (this.runnable.searchMode != -1) {
                return false;
            }
            // Both the READ_SMS permission and the "sms_is_open_or_not" switch are needed, and
            // unlike the other switches this one defaults to off. The SMS source is reported only
            // when the result is true.
            if (AppUtils.hasPermission(FinderAppDelegate.application, "android.permission.READ_SMS") && SearchConfig.getBooleanPref("sms_is_open_or_not", false)) {
                smsEnabled = true;
            }
            if (smsEnabled) {
                int sourceId = TrackState.sourceId;
                LogShortcuts.w(SearchableSource.SMS.getReportName(), "", this.runnable.query);
            }
            return smsEnabled;
        }
        return false;
    }

    @Override // app.model.ListConfig
    public final boolean isRefreshable() {
        if (TextUtils.isEmpty(this.runnable.query)) {
            return false;
        }
        int i5 = this.runnable.searchMode;
        // Mode -1 passes without any package check or report. Mode 259 needs the file explorer
        // package installed, and every other mode fails.
        if (i5 != -1) {
            if (i5 != 259) {
                return false;
            }
            PackageNotifier packageNotifier = PackageNotifier.INSTANCE;
            if (!PackageNotifier.isInstalled("com.mi.android.globalFileexplorer")) {
                return false;
            }
        }
        return true;
    }

    @Override // app.model.ListConfig
    public final boolean isVisible() {
        if (TextUtils.isEmpty(this.runnable.query)) {
            return false;
        }
        // The "searchable_switch_shortcuts" switch defaults to on; after it, only mode -1 passes,
        // reporting "shortcuts".
        if (!SearchConfig.getBooleanPref("searchable_switch_shortcuts", true)) {
            return false;
        }
        if (this.runnable.searchMode == -1) {
            int sourceId = TrackState.sourceId;
            LogShortcuts.w("shortcuts", "", this.runnable.query);
            return true;
        }
        return false;
    }
}
