package com.mi.globalminusscreen.request.core

import android.content.Context
import android.content.SharedPreferences
import com.mi.globalminusscreen.PAApplication

/**
 * WebUtils' preload store: one JSON record a host, kept in the application's shared preferences so
 * that what savePreloadData writes is what getPreloadData reads, also after a restart.
 */
object HttpCacheStore {

    private const val PREFS_NAME = "http_cache_store"

    private val prefs: SharedPreferences
        get() = PAApplication.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Replaces whatever key held before. */
    @JvmStatic
    fun setString(key: String?, value: String?) {
        prefs.edit().putString(key, value).apply()
    }

    /** Null when nothing is stored under key. */
    @JvmStatic
    fun getString(key: String?): String? = prefs.getString(key, null)
}
