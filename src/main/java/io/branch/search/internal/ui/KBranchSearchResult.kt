package io.branch.search.internal.ui

/**
 * The result of a search for [query], made of its [containers].
 */
data class KBranchSearchResult(
    val query: String,
    val containers: List<Any>
)
