/*
 * Runs one widget search and posts the outcome to the callback. Candidates come from the owner's
 * recall strategy. Null entries, empty ids and excluded ids are dropped, and each remaining id
 * gets a MAML view through WidgetManager's shared preload set and view cache, built from the
 * picker repository's detail response. A widget seen for the first time gets a view only if its
 * resources already exist; otherwise a background preload starts and the widget is skipped. Kept
 * widgets are marked as full matches or not, cut to the first one, given to the sort logger and
 * posted in one container.
 */
package widgetsearch;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;


import app.search.ViewAnimator;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.selletec.common.bean.FinderContainer;
import com.mi.selletec.common.bean.WidgetPreviewEntity;
import com.mi.selletec.strategy.utils.KotlinBridgeKt;
import com.mi.selletec.ui.globalsearch.searchPage.widget.WidgetManager;
import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponse;
import com.mi.globalminusscreen.picker.business.detail.bean.PickerDetailResponseMaml;
import com.miui.maml.component.MamlView;
import com.miui.maml.widget.edit.MamlWidget;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import app.util4.Logger2;
import app.util4.TaskExecutor;
import app.search.impl.WidgetInfo;
import app.util6.FloatingWindowUtils;
import app.countlimit.MultiTaskRunnable;
import cache.GlobalSearchService;
import cache.ClassInstanceCache;
import app.cache2.AppCache;
import app.sort.api.SortLogService;
import app.evrovan.DispatchTask;
import app.config.PickerWidgetRepository;
import finder.config.SearchConfig;

import app.dispatch6.NamedRunnable;

public final class WidgetSearchTask implements NamedRunnable {
    /**
     * Owner whose recall strategy, search service and context the task reads when it runs, not
     * when it is created.
     */
    public final WidgetSearchImpl searchImpl;
    public final String query;
    public final ViewAnimator callback;

    public WidgetSearchTask(WidgetSearchImpl searchImpl, String query, ViewAnimator callback) {
        this.searchImpl = searchImpl;
        this.query = query;
        this.callback = callback;
    }

    @Override
    public final String getName() {
        return "widget_search";
    }

