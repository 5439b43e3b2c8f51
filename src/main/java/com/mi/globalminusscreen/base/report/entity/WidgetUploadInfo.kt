/*
 * Adds the app package, widget name, provider name and position fields to the item upload record,
 * all as nullable strings that default to empty.
 */
package com.mi.globalminusscreen.base.report.entity

class WidgetUploadInfo : ItemUploadInfo() {
    /**
     * app包名
     */
    var appPackage: String? = ""

    /**
     * 卡片名称
     */
    var widgetName: String? = ""

    /**
     * 卡片provider名称
     */
    var widgetProviderName: String? = ""

    /**
     * 桌面卡片位置索引
     */
    var widgetX: String? = ""

    /**
     * 桌面卡片位置索引
     */
    var widgetY: String? = ""

    /**
     * For a new instance this yields "WidgetUploadInfo(widgetId=0, appVersion=0, … screenIndex=0,
     * appPackage=, widgetName=, widgetProviderName=, widgetX=, widgetY=)"; null fields print as
     * null.
     */
    override fun toString(): String {
        return "WidgetUploadInfo(" + super.toString() + ", appPackage=" + appPackage +
            ", widgetName=" + widgetName +
            ", widgetProviderName=" + widgetProviderName +
            ", widgetX=" + widgetX +
            ", widgetY=" + widgetY + ")"
    }
}
