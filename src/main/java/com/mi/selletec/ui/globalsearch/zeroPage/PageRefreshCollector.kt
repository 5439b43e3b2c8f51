/*
 * Passes each emitted channel list to a weakly held SearchZeroPage on the main dispatcher; a
 * cleared reference skips the emission.
 */
package com.mi.selletec.ui.globalsearch.zeroPage

import finder.config.SearchConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class PageRefreshCollector(val pageRef: WeakReference<SearchZeroPage>) : FlowCollector<List<Any?>> {
    suspend fun emitPages(channels: List<Any?>) {
        val pullFlag = SearchConfig.getBooleanPref("home_recommend_apps_is_open_or_ont", true)
        pageRef.get()?.run {
            // Skipped only when shouldRefresh and the pref are both true; shouldRefresh is cleared
            // either way.
            if (!shouldRefresh || !pullFlag) {
                withContext(Dispatchers.Main) {
                    refreshChannels(channels)
                }
            }
            shouldRefresh = false
        }
    }

    override suspend fun emit(value: List<Any?>) {
        emitPages(value)
    }
}
