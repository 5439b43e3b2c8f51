/*
 * A search page driven by one BranchSearchTask query and search type. Most boolean overrides
 * decide whether a source (apps, settings, shortcuts, SMS, toggles, widgets) applies, based on an
 * empty query, searchType and preference switches. Several of them also report a search request
 * through MergedUtils when they return true, so calling them has side effects. getDefaultKey picks
 * the pre-download app slot from the shared PreDownloadState controller and persists its show
 * state to server-config preferences. getEmptyItems builds pre-install icon slots from
 * PreInstallIconManager.
 */
package app.search10;

import app.util4.Logger2;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.MultiItemChildClickListener;
import app.compat.MultiListenerAdapter;
import app.delegate.FinderAppDelegate;
import app.finder.core.FinderPage;
import app.search.ai.AiSearchManager;
import app.search.config.ResultClickTracer;
import app.searchable.SearchableSourceManager;
import selletec.core.SelleTec;
import selletec.core.SharedState;
import app.privacy.hide.TorneDorHelper;

import com.mi.selletec.strategy.local.recall.RecallConfig;
import com.mi.selletec.ui.globalsearch.aipredict.StackAiEnginService;
import com.mi.selletec.ui.globalsearch.aipredict.StackAiPredictHolder;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource;

import finder.config.SearchConfig;
import finder.config.ServerConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.EmptyList;
import app.kotlin.reflect.MergedUtils;

public final class SearchProvider extends FinderPage {
    /**
     * Supplies the query and searchType that every decision below reads.
     */
    public final BranchSearchTask config;

    public SearchProvider(BranchSearchTask config) {
        this.config = config;
    }

    @Override
    public final MultiItemChildClickListener createView() {
        // An empty or null query produces no view.
        if (TextUtils.isEmpty(config.query)) {
            return null;
        }
        return new MultiItemChildClickListener(this, 20);
    }

    @Override
    public final List getItems() {
        boolean hasPredictedApps = StackAiEnginService.hasPredictedApps;
        // The result comes from the shared prediction holder and does not depend on this page's
        // query or type.
        return StackAiPredictHolder.instance.refreshPredictApps();
    }

    @Override
    public final int getMaxItems() {
        BranchSearchTask config = this.config;
        int searchType = config.searchType;
        // Type 256 is unlimited, -1 caps at 10, and any other type uses the configured target
        // limit.
        if (searchType != 256) {
            if (searchType != -1) {
                return SearchConfig.getTargetSearchResultLimit();
            }
            return 10;
        }
        return Integer.MAX_VALUE;
    }

    @Override
    public final List loadItems(int pageIndex) {
        // Uses pageIndex as an index into the recall strategies and casts that entry to a List.
        return (List) RecallConfig.getRecallStrategies().get(pageIndex);
    }

