package io.branch.search.internal.rawsqlite;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import io.branch.search.internal.Analytics;
import io.branch.search.internal.BranchAppStoreRequest;
import io.branch.search.internal.BranchSearch;
import io.branch.search.internal.SearchError;
import io.branch.search.internal.SearchResultKind;
import io.branch.search.internal.analytics.AnalyticsLogger;
import io.branch.search.internal.analytics.VirtualRequest;
import io.branch.search.internal.health.HealthMonitor;
import io.branch.search.internal.image.ImageDownloader;
import io.branch.search.internal.image.ImageRequest;
import io.branch.search.internal.interfaces.NetworkInterface;
import io.branch.search.internal.logger.LogCategory;
import io.branch.search.internal.logger.api.BranchLogger;
import io.branch.search.internal.multiprocess.FeatureGate;
import io.branch.search.internal.postprocess.AppStorePostProcessor;
import io.branch.search.internal.rawsqlite.accum.AppStoreAppMapper;
import io.branch.search.internal.rawsqlite.bundle.BundleAction;
import io.branch.search.internal.rawsqlite.bundle.Query;
import io.branch.search.internal.services.PingJobKt;
import io.branch.search.internal.shared.IBranchOnRawSQLEvents;
import io.branch.search.internal.threading.BackgroundExecutor;
import io.branch.search.internal.transport.Channel2;
import io.branch.search.internal.util.BranchAppContext;
import io.branch.search.internal.util.Result2;
import io.branch.search.internal.util.TriggerJsonConverter;
import io.branch.search.internal.workflow.CancellationToken;
import io.requery.android.database.sqlite.SQLiteDatabase;
import io.requery.android.database.sqlite.SQLiteGlobal;
import lombok.SneakyThrows;
import workflow.WorkflowManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the [app_store, local, ads] raw sqlite databases.
 *
 * It processes bundle updates, which create, update or delete databases,
 * and notifies the registered {@link RawSQLiteListener}s about them:
 * - onDatabaseAdded: a database has been created and registered in the store;
 * - onDatabaseDeleted: a database has been deleted;
 * - onBundleLoaded: an existing database has been updated by a bundle action.
 */
public class RawSQLiteManager implements ItemProvider {

    /**
     * Basic database store.
     */
    public RawSqliteState store = null;
    /**
     * Null until initialize() runs; requestBundle and refreshQueries use it, so they must be
     * called after initialize.
     */
    public BundleUpdater bundleUpdater;
    public final ActivityManager activityManager;
    public final BranchSearch sdk;

    /**
     * Lock held while a bundle update runs.
     */
    public final ReentrantLock updateLock = new ReentrantLock();

    /**
     * Executor on which remote bundles are requested.
     */
    public final BackgroundExecutor handler = new BackgroundExecutor("RawSQLiteManager");

    /**
     * List of listeners.
     */
    public final List<RawSQLiteListener> listeners = new ArrayList<>();

    public RawSQLiteManager(BranchSearch sdk) {
        this.sdk = sdk;
        // Kept for runBundleUpdate, which checks for a low-ram device after every update.
        activityManager = sdk.getContext().getSystemService(ActivityManager.class);
    }

    /**
     * Initialize method.
     */
    public void initialize(WhitelistProvider provider, HealthMonitor healthMonitor) {
        Context context = sdk.getContext();
        // Runs before the store is built, so the sqlite low-ram flag is already set when the store
        // is created.
        applyLowRamSetting(context);
        int searchInBackground = sdk.getRemoteConfig().getSqliteMaxCacheSize();
        // The store serves only these four buckets; local_search and zero_state from
        // getDefaultBuckets are left out.
        Set<SearchBucket> buckets = new HashSet<>(Arrays.asList(SearchBucket.ads_local_search, SearchBucket.app_store,
                SearchBucket.ads_zero_state, SearchBucket.ads_zero_state_fallback));
        store = new RawSqliteState(provider, context, searchInBackground, buckets, healthMonitor);
        bundleUpdater = new BundleUpdater(sdk, store);
    }

