/*
 * Connects search and analytics calls to a content provider, which may run in another process.
 * Search requests turn a SearchType and its request object into a URI. RequestDispatcher then
 * queries that URI on the IO dispatcher, and deliverResults hands the rows to the callback.
 * Events, lifecycle signals, opt-in status and activation become ContentValues written by
 * updateProvider. Each write goes through enqueue, which runs it via messageQueue.runExclusive and
 * guard.launchAfterUnlock. A request fails at once with an empty result if the liveness check
 * fails or the device user is still locked.
 */
package io.branch.search.internal.multiprocess

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.DeadObjectException
import android.os.UserManager
import kotlinx.coroutines.Dispatchers
import io.branch.search.ActivateRequest
import io.branch.search.AnalyticsEvent
import io.branch.search.AppStoreRequest
import io.branch.search.AutoSuggestRequest
import io.branch.search.ResultsCallback
import io.branch.search.SearchRequest
import io.branch.search.ResultFactory
import io.branch.search.ZeroStateRequest
import io.branch.search.internal.BranchConfiguration
import io.branch.search.internal.ErrorDetails
import io.branch.search.internal.RequestOutcome
import io.branch.search.internal.SearchEvent2
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.logger.api.Stopwatch
import io.branch.search.internal.logger.api.LogTags.tagFor
import io.branch.search.internal.multiprocess.QueryCursors.fromCursor
import io.branch.search.internal.multiprocess.ResultCursors.deliverResults
import io.branch.search.internal.multiprocess.MultiProcessEvent.ActivateSdk
import io.branch.search.internal.multiprocess.MultiProcessEvent.DeactivateSdk
import io.branch.search.internal.multiprocess.MultiProcessEvent.Impression
import io.branch.search.internal.multiprocess.MultiProcessEvent.Impression.ImpressionInfo
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnResume
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnStart
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnStop
import io.branch.search.internal.multiprocess.MultiProcessEvent.OnStop.SessionImpressions
import io.branch.search.internal.multiprocess.MultiProcessEvent.Open
import io.branch.search.internal.multiprocess.MultiProcessEvent.Open.ClickInfo
import io.branch.search.internal.multiprocess.MultiProcessEvent.OptInStatus
import io.branch.search.internal.multiprocess.MultiProcessEvent.Track
import io.branch.search.internal.sqlite.aggregates.HistoricalTrackingStatus
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.NavigatorClientAccessor
import io.branch.search.internal.util.TaskSequencer
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.launch

/**
 * checkSdkAlive can be replaced. By default it reports false when no navigator methods are
 * available, and onRequestEvent then rejects every request.
 */
