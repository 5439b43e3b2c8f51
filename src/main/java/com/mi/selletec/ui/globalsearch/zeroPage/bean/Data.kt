/*
 * Carries one page of docs and banners with trace and follow-up URLs. The last three fields
 * default to null when omitted.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Data(
    val docs: List<Doc>?,
    val traceId: String?,
    val seeMoreUrl: String?,
    val nextPageUrl: String?,
    val banners: List<BannerData>?,
    val subChannels: List<CategoryItem>? = null,
    val leagueMoreUrl: String? = null,
    val moreAction: MoreAction? = null,
)
