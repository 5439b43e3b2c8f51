/*
 * Holds one recognition result: a mutable status code and an optional list of origin and
 * translation pairs.
 */
package com.mi.ai.search.business.imageSearch.model

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
/**
 * 图片识别的结果内容
 */
data class TranslateContent(
    var status: Int,
    val translationInfoList: ArrayList<TranslationInfo>?
)