    /**
     * Returns (package, position). The pair ("", 0) means nothing is shown. Field names do not
     * match their use here: position holds the current ad load, retryCount the last recorded ad
     * load and sortIndex the display position.
     */
    @Override
    public final Pair getDefaultKey() {
        PreDownloadController controller = PreDownloadState.preDownloadState;
        Integer zero = 0;
        // The switch must be on and a package configured; otherwise ("", 0) is returned.
        if (controller.enabled && !TextUtils.isEmpty(controller.appName)) {
            StringBuilder pkgLog = new StringBuilder("preDownloadPkg: ");
            pkgLog.append(controller.appName);
            pkgLog.append(", lastPreDownloadPkg: ");
            pkgLog.append(controller.pkgName);
            Logger2.d("PreDownloadAppController", pkgLog.toString());
            Integer adLoad = controller.position;
            StringBuilder adLoadLog = new StringBuilder("preDownloadAdload: ");
            adLoadLog.append(controller.position);
            adLoadLog.append(", lastPreDownloadAdload: ");
            adLoadLog.append(controller.retryCount);
            Logger2.d("PreDownloadAppController", adLoadLog.toString());
            // A new package or ad load starts fresh: the click flag and show count are reset in
            // memory and in preferences. For example, ad load 3 after a recorded 2 resets
            // showCount to 0.
            if (!Objects.equals(controller.pkgName, controller.appName) || !Objects.equals(controller.retryCount, adLoad)) {
                Logger2.d("PreDownloadAppController", "preDownload pkg or PreDownloadAdload is update, reset show state");
                controller.clicked = Boolean.FALSE;
                MultiListenerAdapter multiListenerAdapter = ServerConfig.serverConfigPrefs;
                multiListenerAdapter.putBoolean("sp_predownload_clicked", false);
                controller.showCount = zero;
                multiListenerAdapter.putInt("sp_predownload_show_count", 0);
            }
            Integer showPosition = controller.sortIndex;
            StringBuilder stateLog = new StringBuilder("preDownloadPosition: ");
            stateLog.append(controller.sortIndex);
            stateLog.append(", preDownloadShowCount: ");
            stateLog.append(controller.showCount);
            stateLog.append(", preDownloadAdLoad: ");
            stateLog.append(adLoad);
            stateLog.append(", PreDownloadPkg: ");
            stateLog.append(controller.appName);
            Logger2.d("PreDownloadAppController", stateLog.toString());
            // One click hides the app until the package or ad load changes.
            if (controller.clicked) {
                Logger2.d("PreDownloadAppController", "preDownload app is clicked, skip");
                return new Pair("", zero);
            }
            boolean initialized = SelleTec.initialized;
            SelleTec selleTec = SharedState.state;
            // An empty cached label falls back to asking the package manager for a launch intent.
            // Hidden packages fail both checks, so they are always skipped.
            if (TorneDorHelper.hiddenPackages.contains(controller.appName) || TextUtils.isEmpty(app.utils.CommonUtils.getCachedAppLabel(selleTec.context, controller.appName))) {
                Logger2.d("PreDownloadAppController", "!isAppInstalled() from cache");
                Context context = selleTec.context;
                String appPkg = controller.appName;
                if (TorneDorHelper.hiddenPackages.contains(appPkg) || context.getPackageManager().getLaunchIntentForPackage(appPkg) == null) {
                    Logger2.d("PreDownloadAppController", "!isPackageInstalledAndLaunchable(), skip");
                    return new Pair("", zero);
                }
            }
            // Ad load 0 means no show cap. For example, ad load 3 with showCount 3 skips. The show
            // count is not incremented here.
            if (adLoad.intValue() != 0 && controller.showCount >= adLoad.intValue()) {
                Logger2.d("PreDownloadAppController", "preDownload app is reach max show count, skip");
                return new Pair("", zero);
            }
            // Recording the shown package and ad load means the next call sees no change and keeps
            // the click and show state.
            controller.pkgName = controller.appName;
            MultiListenerAdapter multiListenerAdapter2 = ServerConfig.serverConfigPrefs;
            multiListenerAdapter2.putString("sp_last_predownload_pkg", controller.pkgName);
            controller.retryCount = adLoad;
            multiListenerAdapter2.putInt("sp_last_predownload_adload", adLoad.intValue());
            // Returns the configured package with its display slot from sortIndex.
            return new Pair(controller.appName, showPosition);
        }
        Logger2.d("PreDownloadAppController", "preDownloadSwitch is off or pkg is empty, skip");
        return new Pair("", zero);
    }

    @Override
    public final List getEmptyItems() {
        kotlin.Lazy instanceDelegate = PreInstallIconManager.defaultLazy;
        PreInstallIconManager preInstallIconManager = androidx.camera.core.impl.utils.executor.i.getStoreInstance();
        try {
            // A disabled switch or ad load 0 returns the empty list before any manager state is
            // touched.
            if (!SearchConfig.isSpredownloadScEnabled() || SearchConfig.getSpredownloadAdload() == 0) {
                return EmptyList.INSTANCE;
            }
            // Both key sets are rebuilt from scratch on each call. An exception later still leaves
            // them cleared.
            preInstallIconManager.validKeys.clear();
            preInstallIconManager.launchedKeys.clear();
            preInstallIconManager.setRefreshing(true);
            ArrayList result = new ArrayList();
            ArrayList candidates = new ArrayList();
            for (Object item : (Iterable) preInstallIconManager.items) {
                IconItemState iconItemState = (IconItemState) item;
                if (iconItemState.isValid()) {
                    int position = iconItemState.position;
                    // Only slots 1 through 5 are kept, unclicked and below the ad load. For
                    // example, with ad load 2, an item shown twice is dropped.
                    if (1 <= position && position < 6 && !iconItemState.clicked && iconItemState.showCount < SearchConfig.getSpredownloadAdload()) {
                        String pkg = iconItemState.pkg;
                        // an uninstalled package is only shown when its icon, name and url are all present
                        if (pkg.length() > 0 && !PreInstallIconManager.isInstalled(pkg)
                                && !(iconItemState.iconUrl.length() > 0 && iconItemState.name.length() > 0 && iconItemState.url.length() > 0)) {
                            continue;
                        }
                        candidates.add(item);
                    }
                }
            }
            Iterator iterator = candidates.iterator();
            while (iterator.hasNext()) {
                IconItemState candidate = (IconItemState) iterator.next();
                String candidatePkg = candidate.pkg;
                int candidatePosition = candidate.position;
                // An installed package yields (package, position) and joins validKeys. Otherwise
                // the slot yields ("", position) and its position joins launchedKeys. The result
                // keeps the manager's item order.
                if (candidatePkg.length() > 0 && PreInstallIconManager.isInstalled(candidatePkg)) {
                    preInstallIconManager.validKeys.add(candidatePkg);
                    result.add(new Pair(candidatePkg, Integer.valueOf(candidatePosition)));
                } else {
                    preInstallIconManager.launchedKeys.add(Integer.valueOf(candidatePosition));
                    result.add(new Pair("", Integer.valueOf(candidatePosition)));
                }
            }
            return result;
        } catch (Exception e) {
            return EmptyList.INSTANCE;
        }
    }

