package metrics

/**
 * The request row of a discovery request's unified analytics entities.
 */
interface PseudoUnifiedVirtualRequest {
    val requestId: String
    val requestType: String
    val query: String?
    val normalizedQuery: String?
}