    @Override
    public final void run() {
        // Gets exactly one FinderContainer on every path, so a non-null callback always receives a
        // one-element list.
        ArrayList<FinderContainer> resultList = new ArrayList<>();

        // The recall strategy's result for the query is used as a list of WidgetInfo; a null or
        // empty result ends the search with a null widget list.
        List<WidgetInfo> widgetInfoList = (List) KotlinBridgeKt.executeStrategyBlocking(this.query, this.searchImpl.recallStrategy, new ArrayList<>());

        // Stays null unless candidates exist and a search service is set; the null list is still
        // wrapped and posted below.
        ArrayList<WidgetPreviewEntity> finalList = null;
        if (widgetInfoList == null || widgetInfoList.isEmpty()) {
            app.util4.Logger2.d("WidgetSearchImp", "getWidgetResult returned for widgets is empty");
        } else if (this.searchImpl.searchService == null) {
            app.util4.Logger2.d("WidgetSearchImp", "getWidgetResult returned for INativeSearchService is null");
        } else {
            app.util4.Logger2.d("WidgetSearchImp", "getWidgetResult, query = ".concat(this.query));

            ArrayList<WidgetPreviewEntity> previewList = new ArrayList<>();
            // The recalled count, logged later as the matched size; the preview list can be
            // shorter after filtering.
            int originalSize = widgetInfoList.size();

            for (int i = 0; i < originalSize; ++i) {
                WidgetInfo widget = widgetInfoList.get(i);
                if (widget == null) {
                    app.util4.Logger2.i("WidgetSearchImp", "filter widgetInfo null");
                } else {
                    String widgetId = widget.widgetId;
                    if (TextUtils.isEmpty(widgetId)) {
                        app.util4.Logger2.i("WidgetSearchImp", "filter widget id empty");
                    } else if (widgetId.startsWith("wd_") || "ma_41e162b19d5f97a16945cb27ec14376b_4x2".equals(widgetId) && !(WidgetSearchImpl.weatherInstalledState != -1 ? WidgetSearchImpl.weatherInstalledState != 0 : (WidgetSearchImpl.weatherInstalledState = FloatingWindowUtils.isPackageInstalled(searchImpl.context, "com.miui.weather2") ? 1 : 0) == 1)) {
                        app.util4.Logger2.i("WidgetSearchImp", "filter special case: " + widgetId);
                    } else {
                        LogAndPrefShortcuts.t("handle widget view: ", widgetId, "WidgetSearchImp");
                        WidgetManager.getInstance();
                        View widgetView = null;
                        if (widgetId != null && !widgetId.isEmpty()) {
                            // A shared static set of ids that have already been through the
                            // preload step; as a CopyOnWriteArraySet it can be read and added to
                            // from several threads.
                            CopyOnWriteArraySet preloadedWidgets = WidgetManager.observers;
                            boolean widgetReady = true;
                            // The first lookup of a widget only preloads it, unless its resources already exist.
                            if (!preloadedWidgets.contains(widgetId)) {
                                boolean resPathReady = false;
                                // If no service instance is cached, nothing is preloaded, but the
                                // id is still added to the set below and resPathReady stays false,
                                // so this search skips the widget.
                                GlobalSearchService preloadService = (GlobalSearchService) ClassInstanceCache.getInstance();
                                if (preloadService != null) {
                                    Logger2.d("WidgetManager", "preload widget via vault...");
                                    PickerWidgetRepository globalSearch = (PickerWidgetRepository) preloadService;
                                    // The MethodRecorder.i and .o calls are paired on every branch
                                    // below; a changed branch must keep its matching o call.
                                    MethodRecorder.i(16158);
                                    Logger2.debug("GlobalSearchImpl", "preloadWidget: preload: ".concat(widgetId));
                                    globalSearch.ensureInit();
                                    MethodRecorder.i(16161);
                                    Logger2.debug("GlobalSearchImpl", "checkMamlExist: ".concat(widgetId));
                                    PickerDetailResponse response = globalSearch.getDetailResponse(widgetId);
                                    // The widget is ready at once when the detail response already
                                    // names a MAML resource path.
                                    if (response != null && response.getMamlImplInfo() != null) {
                                        if (!TextUtils.isEmpty(response.getMamlImplInfo().getMamlResPath())) {
                                            Logger2.debug("GlobalSearchImpl", "checkMamlExist: maml has resPath");
                                            MethodRecorder.o(16161);
                                            resPathReady = true;
                                        } else if (TaskExecutor.isMainThread()) {
                                            TaskExecutor.postToWorker(new DispatchTask(10, globalSearch, response));
                                            MethodRecorder.o(16161);
                                        } else {
                                            MamlWidget mamlWidget = PickerWidgetRepository.createMamlWidget(response);
                                            if (mamlWidget != null && !TextUtils.isEmpty(mamlWidget.getResPath())) {
                                                MethodRecorder.o(16161);
                                                resPathReady = true;
                                            } else {
                                                Logger2.debug("GlobalSearchImpl", "checkMamlExist failed: mamlWidget == null or resPath is empty");
                                                MethodRecorder.o(16161);
                                            }
                                        }
                                    } else {
                                        MethodRecorder.o(16161);
                                    }

                                    if (resPathReady) {
                                        Logger2.debug("GlobalSearchImpl", "preloadWidget: no need preload: ".concat(widgetId));
                                    } else {
                                        // When the widget is not ready, a background task is
                                        // started with the repository and id, and this search
                                        // skips the widget.
                                        TaskExecutor.runInBackground(new MultiTaskRunnable(21, globalSearch, widgetId));
                                    }
                                    MethodRecorder.o(16158);
                                }
                                // The id is added whatever the outcome, so later searches go
                                // straight to the view lookup for it even when preloading failed.
                                preloadedWidgets.add(widgetId);
                                // Only a first sighting can make the widget not ready; an id
                                // already in the set keeps widgetReady true.
                                widgetReady = resPathReady;
                            }

                            if (widgetReady) {
                                // A shared static map from id to built view; a hit skips
                                // rebuilding.
                                ConcurrentHashMap viewCache = WidgetManager.cache;
                                if (viewCache.containsKey(widgetId)) {
                                    widgetView = (View) viewCache.get(widgetId);
                                }

                                if (widgetView == null && !widgetId.isEmpty()) {
                                    Logger2.d("WidgetManager", "obtain view via vault...");
                                    GlobalSearchService viewService = (GlobalSearchService) ClassInstanceCache.getInstance();
                                    if (viewService != null) {
                                        PickerWidgetRepository globalSearch = (PickerWidgetRepository) viewService;
                                        MethodRecorder.i(16159);
                                        Logger2.debug("GlobalSearchImpl", "getWidgetView: ".concat(widgetId));
                                        globalSearch.ensureInit();
                                        PickerDetailResponse response = globalSearch.getDetailResponse(widgetId);
                                        MamlView mamlView = null;
                                        // The view is built from the response's own MAML resource
                                        // path first; any Throwable there is caught, so the
                                        // fallback below can still run.
                                        if (response != null && response.getMamlImplInfo() != null) {
                                            PickerDetailResponseMaml mamlImplInfo = response.getMamlImplInfo();
                                            if (!TextUtils.isEmpty(mamlImplInfo.getMamlResPath())) {
                                                try {
                                                    PAApplication application = PAApplication.getInstance();
                                                    String mamlResPath = mamlImplInfo.getMamlResPath();
                                                    mamlView = new MamlView(application, mamlResPath, 1);
                                                } catch (Throwable e) {
                                                    if (Logger2.isDebugEnabled()) {
                                                        Logger2.debug("GlobalSearchImpl", "getWidgetView failed: " + e.getMessage());
                                                    }
                                                }
                                            }

                                            // Fall back to the widget's own resources.
                                            if (mamlView == null) {
                                                MamlWidget mamlWidget = PickerWidgetRepository.createMamlWidget(response);
                                                if (mamlWidget != null) {
                                                    try {
                                                        PAApplication application = PAApplication.getInstance();
                                                        String resPath = mamlWidget.getResPath();
                                                        mamlView = new MamlView(application, resPath, 1);
                                                    } catch (Throwable t) {
                                                        Logger2.debug("GlobalSearchImpl", "getWidgetView failed: t: " + t);
                                                    }
                                                } else {
                                                    Logger2.debug("GlobalSearchImpl", "getWidgetView failed: mamlWidget == null");
                                                }
                                            }
                                            MethodRecorder.o(16159);
                                        } else {
                                            Logger2.debug("GlobalSearchImpl", "getWidgetView failed: return null");
                                            MethodRecorder.o(16159);
                                        }

                                        // Only built views are cached, so a failed build is tried
                                        // again on the next search.
                                        if (mamlView != null) {
                                            viewCache.put(widgetId, mamlView);
                                        }
                                        Logger2.d("WidgetManager", "...obtain view via vault");
                                        widgetView = mamlView;
                                    }
                                }
                            }
                        }

                        Logger2.d("NativeServiceImpl", "getWidgetView via FinderUI: " + widgetId);
                        if (widgetView == null) {
                            app.util4.Logger2.i("WidgetSearchImp", "filter widgetView == null: " + widgetId);
                        } else {
                            // A null word counts as empty, and both sides are lowercased with the
                            // default locale before they are compared.
                            String widgetWord = widget.word == null ? "" : widget.word.toLowerCase(Locale.getDefault());
                            boolean isFullMatch = false;
                            String lowerQuery = this.query.toLowerCase(Locale.getDefault());
                            // A widget is a full match when its word equals the query, or when the
                            // word contains the query and the query covers at least the threshold
                            // share of the word. The threshold is the int preference
                            // widget_service_match (default 60) divided by 100.0. Example: "clock"
                            // in "clocks" gives 5/6 ≈ 0.83 ≥ 0.60, a full match; "cal" in
                            // "calendar" gives 3/8 = 0.375, not a full match.
                            if (widgetWord.equals(lowerQuery)) {
                                isFullMatch = true;
                            } else if (widgetWord.contains(lowerQuery)) {
                                // The divisor is never zero here: an empty word contains only an
                                // empty query, and that case takes the equals branch.
                                double matchRatio = (double) lowerQuery.length() / (double) widgetWord.length();
                                if (matchRatio >= ((SharedPreferences) SearchConfig.getPrefs().delegate).getInt("widget_service_match", 60) / 100.0) {
                                    isFullMatch = true;
                                }
                            }

                            // The entry keeps the word as recalled, not the lowercased copy used
                            // for matching.
                            previewList.add(new WidgetPreviewEntity(widgetId, widgetView, "", widget.word, "", isFullMatch));
                            app.util4.Logger2.d("WidgetSearchImp", "getWidgetResult: widget view added, widget: " + widgetId + " ; word: " + widget.word + "; isFullMatch: " + isFullMatch);
                        }
                    }
                }
            }

            app.util4.Logger2.i("WidgetSearchImp", "Widget getWidgetResult: matched size: " + originalSize + "; result: " + previewList);
            finalList = previewList;
        }

        // Only the first widget is shown.
        if (finalList != null && finalList.size() > 1) {
            // Trimming in place keeps the same list object that is wrapped below.
            finalList.subList(1, finalList.size()).clear();
        }

        resultList.add(new FinderContainer(null, 38, (List) finalList));
        if (finalList != null) {
            // The sort logger is looked up in AppCache by its class and called only when a widget
            // list was built; a missing entry skips logging.
            Object scoreCalculatorObj = AppCache.cache.get(SortLogService.class);
            SortLogService scoreCalculator = (SortLogService) (scoreCalculatorObj == null ? null : scoreCalculatorObj);
            if (scoreCalculator != null) {
                scoreCalculator.logSearchSort(resultList);
            }
        }

        // With no callback, the results are dropped.
        if (this.callback != null) {
            this.callback.postResults(resultList);
        }

    }
}
