package progress



/**
 * 进度条
 */
data class Progress(
    /**
     * 颜色
     */
    val valueColors: List<Int> = listOf(0),
    /**
     * 当前值
     */
    val value: Float = 0F,
    /**
     * 最小值
     */
    val minValue: Float = 0F,
    val maxValue: Float = 100F,
    /**
     * 是否动画
     */
    val anim: Boolean = false
)
