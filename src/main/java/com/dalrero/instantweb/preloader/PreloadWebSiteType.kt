/*
 * Preload website kinds with integer codes; NON_PRELOAD is -1.
 */
package com.dalrero.instantweb.preloader

enum class PreloadWebSiteType(val value: Int) {
    NON_PRELOAD(-1),
    MI_CDN(0),
    BYO(1),
    REALTIME(2)
}
