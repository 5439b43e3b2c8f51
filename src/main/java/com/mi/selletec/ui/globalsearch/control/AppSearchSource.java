/*
 * Answers a search page's setup questions for one BranchSearchRunnable, choosing result sources
 * and layout from the request's query and searchMode. Most boolean getters share one pattern: an
 * empty query turns the source off, a preference switch can also turn it off, searchMode -1 turns
 * it on and reports the source name through SearchReporter, and some single mode values turn on
 * one source without a report. Because the reporting happens inside the getters, every call that
 * succeeds reports again. getFooter and getEmptyHint read and change shared singletons, so their
 * answers depend on earlier calls.
 */
package com.mi.selletec.ui.globalsearch.control;

import aiengine.AiEngineService;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.s0_2;

import app.search.config.SearchableAppManager;
import apps.AppBlocklist;
import app.common2.MultiPurposeCallback;
import finder.config.SearchConfig;
import app.config.ServerConfigHolder;
import selletec.core.SelleTec;
import app.finder2.FinderRegistry;
import app.home.MiuiHomeManager;
import app.util3.AppUtils;
import app.finder4.SelleTecPage;
import app.toggles.ToggleMediator;
import app.utils.CommonUtils;
import app.wrapper2.ObjectWrapper;

import com.mi.selletec.strategy.local.recall.RecallConfig;
import app.delegate.FinderAppDelegate;
import com.mi.selletec.ui.globalsearch.aipredict.AppPredictListener;
import com.mi.selletec.ui.globalsearch.aipredict.StackAiPredictHolder;
import com.mi.selletec.ui.globalsearch.aipredict.StackAiEnginService;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.request.core.SearchReporter;
import com.xiaomi.aicr.cognition.CognitionManagerBase;


import java.util.List;
import java.util.Objects;

import kotlin.Pair;

public final class AppSearchSource extends SelleTecPage {
    /**
     * Each getter reads this request's query and searchMode when it is called; nothing is cached
     * here.
     */
    public final BranchSearchRunnable request;

    public AppSearchSource(BranchSearchRunnable request) {
        this.request = request;
    }

    @Override
    public final int getMaxCount() {
        // searchMode -1 caps the page at 10 items; any other mode uses SearchConfig's target
        // result limit instead.
        return this.request.searchMode != -1 ? SearchConfig.getTargetSearchResultLimit() : 10;
    }

    @Override
    public final int getColumnCount() {
        // An empty query gives one column, and any non-empty query gives three.
        return TextUtils.isEmpty(this.request.query) ? 1 : 3;
    }

    @Override
    public final boolean isSearchable() {
        BranchSearchRunnable request = this.request;
        if (TextUtils.isEmpty(request.query)) {
            return false;
        }
        // Unlike the other source getters, this one never looks at searchMode. A non-empty query,
        // the 'switch_widget' preference (default true) and WidgetManager's state decide it alone.
        if (!SearchConfig.getBooleanPref("switch_widget", true)) {
            return false;
        }
        if (WidgetManager.isWidgetEnabled()) {
            SearchReporter.reportSource("service_card", "", request.query);
            return true;
        }
        return false;
    }

    @Override
    public final boolean isAutoLoad() {
        BranchSearchRunnable request = this.request;
        if (TextUtils.isEmpty(request.query)) {
            // With no query, only the home-recommend-apps setting decides, so the
            // 'app_is_open_or_not' switch below cannot turn off this case.
            return SearchConfig.isHomeRecommendAppsOpen();
        }
        if (!SearchConfig.getBooleanPref("app_is_open_or_not", true)) {
            return false;
        }
        int searchMode = request.searchMode;
        if (searchMode == -1) {
            SearchReporter.reportSource("local_app", "", request.query);
            return true;
        }
        // Mode 256 turns this source on without a report, and every mode other than -1 and 256
        // turns it off.
        return searchMode == 256;
    }

    @Override
    public final boolean isCollapsible() {
        BranchSearchRunnable request = this.request;
        if (TextUtils.isEmpty(request.query)) {
            return false;
        }
        if (!SearchConfig.getBooleanPref("setting_is_open_or_not", true)) {
            return false;
        }
        int searchMode = request.searchMode;
        if (searchMode == -1) {
            SearchReporter.reportSource("settings", "", request.query);
            return true;
        }
        // Example: the query 'wifi' in mode 258 returns true with no report, while the same query
        // in mode 256 returns false.
        return searchMode == 258;
    }

