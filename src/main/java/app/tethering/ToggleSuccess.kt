package app.tethering


/**
 * 控制操作成功结果
 * @param state 操作后的开关状态
 */
data class ToggleSuccess(val state: Boolean) : ToggleResult()
