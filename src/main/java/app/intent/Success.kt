package app.intent

/**
 * Carries the group list as the result; entries may be null.
 */
data class Success(
    val groupList: List<Any?>
) : IntentResult()
