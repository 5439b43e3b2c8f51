/*
 * Holds a shortcut action with its optional usage and a score. Equality and hashing cover all
 * three fields.
 */
package app.search11

import io.branch.search.sesame_lite.internal.ShortcutUsage
import app.logging2.ShortcutAction

internal class SearchMoreJoinedResult (
    val action: ShortcutAction,
    val usage: ShortcutUsage?,
    val searchTimesScore: Double
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SearchMoreJoinedResult) return false

        if (action != other.action) return false
        if (usage != other.usage) return false
        // compareTo treats NaN as equal to itself and 0.0 as different from -0.0, which matches
        // Double.hashCode below.
        if (searchTimesScore.compareTo(other.searchTimesScore) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = action.hashCode()
        result = 31 * result + (usage?.hashCode() ?: 0)
        result = 31 * result + searchTimesScore.hashCode()
        return result
    }

    override fun toString(): String {
        return "SearchMoreJoinedResult(action=$action, usage=$usage, searchTimesScore=$searchTimesScore)"
    }
}
