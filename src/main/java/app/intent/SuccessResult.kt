/*
 * Carries the group list produced by a successful intent as an IntentResult.
 */
package app.intent

data class SuccessResult(
    val groupList: List<Any?>
) : IntentResult()
