/*
 * Bundles a score with its target and a vocabulary-match flag.
 */
package app.sort.score

data class ItemScoreResult(
    val score: Double,
    val target: String,
    val isVocabularyMatch: Boolean
)
