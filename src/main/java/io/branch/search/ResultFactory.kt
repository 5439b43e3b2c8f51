/*
 * Static factory that wraps a result object and its request outcome in a SearchResult.
 */
package io.branch.search

import io.branch.search.internal.RequestOutcome

object ResultFactory {
    @JvmStatic
    fun createResult(resultDTO: Any?, status: RequestOutcome?) = SearchResult(resultDTO, status)
}