    /**
     * Requests a remote bundle on the background executor.
     */
    public void updateBundleAsync(IBranchOnRawSQLEvents listener) {
        // requestRemoteBundle makes a blocking network call on the calling thread, so it is posted
        // to the background executor.
        handler.post(() -> requestRemoteBundle(listener));
    }

    /**
     * See {@link RawSqliteState#clearPrecompute()}.
     */
    public final void closeStore() {
        store.clearPrecompute();
    }

    /**
     * Downloads the images whose URLs are returned by the image queries of the
     * bundle action, to prepopulate the image cache.
     * @param action the action to download images from
     */
    public final void preloadImages(BundleAction action) {
        // Each key must be a SearchResultKind name. Entries with a null query or null binds are
        // skipped.
        for (Map.Entry<String, Query> preQuery : action.getImageQueries().entrySet()) { // SearchResultKind, query
            if(preQuery.getValue().getQuery() != null && preQuery.getValue().getBinds() != null) {
                // Execute DB query via `store` to extract image URLs
                List<String> urls = (List<String>) store.queryDb(action.getDBName(),
                                                  preQuery.getValue().getQuery(),
                                                  preQuery.getValue().getBinds(),
                                                  new BindingResolver.PlainBindings(),
                                                  ResultMapper.FIRST_STRING,
                                                  new CancellationToken());

                // Fetched once per query entry; getOrCreate hands back the downloader, creating it
                // if needed.
                ImageDownloader imageDownloader = ImageDownloader.Companion.getOrCreate(new BranchAppContext(sdk.getContext()),
                        sdk.configProvider, sdk.analytics,
                        sdk.connectivityMonitor, sdk.sqliteDao);

                // Download all URLs
                SearchResultKind resultType = SearchResultKind.valueOf(preQuery.getKey());
                for(String url : urls) {
                    imageDownloader.download(new ImageRequest(url, resultType));
                }
            }
        }
    }

    /**
     * Update a bundle from a {@link BundleAction}.
     * @param action the action to update the already-existing (or created) database from.
     */
    public final void updateBundle(BundleAction action) {
        WorkflowManager workflows = sdk.getWorkflowContext().getWorkflowStorage();
        // Listeners receive the database returned by the store, not the action.
        RawSqliteDatabase db = store.updateBundle(action, workflows);

        // notify listeners about the updated database
        for (RawSQLiteListener listener : listeners) {
            listener.onBundleLoaded(db);
        }
    }

    /**
     * Tells sqlite whether this is a low-ram device.
     */
    public final void applyLowRamSetting(Context context) {
        final ActivityManager am = context.getSystemService(ActivityManager.class);
        SQLiteGlobal.setLowRamDevice(am.isLowRamDevice());
    }

    /**
     * Schedules a bundle update, unless {@link FeatureGate} prevents it.
     */
    public void requestBundle(boolean now) {
        // update scheduling
        PingJobKt.cancelPingJob(sdk);
        // The ping job is cancelled in every case, but the update is scheduled (with zero delay)
        // only when the gate is NOT enabled.
        if (!FeatureGate.isEnabled(sdk.getContext())) {
            BundleUpdateService.scheduleBundleUpdate(sdk, 0L, now);
            bundleUpdater.schedule();
        }
    }

    /**
     * Passes the given configuration to the store.
     */
    public void applyConfig(JSONObject configs) {
        store.appendDatabaseVersions(configs);
    }

    /**
     * Logs the errors collected while processing a bundle.
     * @param errors the error formats, each taking the request id
     * @param requestId the request id of the bundle
     */
    public final void logUpdateErrors(ArrayList<String> errors, String requestId) {
        // Each entry goes through String.format with the request id as the only argument. It
        // should hold one %s, and any other '%' is read as a format specifier.
        for (String err : errors) {
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("request_id", requestId);
            sdk.logErrorWithExtras("BRANCH_RawSQLiteManager.processUpdates", String.format(err, requestId), null, extra);
        }
    }

