package io.branch.search.internal

/**
 * A section of installedAdvertisingInfo results for one requestId. The empty companion allows
 * companion extension functions.
 */
class SearchResponse2(results: List<installedAdvertisingInfo>, requestId: String) :
    SearchSection(requestId, results) {

    companion object
}
