package com.mi.selletec.ui.globalsearch.searchPage.sort.score.config

import com.mi.selletec.common.annotation.KeepAll

/**
 * 类别间得分计算项
 */
@KeepAll
data class ClassBetweenScoreConfig(
    val source: String,
    val firstScore: Double,
    val clicksTotal: Int,
    val allClicksTotal: Int,
    val queryClicksTotal: Int,
    val allQueryClicksTotal: Int,
)
