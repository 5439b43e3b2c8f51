/*
 * Describes the widget attached to an AI assistant entry. Gson fills it from short JSON keys such
 * as wdId, verCode and mlId, and its toString output is nested inside the parent entry's string.
 */
package com.mi.globalminusscreen.module.model

import com.google.gson.annotations.SerializedName
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * Every parameter has a default, so keys absent from the JSON keep them; style and downloadUrl are
 * non-null, while the rest may be null.
 */
class AIAssistantWidgetData(
    @SerializedName("appPkgName") val packageName: String? = "",
    @SerializedName("wdId") val widgetId: String? = "",
    @SerializedName("verCode") val widgetVersionCode: Int? = -1,
    @SerializedName("providerName") val providerName: String? = "",
    @SerializedName("style") val style: Int = -1,
    @SerializedName("mlId") val mamlId: String? = "",
    @SerializedName("productId") val productId: String? = "",
    @SerializedName("title") val title: String? = "",
    @SerializedName("description") val description: String? = "",
    @SerializedName("downUrl") val downloadUrl: String = ""
) {
    override fun toString(): String {
        MethodRecorder.i(9390)
        // A nullable field that holds null prints as the text null, not as an empty value.
        val string = "AIAssistantWidgetData(" +
                "packageName=$packageName, " +
                "widgetId=$widgetId, " +
                "widgetVersionCode=$widgetVersionCode, " +
                "providerName=$providerName, " +
                "style=$style, " +
                "mamlId=$mamlId, " +
                "productId=$productId, " +
                "title=$title, " +
                "description=$description, " +
                "downloadUrl=$downloadUrl" +
                ")"
        MethodRecorder.o(9390)
        return string
    }
}
