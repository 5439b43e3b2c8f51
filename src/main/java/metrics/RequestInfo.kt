package metrics

/**
 * The analytics report of one discovery request: the request, its api and id, request-level
 * analytics, the results kept after the run and the removed ones.
 */
interface RequestInfo {
    val request: Map<String, Any?>
    val api: String
    val requestId: String
    val requestLevelAnalytics: Map<String, Any?>
    val resultsAfter: List<Any?>
    val removals: List<Any?>
}
