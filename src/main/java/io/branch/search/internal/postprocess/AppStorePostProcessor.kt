/*
 * Turns a raw app-store JSON result into a search response by handing it to the search context's
 * data source, and turns any failure into a typed error value instead of letting it propagate.
 * Cancellation, signalled either by the java.util.concurrent CancellationException (which
 * coroutine cancellation also uses) or by the androidx OperationCanceledException, becomes
 * REQUEST_CANCELED. Every other exception is logged and becomes POST_PROCESSING_ERR. extractValues
 * is a separate helper that reads the "values" list of JSON objects.
 */
package io.branch.search.internal.postprocess

import androidx.core.os.OperationCanceledException
import io.branch.search.internal.BranchAppStoreRequest
import io.branch.search.internal.SearchError
import io.branch.search.internal.SearchResponse2
import io.branch.search.internal.SearchResultEntity
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.search.internal.context.SearchContext
import io.branch.search.internal.util.Result2
import io.branch.search.internal.util.getJsonObjectList
import io.branch.search.internal.workflow.CancellationToken
import org.json.JSONObject
import java.util.concurrent.CancellationException

/**
 * This class implements post processing for specific App Store results
 */
internal object AppStorePostProcessor {

    suspend fun process(
        virtualRequest: VirtualRequest,
        searchContext: SearchContext,
        request: BranchAppStoreRequest,
        result: JSONObject,
        cancellationToken: CancellationToken
    ): Result2 {
        // The catch clauses are tried in order, so both cancellation types are matched before the
        // general Exception branch can claim them.
        return try {
            // Suspends while the data source builds payload items; the token lets that work stop
            // early.
            val importedResults = searchContext
                .dataSource
                .buildPayloadItems(
                    virtualRequest,
                    request,
                    result,
                    cancellationToken
                )
            // The response is tagged with the virtual request's id.
            Result2.Yes(SearchResponse2(importedResults as List<SearchResultEntity>, virtualRequest.requestId))
        } catch (e: CancellationException) {
            // Cancellation is returned without logging, unlike the generic branch below.
            Result2.No(
                SearchError(
                    errorType = SearchError.ErrorType.REQUEST_CANCELED,
                    reason = e
                )
            )
        } catch (e: OperationCanceledException) {
            Result2.No(
                SearchError(
                    errorType = SearchError.ErrorType.REQUEST_CANCELED,
                    reason = e
                )
            )
        } catch (e: Exception) {
            // Only unexpected failures reach the analytics log before being wrapped.
            AnalyticsLogger.logError("AppStorePostProcessor", e)
            Result2.No(
                SearchError(
                    errorType = SearchError.ErrorType.POST_PROCESSING_ERR,
                    reason = e
                )
            )
        }
    }

    /**
     * Returns the objects listed under "values" in [jsonObject]
     */
    @JvmStatic
    fun extractValues(jsonObject: JSONObject) = jsonObject.getJsonObjectList("values")
}
