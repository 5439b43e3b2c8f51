/*
 * Creates, caches and hands out the local search sources. All of them share one KeyedDispatcher
 * that getExecutor builds lazily. init sets up settings recall, the app searcher and the
 * searchable controller, then queues initialisation and refresh tasks on
 * AppExecutors.serialExecutor. updateSearchConfig reads a FinderPage's flags and returns the
 * sources that page enables, creating cached ones on first need. refresh queues further passes for
 * the controller, but only after init has given it sources.
 */
package app.search;

import app.util4.Logger2;
import android.content.Context;

import app.dispatch6.KeyedDispatcher;
import app.dispatch6.TaskDispatcher;
import app.filefilter.FinderConsumer;
import app.finder.NativeAppSearcher;
import app.finder.core.FinderPage;
import app.index.SearchIndexer;
import app.search.ai.AiSearchManager;
import app.search.request.DelegatingListener;
import app.search9.InitSystemSearchableTask;
import app.search9.RefreshTask;
import app.search9.SearchController;
import app.search9.SearchableSources;
import app.searchable.SearchableSourceManager;
import app.searchcore.SearchManager;
import app.togglesearch.ToggleSearchHandler;
import executor.AppExecutors;
import executor.ThreadPoolTaskExecutor;
import sms.SmsSearchProvider;
import widgetsearch.WidgetSearchImpl;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.mi.selletec.settings.SettingsRecall;
import com.mi.selletec.strategy.local.recall.RecallStrategyCombine;

import io.sentry.MultiplexingDelegate;
import io.sentry.hints.MergedHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;

public final class LocalSearchManager implements SearchManager {
    public ThreadFactory threadFactory;
    public KeyedDispatcher executor;
    public ViewAnimator viewAnimator;
    public NativeAppSearcher categorySource;
    public SettingsRecall settingsRecall;
    public WidgetSearchImpl widgetSource;
    public SearchController searchableSource;
    public ToggleSearchHandler toggleSource;
    public boolean initialized = false;
    public final Context context;

    public LocalSearchManager(Context context, androidx.work.impl.model.f_2 params) {
        this.context = context;
    }

    /**
     * Builds the dispatcher on the first call and returns the same instance afterwards, so every
     * source shares it. Its threads are named "AF #0", "AF #1" and so on.
     */
    public final TaskDispatcher getExecutor() {
        if (executor == null) {
            if (threadFactory == null) {
                threadFactory = new ThreadFactoryBuilder().setNameFormat("AF #%d")
                        .setThreadFactory(java.util.concurrent.Executors.defaultThreadFactory()).build();
            }
            ThreadFactory factory = threadFactory;
            executor = new KeyedDispatcher(new DelegatingListener(factory, 26));
        }
        return executor;
    }

    public final void init() {
        getExecutor();
        initialized = true;
        // Replaces any settings recall that updateSearchConfig may have cached earlier.
        SettingsRecall settings = this.settingsRecall = new SettingsRecall();
        TaskDispatcher settingsExecutor = getExecutor();
        Context appContext = context;
        settings.initSettingsDataHandle(appContext, settingsExecutor);
        (categorySource = new NativeAppSearcher()).init2(appContext, getExecutor());
        SearchController source = new SearchController();
        source.state = new MultiplexingDelegate(9);
        searchableSource = source;
        MergedHandlers hints = SearchableSourceManager.INSTANCE.getPendingHint();
        // The hints are shared process-wide through SearchableSourceManager; once created they are
        // reused by later calls.
        if (hints == null) {
            hints = new MergedHandlers(0);
            SearchableSourceManager.INSTANCE.setPendingHint(hints);
        }
        TaskDispatcher sourceExecutor = getExecutor();
        ThreadPoolTaskExecutor worker = AppExecutors.serialExecutor;
        // The system searchable initialisation is queued before the refresh task below on the same
        // executor.
        if (worker != null) {
            worker.execute(new InitSystemSearchableTask(appContext));
        }
        // executor and sources are assigned before RefreshTask is queued, so the task sees them.
        // Setting sources is also what lets refresh() start acting.
        source.executor = sourceExecutor;
        source.sources = new SearchableSources(appContext, hints);
        // init queues RefreshTask with 0, and refresh() queues it with 1.
        worker.execute(new RefreshTask(source, 0));
    }

    /** The index a text search refreshes before it queries. */
    public final Object getIndexer() {
        // Builds a new SearchIndexer on every call.
        return new SearchIndexer(this);
    }

    /**
     * Does nothing until init has set the controller's sources. With reinit set, it also queues
     * the system searchable initialisation ahead of the refresh.
     */
    public final void refresh(boolean reinit) {
        SearchController source = searchableSource;
        if (source != null && source.sources != null) {
            if (reinit) {
                ThreadPoolTaskExecutor worker = AppExecutors.serialExecutor;
                if (worker != null) {
                    worker.execute(new InitSystemSearchableTask(context));
                }
            }
            AppExecutors.serialExecutor.execute(new RefreshTask(source, 1));
        }
    }