internal class MultiprocessSearchClient(
    private val context: Context,
    private val guard: UserUnlockWatcher,
    private val checkSdkAlive: () -> Boolean = { NavigatorClientAccessor.getNavigatorMethods()?.isActive ?: false }
) : BranchSearchApi {

    private val appInfo = BranchAppContext(context)
    // Every provider write from the event methods passes through this queue via enqueue.
    private val messageQueue = TaskSequencer(TAG)
    private val planner = RequestDispatcher()
    // Gives each request the next id: the first request gets 0, the second 1. Rejected requests
    // still use up an id.
    private val requestCounter = AtomicLong(0)
    private val userManager = context.getSystemService(UserManager::class.java)

    // Query-based requests use CallMode.Cancellation and pass the query string as the request
    // object.
    override fun autoSuggestRequest(query: String): AutoSuggestRequest {
        return AutoSuggestRequest(query) { q, callback ->
            onRequestEvent(CallMode.Cancellation, SearchType.AutosuggestType, callback, q)
        }
    }

    override fun appStoreRequest(query: String): AppStoreRequest {
        return AppStoreRequest(query) { q, callback ->
            onRequestEvent(CallMode.Cancellation, SearchType.AppStoreType, callback, q)
        }
    }

    override fun searchRequest(query: String): SearchRequest {
        return SearchRequest(query) { q, callback ->
            onRequestEvent(CallMode.Cancellation, SearchType.CompositeSearchType, callback, q)
        }
    }

    override fun zeroStateRequest(): ZeroStateRequest {
        // Fails fast if the UserManager service is unavailable.
        val manager: UserManager = context.getSystemService(UserManager::class.java)
        // Unlike the query-based builders, zero state passes a userKey and runs in
        // CallMode.SingleCall.
        return ZeroStateRequest { userKey, callback ->
            onRequestEvent(CallMode.SingleCall, SearchType.ZeroStateType, callback, userKey)
        }
    }

    fun sdkDoctorRequest(): ActivateRequest {
        return ActivateRequest { t, callback ->
            onRequestEvent(CallMode.Cancellation, SearchType.DoctorType, callback, t)
        }
    }

    fun sdkDoctor(callback: ResultsCallback) {
        val request = this.sdkDoctorRequest()
        // The request itself is passed as the request object t, so the doctor query builds its URI
        // from the ActivateRequest.
        request.action(request, callback)
    }

    override fun onLocalContentUpdate(cause: String, requestAffinity: Map<String, Any?>) {
        BranchLogger.error("$TAG onLocalContentUpdate()")
        // SearchEvent2.valueOf throws if cause is not the exact name of a constant. The cast to
        // Map<String, Int> is unchecked, so values are not checked at this point.
        @Suppress("UNCHECKED_CAST")
        BranchSearchProxy.requestStash.onSessionData(SearchEvent2.valueOf(cause), requestAffinity as Map<String, Int>)
    }

    override fun track(event: AnalyticsEvent) {
        enqueue {
            // The event is turned into ContentValues by Track.type and written to the Track URI
            // once the queued block runs.
            val argMap = Track.type.toContentValues(event)
            updateProvider(Track.buildUri(appInfo), argMap)
        }
    }

    override fun onEvent(clickInfo: ClickInfo) {
        // Empty click info is logged and dropped without enqueuing any write.
        if (clickInfo.isEmpty) {
            BranchLogger.error(LogCategory.ContentProviderRequests, "Empty ClickInfo \u2014 dropping it")
        } else {
            enqueue {
                val argMap = Open.type.toContentValues(clickInfo)
                updateProvider(Open.buildUri(appInfo), argMap)
            }
        }
    }

    fun onImpression(impressionInfo: ImpressionInfo) {
        // Empty impression info is dropped the same way as an empty click.
        if (impressionInfo.isEmpty) {
            BranchLogger.error(LogCategory.ContentProviderRequests, "Empty ImpressionInfo \u2014 dropping it")
        } else {
            enqueue {
                val argMap = Impression.type.toContentValues(impressionInfo)
                updateProvider(Impression.buildUri(appInfo), argMap)
            }
        }
    }

    override fun onEvent(impressions: SessionImpressions) {
        enqueue {
            val argMap = OnStop.type.toContentValues(impressions)
            updateProvider(OnStop.buildUri(appInfo), argMap)
        }
    }

    override fun onStart() {
        // Lifecycle signals carry no values; updateProvider sends an empty ContentValues.
        enqueue { updateProvider(OnStart.buildUri(appInfo)) }
    }

    override fun optIntoTracking() {
        // The outer enqueue only calls enqueueAggregate, which queues the actual write as a second
        // task.
        enqueue { enqueueAggregate(HistoricalTrackingStatus(BranchConfiguration.TrackingStatus.OPTED_IN.value)) }
    }

    override fun optOutOfTracking() {
        enqueue { enqueueAggregate(HistoricalTrackingStatus(BranchConfiguration.TrackingStatus.OPTED_OUT.value)) }
    }

    override fun onResume() {
        enqueue { updateProvider(OnResume.buildUri(appInfo)) }
    }

    override fun clearLocalDrawableCache() {
        // This runs at once on the caller's thread and does not use the message queue.
        BranchSearchProxy.drawableCache.clear()
    }

    private fun enqueueAggregate(status: HistoricalTrackingStatus) {
        enqueue {
            val argMap: ContentValues = OptInStatus.type.toContentValues(status)
            this.updateProvider(OptInStatus.buildUri(appInfo), argMap)
        }
    }

    private fun enqueue(block: () -> Unit) {
        // runExclusive returns false when the block could not be queued. In that case the block is
        // only logged and is never retried.
        val work = messageQueue.runExclusive { guard.launchAfterUnlock { block() } }
        if (!work) {
            AnalyticsLogger.logMessage(TAG, "Failed to enqueue message")
        }
    }

    /**
     * @param requestType Mode in which to execute request, either [CallMode.Cancellation] or
     * [CallMode.SingleCall].
     * @param query Which query to execute.
     * @param resultsCallback Callback for results.
     * @param userEntity Request object passed to the query.
     */
    override fun onRequestEvent(requestType: CallMode, query: SearchType<*>, resultsCallback: ResultsCallback, userEntity: Any?) {
        // Monotonically increasing id passed along with each query.
        val requestId = requestCounter.getAndIncrement()

        // The checks run in order, liveness before the lock state. Either failure calls the
        // callback synchronously on the caller's thread with an empty list and
        // RequestOutcome.Other wrapping the exception.
        if (!checkSdkAlive()) {
            // fail the request client-side
            val exception = ProcessDeactivatedException()
            BranchLogger.error(LogCategory.ContentProviderRequests, exception)
            resultsCallback.onResults(
                ResultFactory.createResult(emptyList<Any>(), RequestOutcome.Other(ErrorDetails.from(exception)))
            )
            return
        } else if (!userManager.isUserUnlocked) {
            val exception = UserLockedException()
            BranchLogger.error(LogCategory.ContentProviderRequests, exception)
            resultsCallback.onResults(
                ResultFactory.createResult(emptyList<Any>(), RequestOutcome.Other(ErrorDetails.from(exception)))
            )
            return
        }

        // The provider query runs in a coroutine on Dispatchers.IO. onRequestEvent therefore
        // returns before any results are delivered.
        AppScopes.scope.launch(Dispatchers.IO) {
            val label = tagFor(query)
            val timer = Stopwatch(LogCategory.Latency, BranchLogger)

            val cursorData = try {
                // Casting to SearchType<Any?> lets toPairs accept the untyped userEntity. If the
                // entity does not match, the error comes out of this block and is caught below.
                val argMap = (query as SearchType<Any?>).toPairs(userEntity)
                val uri = query.buildUri(appInfo, *argMap)
                queryCursor(requestType, requestId, uri) { query.fromCursor(it) }
            } catch (t: Throwable) {
                BranchLogger.error(LogCategory.UnhandledCoroutineException, t)
                AnalyticsLogger.logErrorDetail(TAG, "Failed to execute query ${query.path}", t)
                Pair(emptyList<Any>(), RequestOutcome.Other(ErrorDetails.from(t)))
            }

            deliverResults(cursorData, resultsCallback)
            // Elapsed time is logged after delivery, so it includes the time spent in
            // deliverResults.
            timer.logElapsed(label)
        }
    }

    private suspend fun <T> queryCursor(
        callMode: CallMode,
        requestId: Long,
        uri: Uri,
        cursorFn: suspend (Cursor) -> T
    ): Pair<List<T>, RequestOutcome> {
        BranchLogger.info(LogCategory.ContentProviderRequests, "Begin query for $uri")
        // RequestDispatcher receives the call mode and request id along with the URI, and the
        // untyped result is cast back to the caller's item type.
        return planner.dispatch(callMode, requestId, context, uri, cursorFn) as Pair<List<T>, RequestOutcome>
    }

    // Writes one ContentValues to the provider that owns uri. If no provider client can be
    // acquired, nothing is written and only the timing is logged.
    private fun updateProvider(uri: Uri, argMap: ContentValues = ContentValues()) {
        val logTag = LogCategory.ContentProviderRequests
        BranchLogger.info(logTag, "Begin update for $uri")
        // An unstable client means that if the provider's process dies, this process is not killed
        // with it. That death instead shows up as a DeadObjectException.
        val cprClient = context.contentResolver.acquireUnstableContentProviderClient(uri)

        // Holds the count returned by update, or -2 after a dead provider. It stays null when no
        // client was acquired.
        var cursor: Int? = null
        val lineEntry = "IPC update $uri ContentValues{ $argMap }"
        var stopwatch = BranchLogger.startTimer(logTag)

        try {
            if (cprClient != null) {
                try {
                    try {
                        cursor = cprClient.update(uri, argMap, null, null)
                    } catch (e: DeadObjectException) {
                        ContentProviderQuery.reportDeadObject(e)
                        cursor = -2
                    }
                } catch (e: Throwable) {
                    cprClient.close()
                    throw e
                }
                cprClient.close()
            }
        } catch (e: Throwable) {
            stopwatch.logElapsed(lineEntry + " FAILING with " + e::class.java.simpleName)
            throw e
        }

        stopwatch.logElapsed(lineEntry)
        // -1 marks a RemoteException, -2 a DeadObjectException
        if (cursor != null && cursor == -1) {
            BranchLogger.info(logTag, "A RemoteException occurred for $uri")
        } else if (cursor != null && cursor == -2) {
            BranchLogger.info(logTag, "A Dead Object Exception occurred on update for $uri")
        }
    }

    companion object {
        /**
         * This class's simple name is used both as the message queue name and as the log tag.
         */
        private val TAG = MultiprocessSearchClient::class.simpleName!!
    }

    fun activate() {
        // Activation and deactivation send empty ContentValues through the same queued path as the
        // lifecycle signals.
        enqueue { updateProvider(ActivateSdk.buildUri(appInfo)) }
    }

    fun deactivate() {
        enqueue { updateProvider(DeactivateSdk.buildUri(appInfo)) }
    }
}
