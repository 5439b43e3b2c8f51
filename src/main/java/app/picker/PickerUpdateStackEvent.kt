package app.picker

/**
 * 堆栈更新事件
 */
data class PickerUpdateStackEvent(
    val stackId: Int, val cardItemInfoList: List<CardItemInfo?>
)
