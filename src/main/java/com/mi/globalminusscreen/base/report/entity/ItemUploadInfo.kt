/*
 * Mutable base record of an item's upload data, with defaults of zero, null and true. Its toString
 * lists each field as name=value pairs, which WidgetUploadInfo places inside its own output.
 */
package com.mi.globalminusscreen.base.report.entity

open class ItemUploadInfo {
    /**
     * 负一屏卡片ID
     */
    var widgetId = 0

    var appVersion = 0
    var originWidgetId = 0

    var implUniqueCode: String? = null

    var isMiuiWidget = true

    var status = 0
    var screenIndex = 0

    override fun toString(): String {
        return "widgetId=$widgetId, appVersion=$appVersion" +
            ", originWidgetId=$originWidgetId, implUniqueCode=$implUniqueCode" +
            ", isMiuiWidget=$isMiuiWidget, status=$status, screenIndex=$screenIndex"
    }
}
