/*
 * Combines the search request API with the multiprocess listener and adds tracking opt-in, opt-out
 * and event tracking. The request factories, the local content update and drawable cache clearing
 * are declared again as overrides, so an implementer such as the controller must supply each of
 * them.
 */
package io.branch.search.internal.multiprocess

import io.branch.search.AnalyticsEvent
import io.branch.search.AppStoreRequest
import io.branch.search.AutoSuggestRequest
import io.branch.search.SearchRequest
import io.branch.search.SearchRequestApi
import io.branch.search.ZeroStateRequest

internal interface BranchSearchApi
: SearchRequestApi
, MultiprocessListener {

    fun optIntoTracking()

    fun optOutOfTracking()

    fun track(event: AnalyticsEvent)

    override fun searchRequest(query: String): SearchRequest

    override fun autoSuggestRequest(query: String): AutoSuggestRequest

    override fun zeroStateRequest(): ZeroStateRequest

    override fun appStoreRequest(query: String): AppStoreRequest

    override fun onLocalContentUpdate(
        cause: String,
        requestAffinity: Map<String, Any?>
    )

    override fun clearLocalDrawableCache()
}
