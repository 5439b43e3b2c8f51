package io.branch.search.internal.ui

import io.branch.search.internal.BranchError

/**
 * Receives the outcome of a search for [query]: its result, or the error that ended it.
 */
interface SearchCallback {
    fun onResult(query: String, result: KBranchSearchResult?, error: BranchError?)
}
