package app.intent

import androidx.camera.core.impl.utils.p_2

/**
 * @describe 变更意图
 */
data class ChangeIntent(
    val changeUrl: String,
    val xy: String,
    val outerIndex: Int,
    val innerIndex: Int
) : p_2()
