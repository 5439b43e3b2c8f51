/*
 * Holds one preload entry: a required url, an optional mamlId and a reassignable openType.
 */
package com.mi.globalminusscreen.web

data class PreloadDataBean(
    val url: String,
    val mamlId: String?,
    var openType: String?
)
