/*
 * Serves cross-process requests from other processes to the main Branch process. Each query maps
 * its URI to a search type, waits for the in-process Branch instance, runs the matching request
 * under the remote-config timeout and returns the results as a Cursor. Each update maps its URI to
 * an event and applies it, returning 1 when the event was accepted and 0 when its values were
 * missing. Both routers are built in onCreate, so query and update depend on onCreate having run
 * first. Lifecycle and activation events share one TaskSequencer so they run in the order they
 * arrive, while open and impression events run on app-scope coroutines.
 */
package io.branch.search.internal.multiprocess

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.CancellationSignal
import android.os.RemoteException
import io.branch.search.AnalyticsEvent
import io.branch.search.doctor.SdkDoctorRunner
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.BranchSearchManager
import io.branch.search.internal.RequestOutcome
import io.branch.search.internal.awaitWithTimeout
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus
import io.branch.search.internal.clusters.precompute.triggers.LocalContentChangeReceiver
import io.branch.search.internal.health.HealthCheck
import io.branch.search.internal.interfaces.NetworkInterface
import io.branch.search.internal.local.appUsage.AppUsageTracker
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.multiprocess.QueryCursors.runQueryBlock
import io.branch.search.internal.sync.SyncManager2
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.TaskSequencer
import io.branch.search.internal.cache.UserCache
import io.branch.search.internal.workflow.CancellationToken
import io.branch.search.internal.workflow.toCancellationToken
import io.branch.search.internal.workflow.action.SsmlManager
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * A content provider through which Branch services are queried or received events are reported
 * to the main branch process.
 */
internal class BncContentProvider : ContentProvider() {
    /**
     * Secondary uri matcher for update requests.
     */
    private lateinit var updateUriMatcher: UriRouter

    /**
     * Primary uri matcher for query requests.
     */
    private lateinit var queryUriMatcher: UriRouter

    /**
     * Simple name of this provider class.
     */
    private val logTag = BncContentProvider::class.simpleName!!

    /**
     * Used to ensure that crucial events always take place in received order.
     */
    private val serialExecutor = TaskSequencer(BncContentProvider::class.simpleName!!)

    /**
     * The context instance for the content provider.
     */
    private lateinit var contextDelegate: BranchAppContext

