/*
 * Lists the kinds of search result source, each paired with the lowercase name used when reporting
 * it.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort

enum class Source(val reportName: String) {
    AI_RAG("ai_rag"),
    BEST_MATCH("best_match"),
    APP("local_app"),
    TOGGLES("toggles"),
    SETTINGS("settings"),
    SHORTCUT("shortcuts"),
    APP_ONLINE("more_app"),
    WEB_SEARCH("related_search"),
    APP_SEARCH("in_app_search"),
    WIDGET_PRE("widget")
}
