/*
 * Runs a query chosen by a search bucket name and reports analytics in the same way as the cached
 * action. doQuery resolves the bindings, wrapping them in a BindingList when a payload exists. It
 * links a fresh CancellationToken to the caller's token and starts a timer that cancels that token
 * after the timeout. It then runs queryWithLatency on the dispatcher's executor and cancels the
 * timer once the query returns.
 */
package io.branch.search.internal.workflow.action

import io.branch.sdk.workflows.discovery.action.ApiCallAnalyticsImpl
import io.branch.sdk.workflows.discovery.api.action.delegate.AnalyticsEvent2
import io.branch.sdk.workflows.discovery.api.action.delegate.QueryDelegate
import io.branch.search.internal.Analytics
import io.branch.search.internal.interfaces.LocalCallTracker
import io.branch.search.internal.rawsqlite.BindingList
import io.branch.search.internal.rawsqlite.BindingResolver
import io.branch.search.internal.rawsqlite.RawSQLiteManager
import io.branch.search.internal.rawsqlite.RawSQLiteManager.SearchBucket
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.workflow.CancellationToken
import pending.PendingResult
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class SqlQueryAction(
	val manager: RawSQLiteManager,
	val branchAnalytics: Analytics
) : QueryDelegate {

	private class MapBindArgs(
		private val bindMap: Map<String, String?>
	) : BindingResolver() {
		override fun resolve(bindingName: String) = bindMap[bindingName]
	}

	private fun createBindArgs(bindMap: Map<String, String?>) = MapBindArgs(bindMap)

	/**
	 * SearchBucket.valueOf throws IllegalArgumentException for an unknown bucket name before any
	 * query work starts.
	 */
	override suspend fun doQuery(
		bucketName: String,
		bindingValues: Map<String, String?>,
		bindingPayload: List<Any?>?,
		pendingResult: PendingResult?,
		useCache: Boolean,
		timeout: Long?
	): Any = coroutineScope {

		// the String to SearchBucket conversion happens once per query
		// instead of once per row
		val bucket = SearchBucket.valueOf(bucketName)

		val bindArgs = createBindArgs(bindingValues)

		// if there is a binding payload, construct a "binding list" out of our bind args
		val bindings = bindingPayload?.let {
			BindingList.fromJson(bindArgs, it)
		} ?: bindArgs

		// A separate token lets both the caller's cancellation and the timeout stop the query
		// without cancelling the caller's own token.
		val cancellationToken = CancellationToken()

		(pendingResult as? CancellationToken)?.addListener {
			// If pendingResult is not a CancellationToken, only the timeout can cancel the query.
			cancellationToken.cancel()
		}

		// cancel the query once the timeout has elapsed
		val timeoutJob = timeout?.let { ms ->
			AppScopes.scope.launch {
				// With a timeout of 500, the query is cancelled 500 ms after this launch. The
				// timer runs in AppScopes.scope, so the enclosing coroutineScope does not wait for
				// it.
				delay(ms)
				ensureActive()
				cancellationToken.cancel()
			}
		}

		// Suspends until the executor task resumes with the rows or with the query's exception.
		val result = suspendCancellableCoroutine { continuation ->
			AppScopes.dispatcher.asExecutor().execute {
				try {
					val results: List<Map<String, Any?>> =
						manager.store.queryWithLatency(
							bucket,
							bindings,
							QueryHelper.rowMapper,
							cancellationToken,
							useCache
						)

					continuation.resume(results)
				} catch (ex: Exception) {
					// The exception is rethrown from doQuery, so the line that cancels the timer
					// is not reached.
					continuation.resumeWithException(ex)
				}
			}
		}

		// After a successful query this stops the timer, so it never cancels a token that is no
		// longer in use.
		timeoutJob?.cancel()

		result
	}

	override fun recordAnalytics(analytics: AnalyticsEvent2) {
		// The cast assumes ApiCallAnalyticsImpl; any other event type throws ClassCastException.
		val analyticsImpl = (analytics as ApiCallAnalyticsImpl)

		LocalCallTracker.trackLocalCall(
			analyticsImpl.startTime,
			analyticsImpl.endTime,
			analyticsImpl.success,
			"SQL",
			analyticsImpl.requestId,
			analyticsImpl.api,
			branchAnalytics,
			analyticsImpl.exception
		)
	}
}