    @Override
    public final boolean isEnabled() {
        BranchSearchRunnable request = this.request;
        if (TextUtils.isEmpty(request.query)) {
            return false;
        }
        int searchMode = request.searchMode;
        // There is no switch and no report here. Mode -1 is enough by itself, while mode 259 also
        // needs SearchableAppManager to mark the file explorer package as enabled.
        return searchMode == -1 || (searchMode == 259 && SearchableAppManager.isEnabled("com.mi.android.globalFileexplorer"));
    }

    @Override
    public final boolean isVisible() {
        BranchSearchRunnable request = this.request;
        if (TextUtils.isEmpty(request.query)) {
            return false;
        }
        if (!SearchConfig.getBooleanPref("searchable_switch_shortcuts", true)) {
            return false;
        }
        if (request.searchMode == -1) {
            SearchReporter.reportSource("shortcuts", "", request.query);
            return true;
        }
        return false;
    }

    @Override
    public final boolean isRefreshable() {
        BranchSearchRunnable request = this.request;
        if (TextUtils.isEmpty(request.query)) {
            return false;
        }
        // Either check on the messaging package turns this source off before the permission or the
        // switch is looked at.
        if (SearchableAppManager.isSearchable("com.android.mms") || SearchConfig.isPrefEnabledForKey("com.android.mms")) {
            return false;
        }
        // All three are required: mode -1, the READ_SMS permission on the application, and the
        // 'sms_is_open_or_not' switch, which defaults to false unlike the other switches here.
        if (request.searchMode != -1 || !CommonUtils.hasPermission(FinderAppDelegate.application, "android.permission.READ_SMS") || !SearchConfig.getBooleanPref("sms_is_open_or_not", false)) {
            return false;
        }
        SearchReporter.reportSource(SearchableSource.SMS.getReportName(), "", request.query);
        return true;
    }

    @Override
    public final boolean isLoadingMore() {
        BranchSearchRunnable request = this.request;
        if (TextUtils.isEmpty(request.query)) {
            return false;
        }
        if (!SearchConfig.getBooleanPref("switch_toggles", true)) {
            return false;
        }
        // Only mode -1 turns this source on; no single mode value selects it alone.
        if (request.searchMode == -1) {
            SearchReporter.reportSource("toggles", "", request.query);
            return true;
        }
        return false;
    }

    @Override
    public final List getItems(int index) {
        // The index picks one entry of RecallConfig's recall strategies, and the result is cast to
        // List without a check.
        return (List) RecallConfig.getRecallStrategies().get(index);
    }

    @Override
    public final List getFooter() {
        // The holder is process-wide, so clearing and reading it here affects every other user of
        // the same state.
        StackAiEnginService state = StackAiPredictHolder.instance;
        List predictApps = state.predictApps;
        if (predictApps != null) {
            // Earlier predictions are dropped first, so stale apps are not returned when no new
            // request can be made.
            predictApps.clear();
        }
        if (state.enabled) {
            CognitionManagerBase cognitionManager = state.cognitionManager;
            if (cognitionManager != null && cognitionManager.isConnected()) {
                // The request goes out only when prediction is enabled and the cognition manager
                // exists and is connected; the listener gets the same state object.
                AiEngineService.INSTANCE.request("ai_app_predict", "app_rec", new AppPredictListener(state));
            }
        }
        List updatedApps = state.predictApps;
        // hasPredictedApps reflects the list as it stands when this method returns.
        StackAiEnginService.hasPredictedApps = updatedApps != null && !updatedApps.isEmpty();
        // Returns the holder's list reference, so callers see any later changes made to that same
        // list.
        return state.predictApps;
    }

