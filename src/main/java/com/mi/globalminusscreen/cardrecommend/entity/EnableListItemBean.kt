package com.mi.globalminusscreen.cardrecommend.entity

/**
 * 启用列表项数据
 */
data class EnableListItemBean(
    val key_agenda_assistant: List<String>? = null,
    val key_news_card: List<String>? = null,
    val key_noteboard: List<String>? = null,
    val key_health: List<String>? = null,
    val key_security_center: List<String>? = null,
    val key_cricket_match: List<String>? = null,
    val key_mint_games: List<String>? = null,
    val key_videos: List<String>? = null,
    val key_stock: List<String>? = null,
    val key_novel: List<String>? = null,
)
