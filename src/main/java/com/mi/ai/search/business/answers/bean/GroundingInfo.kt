package com.mi.ai.search.business.answers.bean

import com.mi.selletec.common.annotation.KeepAll

/**
 * 集合参考引用相关的信息
 */
@KeepAll
data class GroundingInfo(
    val supportList: List<Support>,
    val webpageInfoList: List<WebpageInfo>,
    val searchSuggestionList: List<SearchSuggestion>? = null
)
