package com.mi.globalminusscreen.service.newsfeed.constant

/** How a news feed refresh was started; reportValue is the value tracked as refresh_type. */
enum class NFRefreshSituation(val reportValue: String) {
    REFRESH_ACTION_NONE("none"),
    REFRESH_ACTION_PULL("pull"),
    REFRESH_ACTION_SLIDE("slide"),
    REFRESH_ACTION_AUTO("auto")
}
