package com.dalrero.instantweb.preloader

/**
 * cleanup cache actions
 * @property CLEAR_LUR default action of [BasePreloader.cleanupCache]
 * @property CLEAR_ALL  clear all website cache
 */
enum class CleanupCacheAction {
    CLEAR_ALL,
    /**
     * Used when cleanupCache gets no argument; the base implementation does nothing with it.
     */
    CLEAR_LUR
}