    @Override
    public final int getColumnCount() {
        // The search flags: apps only without a query (1), apps and shortcuts with one (3).
        return TextUtils.isEmpty(this.config.query) ? 1 : 3;
    }

    @Override
    public final android.support.v4.media.MultiRoleCallback getMediaSession() {
        return new android.support.v4.media.MultiRoleCallback(FinderAppDelegate.application);
    }

    @Override
    public final AiSearchManager getDataSource() {
        // Delegates to the task's own data source.
        return this.config.getLruCache();
    }

    @Override
    public final boolean isSupported() {
        BranchSearchTask config = this.config;
        // Without a query this only reflects the home recommended-apps switch.
        if (TextUtils.isEmpty(config.query)) {
            return SearchConfig.isHomeRecommendAppsOpen();
        }
        // MergedUtils.reportSearchResultRequest is called with the source name and query only on the -1 path. Type 256 returns
        // true without that call.
        if (SearchConfig.getBooleanPref("app_is_open_or_not", true)) {
            int searchType = config.searchType;
            if (searchType == -1) {
                int defaultValue = ResultClickTracer.INIT_MARKER;
                MergedUtils.reportSearchResultRequest("local_app", "", config.query);
                return true;
            }
            if (searchType == 256) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean isAvailable() {
        BranchSearchTask config = this.config;
        // Needs a query. Type -1 is always available; 259 depends on the file explorer source
        // switch; other types are not.
        if (TextUtils.isEmpty(config.query)) {
            return false;
        }
        int searchType = config.searchType;
        if (searchType == -1) {
            return true;
        }
        if (searchType != 259) {
            return false;
        }
        SearchableSourceManager searchableSourceManager = SearchableSourceManager.INSTANCE;
        return SearchableSourceManager.isSwitchOn("com.mi.android.globalFileexplorer");
    }

    @Override
    public final boolean isCollapsible() {
        BranchSearchTask config = this.config;
        // Settings results need a query and the settings switch, which defaults to on. Only -1
        // reports the request, and 258 returns true silently.
        if (!TextUtils.isEmpty(config.query) && SearchConfig.getBooleanPref("setting_is_open_or_not", true)) {
            int searchType = config.searchType;
            if (searchType == -1) {
                int defaultValue = ResultClickTracer.INIT_MARKER;
                MergedUtils.reportSearchResultRequest("settings", "", config.query);
                return true;
            }
            if (searchType == 258) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean shouldShowTitle() {
        BranchSearchTask config = this.config;
        // Shortcuts apply only to type -1 with a query and the shortcuts switch on.
        if (TextUtils.isEmpty(config.query) || !SearchConfig.getBooleanPref("searchable_switch_shortcuts", true) || config.searchType != -1) {
            return false;
        }
        int defaultValue = ResultClickTracer.INIT_MARKER;
        MergedUtils.reportSearchResultRequest("shortcuts", "", config.query);
        return true;
    }

    @Override
    public final boolean isLoading() {
        BranchSearchTask config = this.config;
        boolean enabled = false;
        if (!TextUtils.isEmpty(config.query)) {
            SearchableSourceManager searchableSourceManager = SearchableSourceManager.INSTANCE;
            // SMS is considered only when the messaging package is not a searchable source, its
            // key preference is not enabled, and the type is -1.
            if (!SearchableSourceManager.isPackageSearchable("com.android.mms")
                    && !SearchConfig.isPrefEnabledForKey("com.android.mms") && config.searchType == -1) {
                // Also requires READ_SMS permission and the SMS switch, which defaults to off.
                if (app.bridge.CommonUtils.hasPermission(FinderAppDelegate.application, "android.permission.READ_SMS") && SearchConfig.getBooleanPref("sms_is_open_or_not", false)) {
                    enabled = true;
                }
                if (enabled) {
                    int defaultValue = ResultClickTracer.INIT_MARKER;
                    MergedUtils.reportSearchResultRequest(SearchableSource.SMS.getReportName(), "", config.query);
                }
            }
        }
        return enabled;
    }

    @Override
    public final boolean isFullScreen() {
        BranchSearchTask config = this.config;
        // Toggles apply only to type -1 with a query and the toggles switch on.
        if (TextUtils.isEmpty(config.query) || !SearchConfig.getBooleanPref("switch_toggles", true) || config.searchType != -1) {
            return false;
        }
        int defaultValue = ResultClickTracer.INIT_MARKER;
        MergedUtils.reportSearchResultRequest("toggles", "", config.query);
        return true;
    }

    @Override
    public final boolean isDarkMode() {
        BranchSearchTask config = this.config;
        // Unlike the other sources, this one ignores searchType; it needs a query, the widget
        // switch and WidgetManager reporting widgets enabled.
        if (TextUtils.isEmpty(config.query) || !SearchConfig.getBooleanPref("switch_widget", true) || !WidgetManager.isWidgetEnabled()) {
            return false;
        }
        int defaultValue = ResultClickTracer.INIT_MARKER;
        MergedUtils.reportSearchResultRequest("service_card", "", config.query);
        return true;
    }
}
