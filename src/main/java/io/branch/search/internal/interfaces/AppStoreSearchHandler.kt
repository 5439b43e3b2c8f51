/*
 * Handles an app-store search request on a background coroutine. Empty queries are rejected.
 * Otherwise the raw JSON response is fetched from the data source, or an empty object is used when
 * the app-store config is disabled. That response is turned into app entities, the call is
 * recorded in analytics, and the outcome is posted to the callback on the main dispatcher. Entries
 * are parsed here only in the local process with the feature gate off; otherwise
 * AppStorePostProcessor.process builds the response. Resulting AppSearchEntity items are wrapped
 * as links and resolved into cards through the configured click tracker.
 */
package io.branch.search.internal.interfaces

import android.os.Process
import io.branch.search.internal.AppSearchEntity
import io.branch.search.internal.AppStoreSearchLink
import io.branch.search.internal.BranchAppStoreRequest
import io.branch.search.internal.BranchError
import io.branch.search.internal.SearchError
import io.branch.search.internal.SearchResponse2
import io.branch.search.internal.SearchResultEntity
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.search.internal.context.SearchContext
import io.branch.search.internal.multiprocess.FeatureGate
import io.branch.search.internal.postprocess.AppStorePostProcessor
import io.branch.search.internal.ui.SearchCallback
import io.branch.search.internal.ui.KBranchSearchResult
import io.branch.search.internal.ui.SearchResultType
import io.branch.search.internal.ui.resolve
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.util.BranchAppContext
import io.branch.search.internal.util.Cache2
import io.branch.search.internal.util.Result2
import io.branch.search.internal.workflow.CancellationToken
import io.branch.search.internal.workflow.awaitWithCancellation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CancellationException

internal class AppStoreSearchHandler : AppStoreRequestHandler {

    override fun handleAppStoreRequest(
        searchContext: SearchContext,
        request: BranchAppStoreRequest,
        callback: SearchCallback,
        cancellationSignal: CancellationToken
    ) {
        // The work is launched on the Default dispatcher, so this method returns at once and
        // results arrive only through the callback.
        AppScopes.scope.launch(Dispatchers.Default) {
            // The request id generated here is used for the response, for the analytics record and
            // for substitution into click-tracking links.
            val virtualRequest = VirtualRequest(
                request,
                "app_store_api",
                "app_store_app",
                null,
                VirtualRequest.generateRequestId(),
                false
            )

            // Timing starts before the empty-query check, but that check returns before
            // LocalCallTracker is reached, so empty queries are never tracked.
            val localCallStart = System.currentTimeMillis()

            // An empty query is reported as EmptyQueryError without touching the data source.
            if (request.query.isEmpty()) {
                launch(Dispatchers.Main) {
                    callback.onResult(request.query, null, BranchError.EmptyQueryError())
                }
                return@launch
            }

            // With the app-store config disabled, an empty JSONObject is treated as a successful
            // response, so it goes through post-processing instead of failing the request.
            val customAppStoreResponseAsync =
                if (!searchContext.configuration.appStoreConfig.isEnabled) {
                    Result2.Yes(JSONObject())
                } else {
                    try {
                        // The data-source call runs on IO and can be cancelled through the token.
                        // Cancellation is turned into a REQUEST_CANCELED error, so it still goes
                        // through tracking and the callback instead of propagating.
                        awaitWithCancellation(cancellationSignal, Dispatchers.IO) {
                            searchContext.dataSource.handleAppStoreRequest(request, virtualRequest) as Result2
                        }
                    } catch (ex: CancellationException) {
                        Result2.No(SearchError(SearchError.ErrorType.REQUEST_CANCELED, ex))
                    }
                }

            val processedResult =
                when (customAppStoreResponseAsync) {
                    is Result2.Yes -> {
                        val isRemoteProcess = Cache2.isRemote(searchContext.contextDelegate)
                        withContext(AppScopes.dispatcher) {
                            // Local parsing applies only when both conditions hold: this is not
                            // the remote process and the feature gate is off. Any other
                            // combination goes to the full post processor.
                            if (!isRemoteProcess && !FeatureGate.isEnabled(searchContext.contextDelegate.context)) {
                                // Build the results locally instead of running the full post processor.
                                // A malformed entry fails the request as a post-processing error.
                                try {
                                    val appResults = AppStorePostProcessor.extractValues(customAppStoreResponseAsync.value as JSONObject)
                                    val entities = buildAppResults(
                                        appResults,
                                        getInstalledPackages(searchContext.contextDelegate),
                                        virtualRequest
                                    )
                                    // The entity list is cast to the base entity type that
                                    // SearchResponse2 expects. The response carries the request id
                                    // shared with analytics.
                                    Result2.Yes(SearchResponse2(entities as List<SearchResultEntity>, virtualRequest.requestId))
                                } catch (ex: JSONException) {
                                    Result2.No(SearchError(SearchError.ErrorType.POST_PROCESSING_ERR, ex))
                                }
                            } else {
                                AppStorePostProcessor.process(
                                    virtualRequest,
                                    searchContext,
                                    request,
                                    customAppStoreResponseAsync.value as JSONObject,
                                    cancellationSignal
                                )
                            }
                        }
                    }
                    is Result2.No -> customAppStoreResponseAsync
                }

            // Recorded for both outcomes, including cancellation and post-processing errors.
            // getErrorMessage supplies the message only on failure.
            LocalCallTracker.trackLocalCall(
                localCallStart,
                System.currentTimeMillis(),
                processedResult.isSuccess,
                "SOURCE_SQL_APP_STORE",
                virtualRequest.requestId,
                virtualRequest.requestApi,
                searchContext.analytics,
                processedResult.getErrorMessage()
            )

            // Finished once, after tracking and before cards are built, on every path that gets
            // past the empty-query check.
            virtualRequest.finish()

            when (processedResult) {
                is Result2.Yes -> {
                    val result = processedResult.value
                    // The processed response may be null.
                    val searchResult = result?.let {

                        val customAppStoreClickTracker = searchContext.configuration.appStoreConfig.clickTracker

                        // Only AppSearchEntity items become links, and any other entity type in
                        // the processed response is dropped.
                        val searchLink = (it as SearchResponse2).items.filterIsInstance<AppSearchEntity>().map { result ->
                            AppStoreSearchLink(result)
                        }

                        val cards = customAppStoreClickTracker.resolve(
                            searchContext,
                            searchLink,
                            virtualRequest,
                            SearchResultType.AppStore,
                            false
                        )

                        KBranchSearchResult(request.query, cards)
                    }

                    // A null processed value is still reported as a result with no error, so the
                    // callback gets a null result rather than a failure.
                    launch(Dispatchers.Main) {
                        callback.onResult(request.query, searchResult, null)
                    }
                }
                is Result2.No -> {
                    val error = processedResult.value
                    launch(Dispatchers.Main) {
                        // The error is assumed to be a SearchError; both error sources above
                        // produce one.
                        callback.onResult(request.query, null, BranchError.fromLocalError(error as SearchError))
                    }
                }
            }
        }
    }

