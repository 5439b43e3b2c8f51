package app.intent

/**
 * @describe 变更意图
 */
data class ChangeIntent(
    val changeUrl: String,
    val xy: String,
    val outerIndex: Int,
    val innerIndex: Int
) : StickerIntent()
