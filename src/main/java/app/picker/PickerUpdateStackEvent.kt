package app.picker

import com.mi.globalminusscreen.widget.entity.ItemInfo

/**
 * 堆栈更新事件
 */
data class PickerUpdateStackEvent(
    val stackId: Int, val cardItemInfos: List<ItemInfo?>
)
