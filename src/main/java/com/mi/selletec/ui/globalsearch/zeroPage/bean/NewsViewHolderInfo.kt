package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

/**
 * 描述: 咨询卡片holder数据
 */
@KeepAll
data class NewsViewHolderInfo(
    val doc: Doc,
    val pos : Int,  // 在卡片内的位置
    val seeMoreUrl : String?,
    val channelId : String?,
    val channelRank : Int?,
    val gameCategory: String? = null,
    val bannerData: List<BannerData>? = null
)
