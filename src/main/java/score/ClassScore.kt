package score

/**
 * A search source's in-class score: the score, the target it was scored for, and whether that
 * element matched as common vocabulary.
 */
data class ClassScore(val score: Double, val target: String, val isCommonVocabulary: Boolean)
