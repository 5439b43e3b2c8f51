/*
 * Runs a SQL query against a named database through the store's cached-query path and reports call
 * analytics. doQuery builds a binding resolver from the string values. It turns any cache request
 * into setup and teardown rows through toCacheResult and toAccumulator. It then runs queryCached
 * on an executor backed by AppScopes.dispatcher, and the suspended caller resumes with the row
 * list or the thrown exception. recordAnalytics passes an event's timing and outcome to
 * LocalCallTracker, tagged "SQL".
 */
package io.branch.search.internal.workflow.action

import app.metrics2.CacheEntry
import app.metrics2.CacheRequest
import io.branch.sdk.workflows.discovery.action.SetupTeardownDataWrapper
import io.branch.sdk.workflows.discovery.action.SetupTeardownRowWrapper
import io.branch.sdk.workflows.discovery.api.action.delegate.ActionDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.AnalyticsDelegate
import io.branch.sdk.workflows.discovery.api.action.delegate.AnalyticsEvent2
import io.branch.sdk.workflows.discovery.action.ApiCallAnalyticsImpl
import io.branch.search.internal.Analytics
import io.branch.search.internal.interfaces.LocalCallTracker
import io.branch.search.internal.rawsqlite.BindingList
import io.branch.search.internal.rawsqlite.BindingResolver
import io.branch.search.internal.rawsqlite.RawSQLiteManager
import io.branch.search.internal.rawsqlite.accum.QueryPhase
import io.branch.search.internal.rawsqlite.accum.SetupTeardownRow
import io.branch.search.internal.rawsqlite.cache.SetupTeardownData
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.workflow.CancellationToken
import kotlinx.coroutines.asExecutor
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class CachedSqlQueryAction(
	val rawSQLiteManager: RawSQLiteManager,
	val branchAnalytics: Analytics
) : AnalyticsDelegate, ActionDelegate {

	private fun toCacheResult(
		cacheRequest: CacheRequest,
		bindArgs: BindingResolver
	): SetupTeardownData {
		// The cast throws ClassCastException for any other request type. Because doQuery calls
		// this inside its try block, that exception reaches the caller of doQuery.
		val setupAndTearDownWrapper = cacheRequest as SetupTeardownDataWrapper

		// Setup and teardown lists are converted with the same bind arguments and keep their list
		// order.
		val setupQueries = setupAndTearDownWrapper.setup.map {
			it.toAccumulator(bindArgs)
		}

		val teardownQueries = setupAndTearDownWrapper.teardown.map {
			it.toAccumulator(bindArgs)
		}

		return SetupTeardownData(setupQueries, teardownQueries)
	}

	private fun CacheEntry.toAccumulator(bindArgs: BindingResolver): SetupTeardownRow {

		val wrapper = this as SetupTeardownRowWrapper

		val phase = QueryPhase.parse(wrapper.phase)

		val bindPayload = wrapper.bindingPayload

		// An explicit binding list is built only when the row has a payload. Otherwise it is null,
		// and the flag passed below records whether a payload existed.
		val explicitBinds = bindPayload?.let {
			BindingList.fromJson(bindArgs, it)
		}

		return SetupTeardownRow(
			phase,
			wrapper.order,
			wrapper.query,
			wrapper.binds,
			bindPayload != null,
			explicitBinds
		)
	}

	suspend fun doQuery(
		databaseName: String,
		query: String,
		bindArgsName: String,
		bindingValues: Map<String, String?>,
		cacheRequest: CacheRequest?,
		pendingResult: Any?,
		useCache: Boolean
	): Any {

		val bindArgs = QueryHelper.createBindArgs(bindingValues)

		// Suspends the caller while the query runs on a thread from AppScopes.dispatcher rather
		// than on the caller's thread.
		return suspendCancellableCoroutine { continuation ->
			AppScopes.dispatcher.asExecutor().execute {
				try {

					// If pendingResult is a CancellationToken, it is passed through so cancelling
					// it can stop the query. Any other value, including null, gets a fresh token
					// that nothing else holds.
					val results: List<Map<String, Any?>> =
						rawSQLiteManager.store.queryCached(
							databaseName,
							query,
							bindArgsName,
							bindArgs,
							QueryHelper.rowMapper,
							(pendingResult as? CancellationToken) ?: CancellationToken(),
							cacheRequest?.let { toCacheResult(it, bindArgs) },
							useCache
						)

					continuation.resume(results)
				} catch (ex: Exception) {
					continuation.resumeWithException(ex)
				}
			}
		}
	}

	override fun recordAnalytics(analytics: AnalyticsEvent2) {
		// The cast assumes ApiCallAnalyticsImpl; any other AnalyticsEvent2 type throws
		// ClassCastException.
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
