/*
 * Sorts MatchItems by descending matchScore; for example, scores 2 and 5 sort as 5, 2. Ties return
 * 0.
 */
package com.mi.selletec.strategy.local.recall.callers

import app.search.recall.MatchItem

internal object ShortcutsResultMatchComparator : (MatchItem, MatchItem) -> Int {
    override fun invoke(o1: MatchItem, o2: MatchItem): Int {
        return if (o1.matchScore > o2.matchScore) {
            -1
        } else if (o1.matchScore < o2.matchScore) {
            1
        } else 0
    }
}
