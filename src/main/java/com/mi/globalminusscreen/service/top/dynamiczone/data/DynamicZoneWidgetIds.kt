package com.mi.globalminusscreen.service.top.dynamiczone.data

import com.bumptech.glide.PrefHelpers
import com.miui.ixnefen.block.core.MethodRecorder
import java.util.concurrent.ConcurrentHashMap

object DynamicZoneWidgetIds {
    /**
     *  appwidgetId 缓存
     */
    @JvmField
    val widgetIds = ConcurrentHashMap<String, Int>()

    fun getWidgetId(cardId: String?): Int {
        MethodRecorder.i(4639)
        // A null or empty card ID returns 0, while an unknown ID returns -1.
        if (cardId.isNullOrEmpty()) {
            MethodRecorder.o(4639)
            return 0
        }
        val id = widgetIds.getOrDefault(cardId, -1)
        // Only a positive cached ID is used. Anything else falls back to PrefHelpers.getInt with the prefixed
        // key and -1 as the default.
        if (id > 0) {
            MethodRecorder.o(4639)
            return id
        }
        return PrefHelpers.getInt("dynamic_zone_widgetid_key_" + cardId, -1).apply {
            MethodRecorder.o(4639)
        }
    }
}
