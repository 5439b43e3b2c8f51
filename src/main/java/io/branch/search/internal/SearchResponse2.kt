package io.branch.search.internal

/**
 * A section of search results for one requestId. The empty companion allows
 * companion extension functions.
 */
class SearchResponse2(results: List<SearchResultEntity>, requestId: String) :
    SearchSection(requestId, results) {

    companion object
}