    /**
     * Log ping events.
     */
    public void logEvent(JSONObject event) {
        // A null event is ignored.
        if (event != null) {
            sdk.logPing(event.toString());
        }
    }

    /**
     * Expedites a bundle update when the bundle is remote and the store passes its check.
     */
    public void scheduleUpdateIfNeeded() throws IOException {
       // The integrity check runs only for remote bundles, because && short-circuits.
       if (BundleUpdatePrefs.getInstance(sdk.getContext()).isRemoteBundle() &&
               store.checkIntegrity()) {
           BundleUpdateService.expediteUpdate(sdk);
       }
    }

    /**
     * Queries the app store database.
     */
    public List fetchAppStoreResults(
            VirtualRequest request, BranchAppStoreRequest storeRequest, JSONObject options, CancellationToken cancellationToken) {
        BindingResolver.RequestBindings resolver = new BindingResolver.RequestBindings(storeRequest, request);
        List overrides = AppStorePostProcessor.extractValues(options);
        // Overrides from the options are applied on top of the values resolved from the request.
        BindingList bindings = BindingList.fromJson(resolver, overrides);
        return store.query(SearchBucket.app_store, bindings, new AppStoreAppMapper(request), cancellationToken);
    }

    /**
     * Requests the bundle from the remote endpoint and applies it.
     */
    public final void requestRemoteBundle(IBranchOnRawSQLEvents listener) {
        JSONObject json = store.getDbInfoJson();
        BranchLogger.debug(LogCategory.BundleUpdates, "Requesting remote bundle");
        String url = Uri.parse(sdk.getConfiguration().getBundleUrl()).buildUpon().build().toString();
        sdk.getDeviceInfo().addDeviceInfo(json);
        sdk.getConfiguration().addConfigurationInfo(json, new BranchAppContext(sdk.getContext()), sdk.getRemoteConfig());
        // If the workflows cannot be added, the error is logged and the request is still sent
        // without them.
        try {
            JSONArray triggers = TriggerJsonConverter.toJsonArray(sdk.getWorkflowContext().syncInternalWorkflows());
            json.put("workflows", triggers);
        } catch (JSONException e) {
            BranchLogger.error("BRANCH_RawSQLiteManager",
                    "Unable to add workflows info", e);
        }

        BlueGreen.putDatabaseDiagnostics(json, true);

        // execute the request on this thread (careful).
        Result2 result = NetworkInterface.sendBlocking(
                url, json.toString(), Channel2.LOCAL_CONTENT, sdk, Analytics.getSessionId());
        runBundleUpdate(result, listener);
    }