    /**
     * Lists the package of every launcher activity for the current user. A package with several
     * launcher activities appears more than once, which is harmless for the contains check below.
     */
    private fun getInstalledPackages(context: BranchAppContext): List<String> {
        return context
            .getLauncherApps()
            .getActivityList(null, Process.myUserHandle())
            .map { it.componentName.packageName }
    }

    // Drops apps that are already installed and keeps at most four results.
    private fun buildAppResults(
        appResults: List<JSONObject>,
        installedPackages: List<String>,
        virtualRequest: VirtualRequest
    ): List<AppSearchEntity> {
        // Installed apps are filtered out before the cap, so four is counted among non-installed
        // apps only. For example, six entries with two installed leave four, and all four are
        // kept. The index is the position in the kept list, from 0 to 3. Missing required fields
        // make getString or getDouble throw JSONException, which the caller turns into
        // POST_PROCESSING_ERR. nextValue is called once per kept entity, in order. The URL-encoded
        // request_id placeholder in the click link is replaced with this request's id.
        return appResults
            .filter { !installedPackages.contains(it.getString("package_name")) }
            .take(4)
            .mapIndexed { index, appJson ->
                AppSearchEntity(
                    appJson.getString("entity_id"),
                    virtualRequest.requestId,
                    virtualRequest.nextValue(),
                    appJson.getString("package_name"),
                    appJson.getString("name"),
                    appJson.optString("app_name") ?: "",
                    appJson.optString("ad_state") ?: "",
                    appJson.getString("image_url"),
                    appJson.getString("description"),
                    appJson.optString("impression_url") ?: "",
                    (appJson.optString("click_tracking_link") ?: "")
                        .replace("%7B%7Brequest_id%7D%7D", virtualRequest.requestId, false),
                    appJson.optString("container_type", "app_store_search"),
                    appJson.optString("content_type", "app_store"),
                    appJson.getDouble("average_rating").toFloat(),
                    appJson.getLong("ratings_count"),
                    appJson.getString("downloads_count"),
                    appJson.getString("app_size"),
                    appJson.getString("linking"),
                    index,
                    "app_store_app"
                )
            }
    }

    /**
     * Used only for analytics, so successful results report no message.
     */
    private fun Result2.getErrorMessage(): String? {
        return when (this) {
            is Result2.No -> (this.value as SearchError).message
            else -> null
        }
    }
}
