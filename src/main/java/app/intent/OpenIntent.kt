package app.intent

/**
 * @describe 打开意图
 */
data class OpenIntent(val id: String) : StickerIntent()
