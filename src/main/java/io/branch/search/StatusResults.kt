package io.branch.search

import io.branch.search.internal.RequestOutcome

/**
 * Utility class for creating [SearchResults] with a given [RequestOutcome]
 *
 */
object StatusResults {

    /**
     * Create [SearchResults] with a given [status]
     *
     * @param status the status to attach to the search results
     * @param results optional results
     * @return [SearchResults] annotated with the [status]
     */
    @Suppress("unused")
    fun create(results: Any?, status: RequestOutcome): SearchResults<Any?> {
        // Wraps results with status; the signature allows null results.
        return SearchResults(results, status)
    }
}
