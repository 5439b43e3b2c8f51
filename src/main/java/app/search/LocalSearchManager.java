package app.search;

import app.util4.Logger2;
import android.content.Context;

import app.basic.BasicSource;
import app.category.CategorySource;
import app.concurrent.ThreadFactoryDelegate;
import app.executor.DefaultSearchExecutor;
import app.finder.search.SearchExecutor;
import app.filefilter.FinderConsumer;
import app.runtime.AppExecutors;
import app.searchable.SearchableInitTask;
import app.searchable.SearchableLoader;
import app.searchable.SearchableSource;
import app.searchable.SearchableTask;
import app.searchcore.AbsNativeSearchConfig;
import app.searchcore.SearchManager;
import app.state.SearchState;
import app.task.WorkerExecutor;
import app.togglesource.ToggleSource;
import app.widgetservice.WidgetService;
import app.widgetsource.WidgetSource;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.mi.selletec.settings.SettingsRecall;
import com.mi.selletec.strategy.local.recall.RecallStrategyCombine;

import io.sentry.MultiplexingDelegate;
import io.sentry.hints.h_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadFactory;

/**
 * Builds and caches the search sources, all sharing one executor; updateSearchConfig returns the
 * sources a config enables, creating missing ones lazily.
 */
public final class LocalSearchManager implements SearchManager {
    public ThreadFactory threadFactory;
    public DefaultSearchExecutor executor;
    public ViewAnimator viewAnimator;
    public CategorySource categorySource;
    public SettingsRecall settingsRecall;
    public WidgetSource widgetSource;
    public SearchableSource searchableSource;
    public ToggleSource toggleSource;
    public boolean initialized = false;
    public final Context context;

    /**
     * params is not stored; only the context is kept.
     */
    public LocalSearchManager(Context context, androidx.work.impl.model.f_2 params) {
        this.context = context;
    }

    public final SearchExecutor getExecutor() {
        // Created once and reused, so every source receives the same executor instance.
        if (executor == null) {
            if (threadFactory == null) {
                // The Guava builder numbers threads from zero: "AF #0", "AF #1", and so on.
                threadFactory = new ThreadFactoryBuilder().setNameFormat("AF #%d")
                        .setThreadFactory(new androidx.camera.core.impl.utils.executor.e_2(1)).build();
            }
            ThreadFactory factory = threadFactory;
            executor = new DefaultSearchExecutor(new ThreadFactoryDelegate(factory, 26));
        }
        return executor;
    }

    /**
     * Eagerly builds the settings, category and searchable sources; initialized is set before any
     * source exists.
     */
    public final void init() {
        getExecutor();
        initialized = true;
        SettingsRecall settings = this.settingsRecall = new SettingsRecall();
        SearchExecutor settingsExecutor = getExecutor();
        Context appContext = context;
        settings.init(appContext, settingsExecutor);
        (categorySource = new CategorySource()).init(appContext, getExecutor());
        SearchableSource source = new SearchableSource();
        source.helper = new MultiplexingDelegate(9);
        searchableSource = source;
        h_2 hints = SearchState.sharedHints;
        // The hints are shared process-wide through SearchState; once created they are reused by
        // later calls.
        if (hints == null) {
            hints = new h_2(0);
            SearchState.sharedHints = hints;
        }
        SearchExecutor sourceExecutor = getExecutor();
        WorkerExecutor worker = AppExecutors.worker;
        if (worker != null) {
            worker.execute(new SearchableInitTask(appContext));
        }
        // The executor and loader are set before the load task is queued, so the task sees both.
        source.executor = sourceExecutor;
        source.loader = new SearchableLoader(appContext, hints);
        worker.execute(new SearchableTask(source, 0));
    }

    public final void refresh(boolean reinit) {
        SearchableSource source = searchableSource;
        // Does nothing until init() has built a source with a loader.
        if (source != null && source.loader != null) {
            if (reinit) {
                WorkerExecutor worker = AppExecutors.worker;
                if (worker != null) {
                    worker.execute(new SearchableInitTask(context));
                }
            }
            AppExecutors.worker.execute(new SearchableTask(source, 1));
        }
    }

