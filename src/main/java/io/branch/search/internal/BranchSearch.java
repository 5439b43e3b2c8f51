/*
 * Builds and owns the single process-wide search SDK object. create() builds it once under the
 * class lock, wiring config, storage, analytics, network, sync and retry parts in a fixed order.
 * It then replays queued events, flushes local data and completes dispatcher, so anyone waiting on
 * dispatcher receives a fully initialized object. Most instance methods hand off to one of these
 * parts, so they rely on create() having succeeded and on teardown() not having run, since
 * teardown nulls those parts. Parts that need closing register as teardown hooks and are closed in
 * reverse order. One background handler thread is shared by local storage and the launcher-apps
 * monitor.
 */
package io.branch.search.internal;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherApps;
import android.database.SQLException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.UserManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ads.Strings;
import io.branch.search.AnalyticsEvent;
import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.offlinemode.OfflineModeController;
import io.branch.search.internal.analytics.CrashHelper;
import io.branch.search.internal.analytics.AdTracker;
import io.branch.search.internal.cache.CacheSyncListener;
import io.branch.search.internal.cache.ScopedCacheStore;
import io.branch.search.internal.cache.UserCache;
import io.branch.search.internal.context.ImpressionsImpl;
import io.branch.search.internal.context.SearchContext;
import io.branch.search.internal.context.SearchContextConfiguration;
import io.branch.search.internal.context.SearchDataSourceImpl;
import io.branch.search.internal.events.SdkInitTimer;
import io.branch.search.internal.health.DiskFullKt;
import io.branch.search.internal.health.HealthCheck;
import io.branch.search.internal.health.HealthMonitor;
import io.branch.search.internal.interfaces.AppStoreRequestHandler;
import io.branch.search.internal.interfaces.AppStoreSearchHandler;
import io.branch.search.internal.interfaces.LocalInterface;
import io.branch.search.internal.interfaces.NetworkInterface;
import io.branch.search.internal.logger.LogCategory;
import io.branch.search.internal.logger.api.BranchLogger;
import io.branch.search.internal.logger.impl.SentryLogger;
import io.branch.search.internal.multiprocess.ConnectionException;
import io.branch.search.internal.multiprocess.MultiProcessEvent;
import io.branch.search.internal.network.ConnectivityMonitor;
import io.branch.search.internal.rawsqlite.BundleUpdatePrefs;
import io.branch.search.internal.rawsqlite.RawSQLiteManager;
import io.branch.search.internal.retry.RetryScheduler2;
import io.branch.search.internal.services.BranchJobManager;
import io.branch.search.internal.shared.BranchAndroidDependentUtilsKt;
import io.branch.search.internal.sqlite.NetworkSQLiteDBHelper;
import io.branch.search.internal.sqlite.SQLiteManager;
import io.branch.search.internal.sqlite.SqliteDao;
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus;
import io.branch.search.internal.sync.DefaultSyncConverter;
import io.branch.search.internal.sync.LauncherAppsMonitor;
import io.branch.search.internal.sync.ShortcutPermissionStore;
import io.branch.search.internal.sync.SyncManager;
import io.branch.search.internal.sync.SyncManager2;
import io.branch.search.internal.sync.UserSyncStore;
import io.branch.search.internal.ui.SearchCallback;
import io.branch.search.internal.util.AppScopes;
import io.branch.search.internal.util.BranchAppContext;
import io.branch.search.internal.util.BranchSharedPrefs;
import io.branch.search.internal.util.Cache2;
import io.branch.search.internal.util.PendingJobsReader;
import io.branch.search.internal.util.StorageChecker;
import io.branch.search.internal.workflow.CacheConfigHolder;
import io.branch.search.internal.workflow.CancellationToken;
import io.branch.search.internal.workflow.DiscoveryWorkflowsImpl;
import io.branch.search.internal.workflow.WorkflowContext;
import io.branch.search.internal.workflow.action.SsmlManager;
import io.branch.search.internal.workflow.dictionary.ResourceStringProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class BranchSearch extends BranchSearchManager implements LogSink, ResultCallback {
    /**
     * Close callbacks registered through addTeardown; closeTeardownHooks runs them last-first and
     * then empties the list.
     */
    public final List<LongExpression> teardownHooks = new ArrayList<>();

    /**
     * Written only inside the synchronized create(); volatile so that getInstance() on other
     * threads sees the published object, or null after a failed init.
     */
    public static volatile BranchSearch instance = null;
    /**
     * Events queued before any instance exists; create() passes each one to recordEvent once
     * analytics is set up.
     */
    public static List<AnalyticsEvent> pendingEvents = Strings.newList();

    @NonNull public final Context appContext;
    @NonNull public final SdkState state;
    @NonNull public final LocaleState localeState;
    @NonNull public final DeviceLocation location;
    @Nullable public HandlerThread handlerThread;
    @Nullable public Handler handler;

    @Nullable public CrashHelper crashHelper;
    @Nullable public Analytics analytics;
    @Nullable public BranchConfiguration configuration;
    @Nullable public ConfigProvider configProvider;
    @Nullable public DeviceInfo2 deviceInfo;
    @Nullable public Cache2 cache;
    @Nullable public SqliteDao sqliteDao;
    @Nullable public ConnectivityMonitor connectivityMonitor;
    @Nullable public NetworkInterface networkInterface;
    @Nullable public LocalInterface localInterface;
    @Nullable public RetryScheduler2 retryScheduler;
    @Nullable public SyncManager syncManager;
    @Nullable public SyncManager2 syncManager2;
    @Nullable public AppStoreRequestHandler appStoreRequestHandler;
    @Nullable public StatusHolder statusHolder;
    @Nullable public CacheConfigHolder cacheConfigHolder;
    @Nullable public DiscoveryWorkflowsImpl workflows;

    /**
     * Completed exactly once, with the instance, at the end of a successful create(); it stays
     * incomplete if init throws.
     */
    public static kotlinx.coroutines.CompletableDeferred<BranchSearch> dispatcher =
            kotlinx.coroutines.CompletableDeferredKt.CompletableDeferred((kotlinx.coroutines.Job) null);
    /**
     * Shared queue: updateTrackingStatus pushes into it and each StatusHolder is built on it.
     */
    public static UpdateQueue updateQueue = new UpdateQueue(AppScopes.getScope());

    /**
     * Returns the existing instance if there is one, so the configuration argument only matters on
     * the first successful call.
     */
    public static synchronized BranchSearch create(@NonNull Context applicationContext, @Nullable
            BranchConfiguration configuration) {
        if (instance == null) {
            SdkInitTimer timer = SdkInitTimer.createInstance();

            // Everything below uses the base context rather than the caller's context.
            Context context = BranchAppContext.baseContext(applicationContext);

            // clear any pending jobs
            cancelSqlUpdaterJobs(context);
            HealthCheck.INSTANCE.getMonitor();

            try {
                // If the constructor throws, instance is still null here, so the catch block skips
                // its own teardown; the constructor has already torn itself down.
                instance = new BranchSearch(context, configuration);
                // initAnalytics must follow construction because it needs crashHelper and
                // analytics from the constructor.
                instance.initAnalytics();
                instance.deviceInfo.load();
                instance.configuration.initialize(new BranchAppContext(context));

                // log any pending events
                if (!pendingEvents.isEmpty()) {
                    for (AnalyticsEvent event: pendingEvents) {
                        instance.recordEvent(event);
                    }
                }

                instance.analytics.setStartTime(System.currentTimeMillis());
                Scheduler.flush();
                instance.flushLocal();
                AnalyticsLogger.flushPending(instance);
                timer.reportInitTime(instance.analytics);
                new StorageChecker(context).createFlagFile();

                // Runs before the dispatcher is completed; it decides whether raw SQLite is enabled for this run.
                instance.refreshRawSqlite(context);
                dispatcher.complete(instance);

            } catch (Throwable t) {
                BranchLogger.error(LogCategory.Init, "BranchSearchInternal initialization failed. De initializing Branch", t);
                if (instance != null) {
                    if (instance.analytics != null) {
                        instance.analytics.logError("BranchSearchInternal initialization failed. De initializing Branch.", t);
                    }
                    // teardown does not clear the static field itself, so the next line does it; a
                    // later create() call can then retry from scratch.
                    instance.teardown();
                    instance = null;
                }
                // Every init failure reaches the caller wrapped in ConnectionException, with the
                // cause attached.
                throw new ConnectionException("Branch initialization failed", t);
            }

            // Runs only when this call built the instance; calls that find an existing instance do
            // not dispatch the event again.
            notifyInitCompleted();
        }

        return instance;
    }

    /**
     * Cancels every pending scheduler job whose service class name contains SQLUpdaterService. It
     * matches on a substring, so any class whose name includes that text is also removed.
     */
    public static void cancelSqlUpdaterJobs(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);

        // The matching jobs are gathered first and cancelled in a second pass, so nothing is
        // cancelled while the pending list is still being walked.
        List<JobInfo> jobsToRemove = new ArrayList<>();
        for (JobInfo job : PendingJobsReader.getPendingJobs(scheduler)) {
            if (job.getService().getClassName().contains("SQLUpdaterService")) {
                jobsToRemove.add(job);
            }
        }
        for (JobInfo job : jobsToRemove) {
            scheduler.cancel(job.getId());
            Log.i("BranchSearchInternal.clearJobs", "cleaned job with id " + job.getId());
        }
    }

    /**
     * Static, so it works before an instance exists; the status is applied through the shared
     * updateQueue.
     */
    public static void updateTrackingStatus(HistoricalTrackingStatus status) {
        updateQueue.update(status);
    }

    public static SqliteDao createSqliteDao(Context context) {
        return new NetworkSQLiteDBHelper(context);
    }

    /**
     * The retryManager it returns never runs transaction bodies. It is passed to
     * runWithDiskFullFallback together with createSqliteDao.
     */
    public final SqliteDao createDao() {
        return new retryManager(this);
    }

    private void flushLocal() throws IOException {
        localInterface.flushRawSqlite();
    }

    /**
     * Hooks are closed in the reverse of the order they are added here.
     */
    public void addTeardown(LongExpression hook) {
        teardownHooks.add(hook);
    }

    /**
     * Must not be called after teardown, which sets appStoreRequestHandler to null.
     */
    @Override
    public void search(SearchContext context, BranchAppStoreRequest request, SearchCallback callback, CancellationToken cancellationToken) {
        appStoreRequestHandler.handleAppStoreRequest(context, request, callback, cancellationToken);
    }

    /**
     * This and the logging methods below just forward to analytics, so they need a live, not
     * torn-down, instance.
     */
    public Boolean recordEvent(AnalyticsEvent event) {
        return analytics.track(event);
    }

    @Override
    public void logJson(String label, JSONObject error, boolean isError) {
        analytics.logJson(label, error, isError);
    }

    @Override
    public void logError(String label, Throwable error) {
        analytics.logError(label, error);
    }

    @Override
    public void logError(String label, String errorMessage, Throwable error) {
        analytics.logError(label, errorMessage, error);
    }

    public void logErrorWithExtras(String label, String errorMessage, Throwable error, Map<String, Object> extras) {
        analytics.logErrorWithExtras(label, errorMessage, error, extras);
    }

    public void logMessage(String label, String message) {
        analytics.logMessage(label, message);
    }

    public void logMessageWithExtras(String label, String message, Map<String, Object> extras) {
        analytics.logMessageWithExtras(label, message, extras);
    }

    /**
     * Pairs with onStart(): retries are disabled here and enabled again there.
     */
    public void recordSession(MultiProcessEvent.OnStop.SessionImpressions impressions) {
        analytics.recordSession(impressions);
        connectivityMonitor.refresh();
        retryScheduler.disable();
    }

    /**
     * Looks up the config for the given hash. Nothing is applied when localInterface is null,
     * which is the case after teardown.
     */
    public void applyConfig(String newHash) {
        RemoteConfig config = configProvider.getConfig(newHash);
        LocalInterface localInterface = this.localInterface;
        if (localInterface != null) {
            try {
                localInterface.getRawSqlite().store.applyLimit(config.getSqliteMaxCacheSize());
            } catch (SQLException e) {
                BranchLogger.error(LogCategory.Others, "Unable to update db max cache size", e);
            }
            // Passes false as the last flag; only initAnalytics passes true.
            crashHelper.refreshEnabledState(config, analytics, false);
            crashHelper.applyResult(config, false);
            crashHelper.applyConfiguration(config);
        }
    }

    /**
     * Called back because the constructor registers this object through configuration.addListener.
     * It starts analytics with the delivered configuration and whether the network is available
     * right now.
     */
    @Override
    public void onComplete(BranchConfiguration result) {
        analytics.initialize(result, connectivityMonitor.isNetworkAvailable());
    }

    @Override
    public SearchContext createSearchContext() {
        return new SearchContext(
                new SearchContextConfiguration(configuration, getRemoteConfig()),
                getDeviceInfo(),
                analytics,
                new ImpressionsImpl(networkInterface, getRemoteConfig()),
                new SearchDataSourceImpl(networkInterface, localInterface.getRawSqlite(), localInterface.getDatabase(),
                        SsmlManager.INSTANCE),
                AppScopes.getScope(),
                null,
                new BranchAppContext(appContext),
                null,
                new ResourceStringProvider(appContext),
                HealthCheck.INSTANCE.getMonitor()
        );
    }

    /**
     * Raw SQLite is enabled only on the first run after the SDK version changes. For example, if
     * the stored version differs from getSDKVersion(), prefs are cleared, the new version is
     * stored and the flag is set to true. On the next launch with the same version, the flag is
     * false.
     */
    public final void refreshRawSqlite(Context context) {
        if (BundleUpdatePrefs.hasSdkVersionChanged(context)) {
            BundleUpdatePrefs.getInstance(context).clearPreferences();
            BundleUpdatePrefs.storeSdkVersion(context, BranchAndroidDependentUtilsKt.getSDKVersion());
            localInterface.setRawSqliteEnabled(true);
            return;
        }

        localInterface.setRawSqliteEnabled(false);
    }

    // Logs an error, falling back to logcat if reporting it fails
    public final void logErrorSafely(String label, String message, Throwable error) {
        try {
            AnalyticsLogger.logErrorDetail(label, message, error);
        } catch (Throwable e2) {
            Log.e(label, message, error);
            Log.e(label, e2.getMessage(), e2);
        }
    }

    // Constructs a BranchSearch
    public BranchSearch(Context context, BranchConfiguration configuration) throws InterruptedException {
        // Instantiate config managing objects
        BranchAppContext appContext = new BranchAppContext(context);
        // A PROXY cache is released at once when the user agent shares the image loader's process
        // (Cache2.isLocal).
        this.cache =  Cache2.newBuilder(appContext).enableMemory().enableCompression().build();
        if (cache.getEntry().getSecond() == Cache2.CacheType.PROXY && Cache2.isLocal(appContext)) {
            cache.release();
        }
        DeviceInfo2 deviceInfo = new DeviceInfo2(context, configuration, cache);
        // This check runs outside the try block, so a missing tracking status throws before any
        // thread is started and without calling teardown.
        HistoricalTrackingStatus trackingStatus = configuration.aggregate;
        if (trackingStatus == null) {
            throw new IllegalStateException("You must use BranchConfiguration.trackingStatus(...) during init.");
        }

        this.appContext = context;
        this.state = new SdkState(appContext);
        this.localeState = new LocaleState(context);
        this.location = new DeviceLocation(context);
        HealthMonitor monitor = HealthCheck.INSTANCE.getMonitor();

        try {
            // Start thread
            handlerThread = new HandlerThread("bgHandler");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());

            configProvider = new RemoteConfigStore(context);
            SentryLogger.install(configProvider);

            this.configuration = configuration;
            this.deviceInfo = deviceInfo;

            // Picks between createSqliteDao and createDao according to the health monitor.
            this.sqliteDao = DiskFullKt.runWithDiskFullFallback(
                monitor,
                () -> createSqliteDao(context),
                this::createDao
            );

            crashHelper = CrashHelper.create(context, new AdTracker.Builder("branch"));
            analytics = new Analytics(this);
            // The connectivity monitor is registered as a teardown hook, so teardown closes it
            // first.
            addTeardown(connectivityMonitor = new ConnectivityMonitor(context, this, sqliteDao, configProvider));
            configuration.addListener(this);

            SQLiteManager sqliteManager = new SQLiteManager(BranchSearch.this);
            RawSQLiteManager rawSqliteManager = new RawSQLiteManager(BranchSearch.this);
            networkInterface = new NetworkInterface(this);
            localInterface = new LocalInterface(this, handler, new BranchJobManager(this, new ReentrantLock()), rawSqliteManager, sqliteManager, monitor);
            retryScheduler = RetryQueueFactory.createRetryQueue(context, this, monitor);
            // Starts from the stored remote config's retry settings; applyConfig() does not
            // change them.
            retryScheduler.applyConfig(configProvider.getCurrentConfig().getRetryConfig());
            // SSML is enabled only when the health monitor is not running.
            SsmlManager.enable(context, (!monitor.isRunning()));

            this.syncManager = new LauncherAppsMonitor(
                context,
                context.getSystemService(LauncherApps.class),
                new DefaultSyncConverter(),
                ProfileProvider.create(context),
                handler
            );

            SharedPreferences sharedPreferences = BranchSharedPrefs.getSharedPreferences(context, BranchSharedPrefs.PrefsName.package_source_loader);
            UserManager userManager = context.getSystemService(UserManager.class);
            this.syncManager2 = new SyncManager2(
                context,
                AppScopes.getScope(),
                syncManager,
                new ArrayList<SyncManager2.SyncAdapter>() {{
                    add(new SyncManager2.SyncListenerAdapter(localInterface.getDatabase()));
                    add(SsmlManager.INSTANCE);
                    add(new CacheSyncListener(UserCache.from(context)));
                }},
                userManager,
                new UserSyncStore(sharedPreferences),
                new ShortcutPermissionStore(sharedPreferences)
            );
            this.appStoreRequestHandler = new AppStoreSearchHandler();
            this.statusHolder = new StatusHolder(updateQueue, trackingStatus, new OptInStatusHandler.OptInStatusHandlerImpl(configuration, localInterface, analytics));
            this.cacheConfigHolder = new CacheConfigHolder(this.configProvider);
            this.workflows =  new DiscoveryWorkflowsImpl(
                  appContext,
                  connectivityMonitor,
                  this.deviceInfo,
                  configProvider,
                  this.configuration,
                  analytics,
                  sqliteManager,
                  rawSqliteManager,
                  localInterface,
                  sqliteDao,
                  this.cacheConfigHolder
            );
            retryScheduler.start();

        } catch (Throwable t) {
            BranchLogger.error(LogCategory.Init, "BranchSearchInternal creation failed. De initializing Branch", t);
            if (analytics != null) {
                analytics.logError("BranchSearchInternal initialization failed. De initializing Branch.", t);
            }
            teardown();
            throw t;
        }
    }

    /**
     * Closes hooks first, then stops retries and detaches the config listener, then shuts down the
     * handler thread and sync. Finally it nulls the parts, so later delegate calls on this object
     * can no longer reach them.
     */
    private void teardown() {
        closeTeardownHooks();

        if (retryScheduler != null) {
            retryScheduler.disable();
        }

        if (configuration != null) {
            configuration.removeListener(this);
        }

        statusHolder = null;

        appStoreRequestHandler = null;

        localInterface = null;

        handlerThread.quitSafely();
        // join blocks until the background thread ends. An interrupt while waiting is ignored, and
        // the finally block clears both fields either way.
        try {
            if (handler != null) {
                handler.post(this::quitLooper);
                handlerThread.join();
            }
            else if (handlerThread != null){
                handlerThread.interrupt();
            }
        } catch (@NonNull InterruptedException ignore) {
        } finally {
            handler = null;
            handlerThread = null;
        }

        if (syncManager2 != null) {
            syncManager2.shutdown();
        }
        syncManager2 = null;

        sqliteDao = null;
        networkInterface = null;
        analytics = null;
        configuration = null;
        deviceInfo = null;
    }

    /**
     * Walks from the end, so the hook added last is closed first. A hook that throws is only
     * logged, and the rest still run. Clearing the list afterwards keeps any hook from being
     * closed twice.
     */
    public final void closeTeardownHooks() {
        ListIterator<LongExpression> iterator = teardownHooks.listIterator(teardownHooks.size());

        // Iterate in reverse.
        while (iterator.hasPrevious()) {
            final LongExpression hook = iterator.previous();
            if (hook != null) {
                try {
                    hook.close();
                } catch (Throwable e2) {
                    logErrorSafely("BranchSearchInternal.dispatchTeardown", e2.getMessage(), e2);
                }
            }
        }
        teardownHooks.clear();
    }

    /**
     * Posted from teardown so that it runs on the handler's own thread.
     */
    public final void quitLooper() {
        handler.getLooper().quit();
    }

    /**
     * The client process came to the foreground: flushes analytics, saves the sync state, and
     * turns retries back on after recordSession() turned them off.
     */
    public void onStart() {
        analytics.flush();
        if (syncManager2 != null) {
            syncManager2.updateSyncState();
        }
        retryScheduler.enable();
    }

    public BranchConfiguration getConfiguration() {
        return configuration;
    }

    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    public ScopedCacheStore getCacheStore() {
        return cacheConfigHolder.getCacheConfig();
    }

    public RetryScheduler2 getRetryScheduler() {
        return retryScheduler;
    }

    @Override
    public Context getContext() {
        return appContext;
    }

    /** The job manager's offline mode controller. */
    public OfflineModeController getOfflineController() {
        return localInterface.services.getOfflineController();
    }

    /** The bundle's query manager, which RawSQLiteManager reloads after a bundle update. */
    public QueryManager getQueryManager() {
        return queryManager;
    }

    /** The store whose package store SQLiteManager marks each package it reads as seen in. */
    public Store getStore() {
        return store;
    }

    private final QueryManager queryManager = new QueryManager();
    private final Store store = new Store();

    /** The bundle's queries are read from the raw store on each run, so a reload has nothing to rebuild. */
    public static final class QueryManager {
        public void reload() {
        }
    }

    public static final class Store {
        private final PackageStore packageStore = new PackageStore();

        public PackageStore getPackageStore() {
            return packageStore;
        }
    }

    /** Nothing reads a seen mark, so none is kept. */
    public static final class PackageStore {
        public void markSeen(String packageName, android.os.UserHandle user) {
        }
    }

    /** Logs a ping event (the bundle's remote config) through the analytics log. */
    public void logPing(String event) {
        AnalyticsLogger.logMessage("BranchSearch.logPing", event);
    }

    public SdkState getState() {
        return state;
    }

    public LocaleState getLocaleState() {
        return localeState;
    }

    public DeviceLocation getLocation() {
        return location;
    }

    public CrashHelper getCrashHelper() {
        return crashHelper;
    }

    public LocalInterface getLocalInterface() {
        return localInterface;
    }

    public NetworkInterface getNetworkInterface() {
        return networkInterface;
    }

    public RemoteConfig getRemoteConfig() { return configProvider.getCurrentConfig(); }

    public Cache2 getCache() { return cache; }

    public static BranchSearch getInstance() {
        return instance;
    }
    /**
     * Fires the init-completed event with a null payload.
     */
    public static void notifyInitCompleted() {
        SearchEvent2.ON_INIT_COMPLETED.dispatch(null);
    }

    public void initializeSsml() {
        SsmlManager.INSTANCE.launchInit();
    }

    public WorkflowContext getWorkflowContext() {
        return workflows;
    }

    /**
     * Same as the first step of initAnalytics, but with the flag set to false.
     */
    public void refreshAnalytics() {
        crashHelper.refreshEnabledState(getRemoteConfig(), analytics, false);
    }

    /**
     * Called once by create() right after construction, with the flag set to true; later refreshes
     * go through refreshAnalytics or applyConfig.
     */
    public final void initAnalytics() {
        RemoteConfig config = getRemoteConfig();
        crashHelper.refreshEnabledState(config, analytics, true);
        crashHelper.applyConfiguration(config);
    }
}
