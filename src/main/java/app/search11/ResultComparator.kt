package app.search11

/**
 * Orders search results best first, one criterion after another: the match (its first matched
 * index first when prioritizeMatchIndex, then the higher match score), the result's own
 * search-open and usage scores, then those of its group's default component. [depth] keeps the
 * deepest criterion a comparison needed since the last [resetDepth], so the search loads the data
 * of the later criteria only when they decide something.
 */
internal class ResultComparator(private val prioritizeMatchIndex: Boolean) : Comparator<JoinedResult> {
    var depth = 0
        private set

    fun resetDepth(value: Int) {
        depth = value
    }

    override fun compare(a: JoinedResult, b: JoinedResult): Int {
        for (step in 1..5) {
            val result = when (step) {
                1 -> {
                    val byIndex = if (prioritizeMatchIndex) {
                        compareValues(a.matches.firstOrNull() ?: Int.MAX_VALUE, b.matches.firstOrNull() ?: Int.MAX_VALUE)
                    } else 0
                    if (byIndex != 0) byIndex else b.matchScore.compareTo(a.matchScore)
                }
                2 -> b.searchTimesScore.compareTo(a.searchTimesScore)
                3 -> b.usageTimesScore.compareTo(a.usageTimesScore)
                4 -> b.parentSearchTimesScore.compareTo(a.parentSearchTimesScore)
                else -> b.parentUsageTimesScore.compareTo(a.parentUsageTimesScore)
            }
            if (step > depth) depth = step
            if (result != 0) return result
        }
        return 0
    }
}
