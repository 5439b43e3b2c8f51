package match

/**
 * A search result that the query matching scores: the title it is matched on, the key that tells
 * results apart, and the score the match gives it.
 */
interface Matchable {
    var matchScore: Double
    val matchTitle: String
    val uniqueString: String
}
