/*
 * Names the search channels, each paired with a lowercase string identifier.
 */
package com.mi.ai.search.config

enum class AiSearchChannel(val channelName: String) {
    GLOBAL_SEARCH("global_search"),
    GLOBAL_BROWSER("global_browser"),
    GLOBAL_EVROVAN("global_evrovan"),
    DEFAULT("default")
}
