/*
 * Holds the state for one request that every section being built shares; processedAd is mutable,
 * so once one ad is built, later app containers drop their ads.
 */
package io.branch.search.internal.ui

import io.branch.search.internal.SearchResultEntity
import io.branch.search.internal.analytics.VirtualRequest
import io.branch.search.internal.context.SearchContext

internal data class SkeletonVisitor(
    val searchContext: SearchContext,
    val virtualRequest: VirtualRequest,
    val adLogic: ImageSource,
    val prepareAds: SkeletonVisitor.(apps: List<SearchResultEntity>) -> List<SearchResultEntity>,
    val api: SearchResultType,
    var processedAd: Boolean = false
)