    /**
     * Applies the result of a bundle request and notifies the listeners about
     * the start and the end of the update.
     *
     * @param apiResult the network result holding the bundle stream
     * @param listener a base listener
     */
    public void runBundleUpdate(Result2 apiResult, IBranchOnRawSQLEvents listener) {
        BranchLogger.debug(LogCategory.BundleUpdates, "startBundleUpdate");
        // Serialises bundle updates. The lock is taken before the try so that finally unlocks only
        // a lock that is actually held.
        updateLock.lock();
        try {
            try {
                // The registry is emptied before loading and rebuilt below whether or not loading
                // succeeded.
                closeStore();
                BranchLogger.debug(LogCategory.BundleUpdates, "Executing bundle update: " + new Date());

                // notify bundle update init
                listener.onBundleUpdateInit();
                for(IBranchOnRawSQLEvents localListener : sdk.getConfiguration().getRawSQLListeners()) {
                    localListener.onBundleUpdateInit();
                }

                // process the update
                ArrayList<String> errors = new ArrayList<>();
                // One-element arrays act as mutable holders that BundleLoadCallbacks fills while
                // the bundle is read. "error" stays in place if the bundle gives no request id.
                String requestId[] = {"error"};
                // Default when the bundle sends no ttl: 24 * 60 * 60 * 1000 = 86400000 ms.
                long ttl[] = {86400000L}; // 1 day
                boolean loaded = false;

                try {
                    // The success branch loads the stream. The failure branch logs the error and
                    // yields false.
                    loaded = (Boolean) apiResult.fold(
                            stream -> loadBundleStream(errors, requestId, ttl, (InputStream) stream),
                            error -> logBundleError((SearchError) error));
                } catch (Exception e) {
                    AnalyticsLogger.logError("BRANCH_RawSQLiteManager.bundleInner", e);
                    BranchLogger.error(LogCategory.BundleUpdates, "Failed loading the bundle", e);
                    loaded = false;
                }

                // Catches Throwable so that a rebuild failure still lets the listeners below be
                // notified.
                try {
                    sdk.getQueryManager().reload();
                    resetStore();
                    BranchLogger.info(LogCategory.Init, "REBUILD QUERIES SUCCESS");
                } catch (Throwable e) {
                    BranchLogger.error(LogCategory.Init,
                            "Unable to rebuild queries", e);
                }

                // handle low-ram devices
                if (activityManager.isLowRamDevice()) {
                    SQLiteDatabase.releaseMemory();
                }

               // notify base listener here
               listener.onBundleUpdateComplete(loaded, ttl[0]);

               // notify the other registered listeners
               for(IBranchOnRawSQLEvents localListener : sdk.getConfiguration().getRawSQLListeners()) {
                   localListener.onBundleUpdateComplete(loaded, ttl[0]);
               }

               BranchLogger.debug(LogCategory.BundleUpdates, "Finished updating bundle");
            } catch (Exception e) {
                AnalyticsLogger.logError("BRANCH_RawSQLiteManager.bundle", e);
                BranchLogger.error(LogCategory.BundleUpdates, "Failed to load bundle", e);
            }
        } finally {
            updateLock.unlock();
        }
    }

    /**
     * Loads the bundle from the stream and logs the errors collected while processing it.
     */
    public final Boolean loadBundleStream(ArrayList<String> errors, String[] requestId, long[] ttl, InputStream stream) {
        // Errors are logged only after loading, because by then the request id has been read. If
        // loadBundle throws, they are not logged here.
        boolean loaded = BundleLoader.loadBundle(stream, new BundleLoadCallbacks(this, errors, requestId, ttl));
        logUpdateErrors(errors, requestId[0]);
        return loaded;
    }

    /**
     * Handles a failed bundle request. Just logs the error in
     * the SDK debugger.
     * @param error the SearchError
     */
    public static Boolean logBundleError(SearchError error) {
        BranchLogger.debug("BRANCH_RawSQLiteManager",
                "(bundle) load: got BranchSearchError. " + error.getMessage());
        // false makes runBundleUpdate report the update as not loaded.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<RawSqliteDatabase> getItems() {
        return store.getOpenDbs();
    }

    /**
     * Processes a single bundle action. Failures are added to {@code errors}
     * as format strings taking the request id.
     *
     * @param action the action to be processed by the logic. The code is extracted
     *               from the {@link BundleAction} element.
     */
    public void processAction(BundleAction action, ArrayList<String> errors) {
        // Every exception is turned into an error entry, so a failing action never propagates out.
        // The first matching action type wins.
        try {
            if (action.isCreate()) { // create a new database
                createDatabase(action);

            } else if (action.isUpdate()) { // update an existing/recreated database
                updateBundle(action);

            } else if (action.isImagePreLoad()) { // pre-load images of interest
                preloadImages(action);

            } else if (action.isDelete()) { // delete an existing database
                deleteDatabase(action.getDBName());

            }  else if (action.isClearImages()) {
                ImageDownloader.Companion.getOrCreate(new BranchAppContext(sdk.getContext()),
                        sdk.configProvider, sdk.analytics,
                        sdk.connectivityMonitor, sdk.sqliteDao).reset();

            } else if (action.isSsmlUpdate()) {
                SsmlQueryExecutor.executeSsmlQueries(this, action);

            } else { // unknown type.
                errors.add("Bundle ACTION processing failed (request_id: %s), Unkwown type" + action.getAction());

            }
        } catch (Exception e) {
            // The text keeps %s so that logUpdateErrors can insert the request id later.
            errors.add("Bundle ACTION(" + action.getAction() + ") processing failed (request_id: %s) " + e.getClass().getSimpleName() + ": " + String.valueOf(e.getMessage()).replace("%", "%%"));

        }
    }

