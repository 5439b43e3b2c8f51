package app.intent

/**
 * @describe 通知变化
 */
data class SelectedChange(
    val url: String,
    val newOuterIndex: Int,
    val newInnerIndex: Int,
    val curOuterIndex: Int,
    val curInnerIndex: Int,
) : IntentState()