    /**
     * Delegates to the variant that takes a cancellation signal.
     */
    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?
    ): Cursor? {
        // A null signal makes the main variant create its own CancellationToken, so a caller using
        // this overload cannot cancel the query.
        return query(uri, projection, selection, selectionArgs, sortOrder, null)
    }

    override fun query(
        uri: Uri,
        projection: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        sortOrder: String?,
        signal: CancellationSignal?
    ): Cursor? {
        // The router returns null for a URI it cannot route, and that case ends the call with an
        // exception.
        val contentQuery = queryUriMatcher.match(uri)
            ?: throw IllegalStateException("Unknown content URI: $uri")
        // Only zero-state and composite searches wait on sync; autosuggest, app store and doctor
        // requests continue even while sync is running.
        if (contentQuery is SearchType.ZeroStateType || contentQuery is SearchType.CompositeSearchType) {
            // An unfinished sync returns an error cursor with an IngestionInProgressException
            // outcome for the matched type, without waiting for the Branch instance.
            if (!SyncManager2.isSyncComplete(context!!)){
                // If sync is still in progress when we get an incoming content provider request, return error results.
                // We can only process queries when sync is complete.
                return ResultCursors.toCursor(contentQuery, emptyList(), RequestOutcome.fromThrowable(IngestionInProgressException()))
            }
        }

        // Logged at error level on every query that gets this far, whether or not the singleton is
        // null.
        BranchLogger.error(
            LogCategory.ContentProviderRequests,
            "Got $uri while singleton is null ${BranchSearchManager.getInstance() == null}"
        )
        // The timer first measures the wait for the Branch instance and is restarted below, so the
        // final logElapsed covers only query processing.
        val connectTimer = BranchLogger.startTimer(LogCategory.ContentProviderRequests)

        // runBlocking holds the calling thread until awaitWithTimeout returns the instance or
        // null.
        val bnc = runBlocking(EmptyCoroutineContext) {
            awaitWithTimeout(contextDelegate)
        } ?: run {
            BranchLogger.error(
                LogCategory.ContentProviderRequests,
                "Timed out trying to get Branch instance in Branch process, it probably wasn't initialized"
            )

            /**
             * On timeout, an error cursor is returned instead of null.
             */
            return SearchType.errorCursor(
                ConnectionException(
                    "Branch Initialization failed",
                    IllegalStateException(
                        "Timed out trying to get Branch instance in Branch process, it probably wasn't initialized"
                    )
                )
            )
        }
        connectTimer.logAndRestart("Getting BranchSearch.getInstance()")

        // The remote config's content provider timeout is passed to every query branch.
        val client = bnc.remoteConfig.contentProviderTimeout
        // A caller's CancellationSignal is turned into the token passed to the workflows; without
        // one, a new token is created that nothing outside this call can cancel.
        val token = signal?.toCancellationToken() ?: CancellationToken()
        // Each branch runs its block through runQueryBlock with the same timeout and token;
        // zero-state and composite pass the block's argument on to runAutosuggest, and autosuggest
        // passes null instead.
        val cursor =  when (contentQuery) {
            SearchType.ZeroStateType -> SearchType.ZeroStateType.runQueryBlock(client, token) {
                // An empty zero-state result is thrown as IngestionInProgressException inside the
                // block rather than returned as an empty list.
                val request = SearchType.ZeroStateType.parseZeroState(uri)
                (bnc.workflows!!.getEvents().runAutosuggest(bnc.createSearchContext(), request, token, it) as List<Any>)
                    .takeIf { it.isNotEmpty() } ?: throw IngestionInProgressException()
            }
            SearchType.AutosuggestType -> SearchType.AutosuggestType.runQueryBlock(client, token) {
                val request = SearchType.AutosuggestType.parseQuery(uri)
                // Unlike the zero-state and composite branches, the block's argument is not
                // forwarded here; null is passed in its place.
                bnc.workflows!!.getEvents().runAutosuggest(bnc.createSearchContext(), request, token, null) as List<Any>
            }
            SearchType.CompositeSearchType -> SearchType.CompositeSearchType.runQueryBlock(client, token) {
                val request = SearchType.CompositeSearchType.parseQuery(uri)
                bnc.workflows!!.getEvents().runAutosuggest(bnc.createSearchContext(), request, token, it) as List<Any>
            }
            SearchType.AppStoreType -> SearchType.AppStoreType.runQueryBlock(client, token) {
                bnc.awaitAppStore(SearchType.AppStoreType.parseAppStoreRequest(uri), token)
            }
            SearchType.DoctorType -> SearchType.DoctorType.runQueryBlock(client, token) {
                val request = SearchType.DoctorType.parseDoctorRequest(uri)
                // The single doctor report is wrapped in a list so it takes the same cursor path
                // as the other result lists.
                listOf(SdkDoctorRunner.execute(bnc.context))
            }
            else -> throw IllegalStateException("Unknown content URI: $uri")
        }

        connectTimer.logElapsed("Processing $uri")
        // Disk space is checked after every query that reaches this point, and only when the
        // provider still has a context.
        context?.let { HealthCheck.checkDiskSpace(it) }
        return cursor
    }

    override fun onCreate(): Boolean {
        // Both routers take the authority from the same BranchAppContext; query and update read
        // these lateinit fields, so either one called before onCreate throws
        // UninitializedPropertyAccessException.
        contextDelegate = BranchAppContext(context!!)
        queryUriMatcher = UriRouter.PrimaryUriRouter(
            authority = contextDelegate.getSearchAuthority()
        )
        updateUriMatcher = UriRouter.SecondaryUriRouter(
            authority = contextDelegate.getSearchAuthority()
        )
        val localContentChangeReceiver = LocalContentChangeReceiver()
        // The receiver is registered each time the provider is created and is never unregistered
        // in this class.
        localContentChangeReceiver.register(context!!)
        return true
    }

    /**
     * No MIME type is reported; this provider serves only query and update.
     */
    override fun getType(uri: Uri): String? {
        return null
    }

    /**
     * Inserts are not supported and always return null.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    /**
     * Deletes are not supported and always report zero rows.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?
    ): Int {
        // Unlike query, a timeout waiting for the Branch instance here throws RemoteException
        // instead of returning an error value.
        val connectTimer = BranchLogger.startTimer(LogCategory.ContentProviderRequests)
        val bnc = runBlocking(EmptyCoroutineContext) {
            awaitWithTimeout(contextDelegate)
        } ?: run {
            BranchLogger.error(
                LogCategory.ContentProviderRequests,
                "Timed out trying to get Branch instance in Branch process, it probably wasn't initialized"
            )
            throw RemoteException(
                "Timed out trying to get Branch instance in Branch process, it probably wasn't initialized"
            )
        }
        connectTimer.logElapsed("Getting BranchSearch")
        // For Open and Impression, 1 is returned as soon as the coroutine is launched; missing
        // ContentValues are logged and thrown only inside the coroutine, so the caller still
        // receives 1.
        when (val event = updateUriMatcher.match(uri)) {
            MultiProcessEvent.Open -> {
                AppScopes.scope.launch {
                    // Parsing runs inside the coroutine, so the ContentValues object is read after
                    // update has already returned.
                    val info = MultiProcessEvent.Open.type.fromContentValues(values)
                        ?: IllegalStateException("No ContentValues provided").let {
                            bnc.logError("Record_Open", it)
                            throw it
                        }
                    MultiProcessEvent.Open.runOpen(
                        info, bnc.context, bnc, bnc.retryScheduler!!, bnc.localInterface!!, bnc.analytics!!, SsmlManager, AppUsageTracker, UserCache.from(bnc.context)
                    )
                }
                return 1
            }
            MultiProcessEvent.Impression -> {
                AppScopes.scope.launch {
                    val info = MultiProcessEvent.Impression.type.fromContentValues(values)
                        ?: IllegalStateException("No ContentValues provided").let {
                            bnc.logError("Record_Impression", it)
                            throw it
                        }
                    MultiProcessEvent.Impression.trackImpression(
                        info, NetworkInterface, bnc
                    )
                }
                return 1
            }
            MultiProcessEvent.OnStart -> {
                // runExclusive on the shared sequencer keeps OnStart, OnStop, OnResume and the
                // activation events in the order they were received.
                serialExecutor.runExclusive {
                    bnc.onStart()
                }
                return 1
            }
            MultiProcessEvent.OnStop -> {
                serialExecutor.runExclusive {
                    // Missing ContentValues leave the block early without recording a session, yet
                    // the call still returns 1.
                    val impressionInfo = MultiProcessEvent.OnStop.type
                        .fromContentValues(values)
                        ?: return@runExclusive
                    bnc.recordSession(impressionInfo)
                }
                return 1
            }
            MultiProcessEvent.OnResume -> {
                serialExecutor.runExclusive {
                    bnc.refreshAnalytics()
                }
                return 1
            }
            MultiProcessEvent.ActivateSdk -> {
                serialExecutor.runExclusive {
                    // Activation and deactivation send the same event name and differ only in the
                    // activation_status value and in whether the retry scheduler is enabled or
                    // disabled; both skip the call quietly when analytics or the scheduler is
                    // null.
                    val analyticsEvent = AnalyticsEvent("activation_status_changed_events", null)
                    analyticsEvent.putValue(true, "activation_status")
                    analyticsEvent.putValue(System.currentTimeMillis(), "timestamp")
                    bnc.analytics?.track(analyticsEvent)
                    bnc.retryScheduler?.enable()
                }
                return 1
            }
            MultiProcessEvent.DeactivateSdk -> {
                serialExecutor.runExclusive {
                    val analyticsEvent = AnalyticsEvent("activation_status_changed_events", null)
                    analyticsEvent.putValue(false, "activation_status")
                    analyticsEvent.putValue(System.currentTimeMillis(), "timestamp")
                    bnc.analytics?.track(analyticsEvent)
                    bnc.retryScheduler?.disable()
                }
                return 1
            }
            MultiProcessEvent.Track -> {
                // Returns 0 when no event could be read from the ContentValues, or when
                // recordEvent itself returns null; otherwise 1.
                val result = MultiProcessEvent.Track.type.fromContentValues(values)?.let {
                    bnc.recordEvent(it)
                }
                return if (result == null) 0 else 1
            }
            MultiProcessEvent.OptInStatus -> {
                // Missing values are logged and reported as 0, so the caller can tell that the
                // status update was not applied.
                val trackingStatus = MultiProcessEvent.OptInStatus.type.fromContentValues(values)
                if (trackingStatus == null) {
                    BranchLogger.error(LogCategory.ContentProviderRequests, "$uri didn't receive any ContentValues: $values")
                    return 0
                } else {
                    BranchSearch.updateTrackingStatus(trackingStatus)
                }
                return 1
            }
            else -> {
                // Any URI the secondary router does not map to a handled event ends in an
                // IllegalArgumentException with no message.
                throw IllegalArgumentException(/* Not routable */)
            }
        }
    }
}
