package app.intent

import androidx.camera.core.impl.utils.p_2

/**
 * @describe 打开意图
 */
data class OpenIntent(val id: String) : p_2()