    @Override
    public final Pair getEmptyHint() {
        // CONFIG is shared; this method both reads it and changes it, and saves its changes to
        // ServerConfigHolder preferences.
        PreDownloadController controller = PreDownloadConfig.CONFIG;
        boolean preDownloadSwitch = controller.preDownloadSwitch;
        Integer zero = 0;
        Pair pair;
        if (preDownloadSwitch && !TextUtils.isEmpty(controller.preDownloadPkg)) {
            AppUtils.logDebug("PreDownloadAppController", "preDownloadPkg: " + controller.preDownloadPkg + ", lastPreDownloadPkg: " + controller.lastPreDownloadPkg);
            Integer adload = controller.preDownloadAdload;
            AppUtils.logDebug("PreDownloadAppController", "preDownloadAdload: " + adload + ", lastPreDownloadAdload: " + controller.lastPreDownloadAdload);
            // If the package or the ad load differs from the last shown values, the clicked flag
            // and the show count are reset in memory and in preferences. The last values are saved
            // only on the path that shows the app, so this reset repeats on every call until the
            // app is shown.
            if (!Objects.equals(controller.lastPreDownloadPkg, controller.preDownloadPkg) || !Objects.equals(controller.lastPreDownloadAdload, adload)) {
                AppUtils.logDebug("PreDownloadAppController", "preDownload pkg or PreDownloadAdload is update, reset show state");
                controller.preDownloadClicked = Boolean.FALSE;
                MultiPurposeCallback prefs = ServerConfigHolder.prefs;
                prefs.putBoolean("sp_predownload_clicked", false);
                controller.preDownloadShowCount = zero;
                prefs.putInt("sp_predownload_show_count", 0);
            }
            Integer position = controller.preDownloadPosition;
            AppUtils.logDebug("PreDownloadAppController",
                    "preDownloadPosition: " + position + ", preDownloadShowCount: " + controller.preDownloadShowCount + ", preDownloadAdLoad: " + adload
                    + ", PreDownloadPkg: " + controller.preDownloadPkg);
            // After a click the app stays hidden until the package or the ad load changes.
            if (controller.preDownloadClicked) {
                AppUtils.logDebug("PreDownloadAppController", "preDownload app is clicked, skip");
                pair = new Pair<>("", zero);
            } else {
                SelleTec finder = FinderRegistry.finder;
                // The cached label is checked first; only when it is empty are the blocklist and
                // PackageManager consulted.
                if (TextUtils.isEmpty(CommonUtils.getCachedAppLabel(finder.getContext(), controller.preDownloadPkg))) {
                    AppUtils.logDebug("PreDownloadAppController", "!isAppInstalled() from cache");
                    Context context = finder.getContext();
                    String pkg = controller.preDownloadPkg;
                    // A blocklisted package, or one with no launch intent, returns the empty pair
                    // at once and skips the last-value bookkeeping below.
                    if (AppBlocklist.packages.contains(pkg) || context.getPackageManager().getLaunchIntentForPackage(pkg) == null) {
                        AppUtils.logDebug("PreDownloadAppController", "!isPackageInstalledAndLaunchable(), skip");
                        return new Pair<>("", zero);
                    }
                }
                // An ad load of 0 means no cap. Otherwise, with an ad load of 5, a show count of 5
                // hides the app and a show count of 4 lets it through; the count is not
                // incremented here.
                if (adload.intValue() != 0 && controller.preDownloadShowCount.intValue() >= adload.intValue()) {
                    AppUtils.logDebug("PreDownloadAppController", "preDownload app is reach max show count, skip");
                    pair = new Pair<>("", zero);
                } else {
                    // Saving the shown package and ad load as the last values is what lets the
                    // next call detect a change.
                    String pkg = controller.lastPreDownloadPkg = controller.preDownloadPkg;
                    MultiPurposeCallback prefs = ServerConfigHolder.prefs;
                    prefs.putString("sp_last_predownload_pkg", pkg);
                    int adloadValue = adload;
                    controller.lastPreDownloadAdload = adload;
                    prefs.putInt("sp_last_predownload_adload", adloadValue);
                    // Returns the package with its configured position (default 5); each skip path
                    // returns an empty name with position 0.
                    pair = new Pair<>(controller.preDownloadPkg, position);
                }
            }
        } else {
            AppUtils.logDebug("PreDownloadAppController", "preDownloadSwitch is off or pkg is empty, skip");
            pair = new Pair<>("", zero);
        }
        return pair;
    }

    @Override
    public final ObjectWrapper getTitleBar() {
        // An empty query gets no title bar; otherwise a new wrapper around this page is built on
        // each call.
        if (TextUtils.isEmpty(this.request.query)) {
            return null;
        }
        return new ObjectWrapper(this, 10);
    }

    @Override
    public final s0_2 getToolbar() {
        PAApplication context = FinderAppDelegate.application;
        // A new instance is created on every call and filled from ToggleMediator using the
        // application object.
        s0_2 callbacks = new s0_2();
        callbacks.g = ToggleMediator.obtain(context);
        return callbacks;
    }

    @Override
    public final MiuiHomeManager getAdSpec() {
        // Returns the request's syncLock field directly.
        return this.request.syncLock;
    }
}