    /**
     * Synchronized on this manager, so two overlapping calls don't each create a cached source.
     * The list is rebuilt per call in this order: app, searchable, SMS, settings, widget, toggle.
     */
    public final synchronized ArrayList updateSearchConfig(FinderPage config) {
        Logger2.d("LocalSearchManager", "updateSearchConfig");
        ArrayList list = new ArrayList<>();
        // The non-short-circuit | calls both checks; either one being true enables the app source.
        if (config.isSupported() | config.shouldShowTitle()) {
            if (categorySource == null) {
                NativeAppSearcher created = categorySource = new NativeAppSearcher();
                Context appContext = context;
                TaskDispatcher sourceExecutor = getExecutor();
                config.isSupported();
                created.init2(appContext, sourceExecutor);
            }
            // Pushes the page's items for keys 1 and 2 into the cached app source on every call,
            // not only on creation.
            categorySource.onRecallChanged(1, config.loadItems(1));
            categorySource.onRecallChanged(2, config.loadItems(2));
            list.add(categorySource);
        }
        // Each time, the searchable controller gets a view freshly created by the page as its
        // filter.
        if (config.isAvailable()) {
            SearchController source = searchableSource;
            if (config.isAvailable()) {
                config.rootView = config.createView();
            }
            source.filter = config.rootView;
            list.add(searchableSource);
        }
        if (config.isLoading()) {
            // A new SmsSearchProvider is built on every call; unlike the other sources it is not
            // cached.
            list.add(new SmsSearchProvider(context, getExecutor()));
        }
        if (config.isCollapsible()) {
            // Creates the settings recall here if init has not already done so.
            if (this.settingsRecall == null) {
                (this.settingsRecall = new SettingsRecall()).initSettingsDataHandle(context, getExecutor());
            }
            SettingsRecall settings = this.settingsRecall;
            List settingsList = config.loadItems(43);
            if (settingsList != null) {
                int size = settingsList.size();
                RecallStrategyCombine recall = settings.getRecallEngine();
                // Strategies are rebuilt only when the count differs. If the page supplies 3 items
                // and the engine holds 3, they are kept as they are; if it holds 2, they are
                // cleared and refilled with the 3.
                if (size != recall.getStrategies().size()) {
                    recall.getStrategies().clear();
                    settingsList.forEach(new FinderConsumer(recall, 16));
                }
            }
            list.add(this.settingsRecall);
        }
        // The page's data source is fetched and stored on the config only while isDarkMode is
        // true. The log below prints whatever value it holds.
        boolean widgetEnabled = config.isDarkMode();
        if (widgetEnabled) {
            config.dataSource = config.getDataSource();
        }
        Logger2.d("AbsNativeSearchConfig", "getWidgetService: " + config.dataSource);
        AiSearchManager service = config.dataSource;
        if (widgetEnabled && service != null) {
            // The widget source is created once, with the first non-null service. Later calls
            // reuse it without rebinding the service.
            if (widgetSource == null) {
                WidgetSearchImpl created = new WidgetSearchImpl();
                widgetSource = created;
                Context appContext = context;
                TaskDispatcher sourceExecutor = getExecutor();
                created.context = appContext;
                created.executor = sourceExecutor;
                created.searchService = service;
            }
            WidgetSearchImpl widgets = widgetSource;
            List widgetList = config.loadItems(60);
            if (widgetList != null) {
                int size = widgetList.size();
                RecallStrategyCombine recall = widgets.recallStrategy;
                if (size != recall.getStrategies().size()) {
                    recall.getStrategies().clear();
                    widgetList.forEach(new FinderConsumer(recall, 16));
                }
            }
            list.add(widgetSource);
            Logger2.d("LocalSearchManager", "WidgetSource added");
        }
        if (config.isFullScreen()) {
            // The toggle handler is built once. It is wired to the page's service only if that
            // service was non-null at that moment, and it is added whenever isFullScreen is true.
            if (this.toggleSource == null) {
                this.toggleSource = new ToggleSearchHandler();
                if (config.isFullScreen()) {
                    config.mediaSession = config.getMediaSession();
                }
                Logger2.d("AbsNativeSearchConfig", "getToggleService: " + config.mediaSession);
                android.support.v4.media.MultiRoleCallback toggleService = config.mediaSession;
                if (toggleService != null) {
                    ToggleSearchHandler toggles = this.toggleSource;
                    toggles.executor = getExecutor();
                    toggles.host = toggleService;
                }
            }
            ToggleSearchHandler toggles = this.toggleSource;
            if (toggles != null) {
                list.add(toggles);
                Logger2.d("LocalSearchManager", "ToggleSource added");
            }
        }
        return list;
    }
}
