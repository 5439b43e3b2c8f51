/*
 * Picks a preload kind; only Byo also carries a resource download url.
 */
package com.dalrero.instantweb.preloader

sealed class PreloadMode {
    
    data class MiCdn(val url: String): PreloadMode()
    
    data class Byo(val url: String, val resDownloadUrl: String): PreloadMode()
    
    data class Realtime(val url: String): PreloadMode()
}
