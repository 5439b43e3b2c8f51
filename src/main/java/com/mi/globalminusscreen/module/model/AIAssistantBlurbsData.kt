/*
 * Gson-mapped data holder for the server's AI quick-suggestion strategy: each property binds to a
 * JSON key through @SerializedName and keeps a default for when the constructor runs. Hour-based
 * text is nested in AIAssistantBlurbsTextData, and suggestions come as a main list plus a fallback
 * list.
 */
package com.mi.globalminusscreen.module.model

import com.google.gson.annotations.SerializedName

/**
 * 功  能:服务端下发的AI快捷建议策略bean类
 *
 */

class AIAssistantBlurbsData(
    @SerializedName("type")
    val assistantEntryType: Int? = 0,//入口类型
    @SerializedName("uiStyle")
    val uiStyle: Int? = 1,//样式
    @SerializedName("blurbsStrategy")
    val blurbsStrategy: Int? = 1,//快捷建议策略
    @SerializedName("text")
    val blurbsText: AIAssistantBlurbsTextData? = null,//对应小时时段展示文案
    @SerializedName("aiAssistantStrategy")
    val aiAssistantStrategy: Int = 1,//Ai助手建议策略
    @SerializedName("aiAssistantList")
    val listData: MutableList<AIAssistantListData> = ArrayList(),
    @SerializedName("fallbackAIAssistantList")
    val defaultListData: MutableList<AIAssistantListData> = ArrayList(),
    @SerializedName("exp_id")
    val expId: String? = ""  //实验id
) {
    /**
     * Prints every property, with the nested text object and list items rendered by their own
     * toString, for logging.
     */
    override fun toString(): String {
        return "AIAssistantBlurbsData(assistantEntryType=$assistantEntryType, uiStyle=$uiStyle, " +
                "blurbsStrategy=$blurbsStrategy, blurbsText=$blurbsText, " +
                "aiAssistantStrategy=$aiAssistantStrategy, listData=$listData, " +
                "defaultListData=$defaultListData, expId=$expId)"
    }
}
