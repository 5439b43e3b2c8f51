/*
 * Keeps the last-click time of each trimmed, lowercased hint query and reports whether that click
 * is older than a configured number of days.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint

import android.content.SharedPreferences
import com.google.gson.Gson
import finder.config.SearchConfig
import java.util.concurrent.ConcurrentHashMap

object HintClickTracker {
    val clickExpireMillis: Long =
        (SearchConfig.getPrefs().delegate as SharedPreferences).getInt(
            "search_hint_click_time", 3
        ) * 24 * 60 * 60 * 1000L
    val clickTimes = ConcurrentHashMap<String, Long>()
    val gsonLazy = lazy { Gson() }

    fun isExpired(query: String?): Boolean {
        if (query.isNullOrEmpty()) return false
        val key = query.trim().lowercase()
        val lastClick = clickTimes[key] ?: 0L
        // A query that was never clicked counts as expired, and so does a null or empty query; the
        // default window of 3 days is 259,200,000 ms.
        return lastClick == 0L || System.currentTimeMillis() > lastClick + clickExpireMillis
    }
}
