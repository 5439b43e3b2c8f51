/*
 * Decides whether a search hint may be shown, based on when that hint was blocked.
 */
package com.mi.selletec.ui.globalsearch.searchBar.hint

import android.content.SharedPreferences
import com.google.gson.Gson
import finder.config.SearchConfig
import java.util.concurrent.ConcurrentHashMap

object HintBlockManager {

    /**
     * Read once at object init: the stored day count, default 3, times 86,400,000 ms; 3 days gives
     * 259,200,000 ms.
     */
    @JvmField
    val expireDurationMs: Long =
        (SearchConfig.getPrefs().delegate as SharedPreferences).getInt("search_hint_click_time", 3) * 86400 * 1000L

    // Lower-cased hint text to the time it was blocked
    @JvmField
    val blockedHints = ConcurrentHashMap<String, Long>()

    @JvmField
    val gson: Lazy<Gson> = lazy { Gson() }

    @JvmStatic
    fun canShowHint(text: String?): Boolean {
        if (text.isNullOrEmpty()) {
            return false
        }

        val key = text.trim().lowercase()
        val expireTime = blockedHints[key] ?: 0L

        // A hint blocked at time t shows again only once the clock passes t + expireDurationMs;
        // unblocked hints show at once.
        return expireTime == 0L || System.currentTimeMillis() > expireTime + expireDurationMs
    }

}
