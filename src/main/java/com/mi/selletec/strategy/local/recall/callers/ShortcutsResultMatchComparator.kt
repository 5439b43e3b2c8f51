package com.mi.selletec.strategy.local.recall.callers

import match.Matchable

/**
 * Sorts by matchScore from highest to lowest. Equal scores return 0, so a stable sort keeps their
 * input order.
 */
internal object ShortcutsResultMatchComparator : (Matchable, Matchable) -> Int {
    override fun invoke(o1: Matchable, o2: Matchable): Int {
        return if (o1.matchScore > o2.matchScore) {
            -1
        } else if (o1.matchScore < o2.matchScore) {
            1
        } else 0
    }
}