    /**
     * Synchronized so concurrent updates do not each create a lazy source. List order: category,
     * searchable, basic, settings, widget, toggle.
     */
    public final synchronized ArrayList updateSearchConfig(AbsNativeSearchConfig config) {
        Logger2.d("LocalSearchManager", "updateSearchConfig");
        ArrayList list = new ArrayList<>();
        // The non-short-circuit | evaluates both checks; either type enables the category source.
        if (config.isTypeOneEnabled() | config.isTypeTwoEnabled()) {
            if (categorySource == null) {
                CategorySource created = categorySource = new CategorySource();
                Context appContext = context;
                SearchExecutor sourceExecutor = getExecutor();
                config.isTypeOneEnabled();
                created.init(appContext, sourceExecutor);
            }
            // Type lists are refreshed on every call, even when the source already existed.
            categorySource.setTypeList(1, config.getTypeList(1));
            categorySource.setTypeList(2, config.getTypeList(2));
            list.add(categorySource);
        }
        if (config.isSearchableEnabled()) {
            // Relies on init() having created searchableSource; only its config is replaced here.
            SearchableSource source = searchableSource;
            if (config.isSearchableEnabled()) {
                config.searchableConfig = config.createSearchableConfig();
            }
            source.config = config.searchableConfig;
            list.add(searchableSource);
        }
        if (config.isBasicSourceEnabled()) {
            // A new BasicSource is built on every call; unlike the other sources it is not cached.
            list.add(new BasicSource(context, getExecutor()));
        }
        if (config.isSettingsEnabled()) {
            if (this.settingsRecall == null) {
                (this.settingsRecall = new SettingsRecall()).init(context, getExecutor());
            }
            SettingsRecall settings = this.settingsRecall;
            List settingsList = config.getTypeList(43);
            if (settingsList != null) {
                int size = settingsList.size();
                RecallStrategyCombine recall = settings.getRecallEngine();
                // Entries are rebuilt only when the count changes, so a same-size list with
                // different items keeps the old entries.
                if (size != recall.getStrategies().size()) {
                    recall.getStrategies().clear();
                    settingsList.forEach(new FinderConsumer(recall, 16));
                }
            }
            list.add(this.settingsRecall);
        }
        boolean widgetEnabled = config.isWidgetEnabled();
        if (widgetEnabled) {
            config.widgetService = config.getWidgetService();
        }
        Logger2.d("AbsNativeSearchConfig", "getWidgetService: " + config.widgetService);
        WidgetService service = config.widgetService;
        // An existing WidgetSource keeps the service it was created with, even if the config now
        // returns a different one.
        if (widgetEnabled && service != null) {
            if (widgetSource == null) {
                WidgetSource created = new WidgetSource();
                widgetSource = created;
                Context appContext = context;
                SearchExecutor sourceExecutor = getExecutor();
                created.context = appContext;
                created.executor = sourceExecutor;
                created.widgetService = service;
            }
            WidgetSource widgets = widgetSource;
            List widgetList = config.getTypeList(60);
            if (widgetList != null) {
                int size = widgetList.size();
                RecallStrategyCombine recall = widgets.recall;
                if (size != recall.getStrategies().size()) {
                    recall.getStrategies().clear();
                    widgetList.forEach(new FinderConsumer(recall, 16));
                }
            }
            list.add(widgetSource);
            Logger2.d("LocalSearchManager", "WidgetSource added");
        }
        if (config.isToggleEnabled()) {
            // The toggle service is looked up only on first creation; if it is null then, the
            // source keeps no executor or service but is still added below.
            if (this.toggleSource == null) {
                this.toggleSource = new ToggleSource();
                if (config.isToggleEnabled()) {
                    config.toggleService = config.getToggleService();
                }
                Logger2.d("AbsNativeSearchConfig", "getToggleService: " + config.toggleService);
                android.support.v4.media.b_2 toggleService = config.toggleService;
                if (toggleService != null) {
                    ToggleSource toggles = this.toggleSource;
                    toggles.executor = getExecutor();
                    toggles.toggleService = toggleService;
                }
            }
            ToggleSource toggles = this.toggleSource;
            if (toggles != null) {
                list.add(toggles);
                Logger2.d("LocalSearchManager", "ToggleSource added");
            }
        }
        return list;
    }
}
