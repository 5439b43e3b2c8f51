package com.mi.globalminusscreen.service.top.dynamiczone.data

import androidx.annotation.Keep

/**
 * 动态区卡片数据
 * 
 * @param cardId 卡片ID
 * @param cardType 卡片类型（默认 WIDGET）
 * @param forceTop 是否固定最上方
 * @param isMiuiWidget 是否 MIUI 小部件
 * @param timeSlot 时间段（格式：开始_结束，多个用逗号分隔）
 * @param defaultOrder 默认序位
 * @param card 卡片具体数据
 */
@Keep
data class DynamicZoneCardBean(
    val cardId: String = "",
    val cardType: String = "WIDGET",
    val forceTop: Boolean = false,
    val isMiuiWidget: Boolean = true,
    val timeSlot: String = "",
    val defaultOrder: Int = 0,
    val card: WidgetCardInfo? = null
) {
    /** 运行时位置 */
    var position: Int = 0

    /** 触发类型，默认 manual */
    var triggerType: String = "manual"

    /**
     * 判断当前是否在时间段内
     */
    fun isCurrentTimeInSlot(currentHour: Int): Boolean {
        val slots = parseTimeSlots()
        if (slots.isEmpty()) return false
        
        // The end hour is exclusive, so "9_12" matches hours 9, 10 and 11. A slot whose start is
        // after its end, such as "22_2", matches no hour.
        return slots.any { (start, end) ->
            currentHour in start until end
        }
    }

    /**
     * 解析时间段字符串
     */
    fun parseTimeSlots(): List<Pair<Int, Int>> {
        if (timeSlot.isBlank()) return emptyList()
        
        return try {
            timeSlot.split(",").map { slot ->
                val parts = slot.trim().split("_")
                parts[0].toInt() to parts[1].toInt()
            }
        } catch (e: Exception) {
            // One malformed slot, such as one with no "_" or a part that is not a number, empties
            // the whole list.
            emptyList()
        }
    }
}
