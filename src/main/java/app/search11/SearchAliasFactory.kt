/*
 * Expands one display string into an array of SearchAlias rows, one per variant from
 * FuzzyMatch.expandVariants, each stored with its normalized text and the given search time.
 */
package app.search11

import io.branch.search.sesame_lite.internal.SearchAlias
import app.logging2.FuzzyMatch

object SearchAliasFactory {

    fun buildAliases(
        idHash: String,
        searchTime: Long,
        matchDisplay: String,
        displayText: String? = null,
        score: Int? = null
    ): Array<SearchAlias> {
        val aliases = FuzzyMatch.expandVariants(matchDisplay.trim())
        return Array(aliases.size) { index ->
            val alias = aliases[index]
            // Only the first variant gets searchTime + 1, so with searchTime 1000 three variants
            // carry 1001, 1000, 1000.
            SearchAlias(
                0L,
                idHash,
                if (index == 0) searchTime + 1 else searchTime,
                alias,
                FuzzyMatch.normalizeText(alias),
                displayText,
                score
            )
        }
    }
}
