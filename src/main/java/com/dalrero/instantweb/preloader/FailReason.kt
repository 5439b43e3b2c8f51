/*
 * Preload failure reasons, each tied to a distinct negative code.
 */
package com.dalrero.instantweb.preloader

enum class FailReason(val value: Int) {
    DOWNLOADING(-1),
    EXIST(-2),
    CACHE_TOO_LARGE(-3),
    SERVER_NO_CACHE(-4),
    DOWNLOAD_ERROR(-5),
    PRELOAD_TASK_ERROR(-6),
    BLACKLIST_TASK(-7)
}