    /**
     * Build a new database from a `create` action.
     *
     * @param action the action to be processed by the logic. The code is extracted
     *               from the {@link BundleAction} element.
     */
    @SneakyThrows
    public final void createDatabase(BundleAction action) {
        // the blue name is used to name the db file
        String blue = BlueGreen.BLUE.formatName(action.getDBName());
        Context context = sdk.getContext();
        int searchInBackground = sdk.getRemoteConfig().getSqliteMaxCacheSize();
        WorkflowManager workflows = sdk.getWorkflowContext().getWorkflowStorage();

        // the db file must not exist yet
        File f = context.getDatabasePath(blue);
        // Refuses to overwrite an existing file and fails before anything is written.
        if (f.exists()) { // if the db file already exists
            throw new IllegalStateException("Database file already exists!!!!! Panic!!! " + f.getAbsolutePath());
        }

        RawSqliteDatabase db = new RawSqliteDatabase(blue, action.getDBName(), searchInBackground,
                context, new HashSet<>(action.getWhitelistSet()));

        // fill the database from the action; a returned exception means failure
        Exception error = db.runInTransaction(new BundleDatabaseWriter(action, workflows));
        if (error != null) {
            throw error;
        }

        // add the new db to memory, and notify listeners
        notifyDatabaseReady(db);

        // delete the database this one replaces, if any
        if (!TextUtils.isEmpty(action.getDeleteDb())) {
            deleteDatabase(action.getDeleteDb());
        }
    }


    /**
     * Deletes a db from the store and notifies the listeners.
     * @param db the db to be deleted.
     */
    public final void deleteDatabase(String db) {
        // A null or empty name is ignored, and no listener is called.
        if (!TextUtils.isEmpty(db)) {
            // delete
            store.delete(db);

            // notify listeners
            for (RawSQLiteListener listener : listeners) {
                listener.onDatabaseDeleted(db);
            }
        }
    }

    public void addListener(RawSQLiteListener listener) {
        listeners.add(listener);
    }

    /**
     * Registers a created database in the store and notifies the listeners
     * about it.
     * @param db A correctly-initialized {@link RawSqliteDatabase} object.
     */
    public void notifyDatabaseReady(RawSqliteDatabase db) {
        // The store holds the database before any listener hears about it.
        store.register(db);

        // notify listeners
        for (RawSQLiteListener listener : listeners) {
            listener.onDatabaseAdded(db);
        }
    }

    public void refreshQueries() {
        bundleUpdater.executeScheduledQueries();
    }

    /**
     * Accessor for the internal RawSqliteState state.
     * @return the databases state
     */
    public RawSqliteState getStore() {
        return store;
    }

    /**
     * Resets the cache of the store.
     */
    public void resetStore() {
        store.resetCache();
    }

    public interface RawSQLiteListener {
        void onDatabaseAdded(RawSqliteDatabase db);
        void onDatabaseDeleted(String dbName);
        void onBundleLoaded(RawSqliteDatabase db);
    }

    public interface WhitelistProvider {
        Set<io.branch.search.internal.sqlite.Table> getWhitelist(String location);
    }

    public enum SearchBucket {
        /**
         * Constant names are part of derived strings, e.g. app_store gives
         * "setup_teardown_app_store", so renaming a constant changes that string.
         */
        app_store, local_search, ads_local_search, zero_state, ads_zero_state, ads_zero_state_fallback;

        public static SearchBucket[] getDefaultBuckets() {
            return new SearchBucket[] {app_store, local_search, ads_local_search, zero_state, ads_zero_state, ads_zero_state_fallback};
        }

        public String getSetupTeardownName() {
            return "setup_teardown_" + name();
        }
    }
}
