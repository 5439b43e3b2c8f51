package com.mi.globalminusscreen.service.zentenex

import com.miui.ixnefen.block.core.MethodRecorder

/**
 * 电商小组件样式解析器
 * 负责根据style值解析对应的样式
 */
object ZenteNexStyleResolver {
    
    /**
     * 解析样式
     * @param styleValue 样式值
     * @param defaultStyle 默认样式
     * @return 解析后的样式，如果无法解析则返回默认样式
     */
    @JvmStatic
    fun resolveStyle(styleValue: Int, defaultStyle: ZenteNexStyle): ZenteNexStyle {
        MethodRecorder.i(3190)
        // The match is on the numeric value, and the first enum entry with that value wins. An
        // unknown value returns defaultStyle instead of failing.
        val resolvedStyle = ZenteNexStyle.entries.firstOrNull { it.value == styleValue } ?: defaultStyle
        MethodRecorder.o(3190)
        return resolvedStyle
    }
}
