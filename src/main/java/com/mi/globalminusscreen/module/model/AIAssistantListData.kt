/*
 * Holds one AI assistant entry that Gson parses from JSON, with an optional nested
 * AIAssistantWidgetData under the "widget" key. Its toString prints the entry and the nested
 * widget as one string.
 */
package com.mi.globalminusscreen.module.model

import com.google.gson.annotations.SerializedName
import com.miui.ixnefen.block.core.MethodRecorder

/**
 * Property names differ from their JSON keys, so categoryName, categoryType and categorySize read
 * the aiAssistant keys. Every parameter has a default, so a key missing from the JSON keeps that
 * default.
 */
class AIAssistantListData(
    @SerializedName("id") val id: Int? = -1,
    @SerializedName("aiAssistantName") val categoryName: String = "",
    @SerializedName("aiAssistantType") val categoryType: Int = 0,
    @SerializedName("aiAssistantSize") val categorySize: Int = 0,
    @SerializedName("region") val region: String = "",

    /**
     * 组件所属的 App 包名
     */
    @SerializedName("packagesName") val packageName: String = "",
    @SerializedName("targetType") val targetType: Int = 0,
    @SerializedName("widget") val card: AIAssistantWidgetData? = null
) {
    override fun toString(): String {
        MethodRecorder.i(9315)
        val string =
            "AIAssistantListData(id=$id, categoryName='$categoryName', categoryType=$categoryType, " +
                    "categorySize=$categorySize, region='$region', packageName='$packageName', " +
                    "targetType=$targetType, card=$card)"
        MethodRecorder.o(9315)
        return string
    }
}
