/*
 * Holds two non-null lists, one of Support and one of WebpageInfo entries.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class GroundingInfo(
    val supportList: List<Support>,
    val webpageInfoList: List<WebpageInfo>
)
