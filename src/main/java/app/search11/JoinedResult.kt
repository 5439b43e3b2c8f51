/*
 * Holds one joined search hit: an alias, its shortcut entity and usage, and the same pair for a
 * parent. Scores default to -1.0 until assigned, and only the var scores can change after
 * construction. matches defaults to an empty array.
 */
package app.search11

import io.branch.search.sesame_lite.internal.SearchAlias
import io.branch.search.sesame_lite.internal.ShortcutEntity
import io.branch.search.sesame_lite.internal.ShortcutUsage

internal data class JoinedResult(
    var alias: SearchAlias? = null,
    var entity: ShortcutEntity? = null,
    var usage: ShortcutUsage? = null,
    var parentEntity: ShortcutEntity? = null,
    var parentUsage: ShortcutUsage? = null,
    var parentSearchTimesScore: Double = -1.0,
    var parentUsageTimesScore: Double = -1.0,
    val contactActions: Any? = null,
    val matches: IntArray = IntArray(0),
    val matchScore: Double = -1.0,
    var searchTimesScore: Double = -1.0,
    var usageTimesScore: Double = -1.0,
    val isSubstringMatch: Boolean = false
)
