/*
 * Immutable value holder for one item's scoring inputs: identifying strings, distance and lcs
 * values, recency rank, hot score, and click and exposure totals, both overall and per query.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.config

import com.mi.selletec.common.annotation.KeepAll

/**
 * The seven trailing fields default to false or zero, so callers may leave them out.
 */
@KeepAll
data class ClassInScoreConfig(
    val source: String,
    val unique: String,
    val target: String,
    val query: String,
    val distance: Int,
    val lcs: Int,
    val recentIndex: Int,//最近使用时间排名
    val hotScore: Double,
    val clicksTotal: Int,//ITEM点击总次数
    val clicksCardTotal: Int,//该卡片下所有Item的点击总次数
    val queryClicksTotal: Int,//该Item在当前搜索词下的点击次数
    val queryClicksCardTotal: Int,//该卡片在当前搜索词下的点击次数
    val exposuresTotal: Int,//该Item的曝光总次数
    val clickCountsByQuery: Int,
    val exposureCountsByQuery: Int,
    val isVocabularyMatch: Boolean = false,
    val uid: Int = 0,
    val uids: Int = 0,
    val uil: Int = 0,
    val uils: Int = 0,
    val gid: Double = 0.0,
    val gil: Double = 0.0,
)
