/*
 * Wraps one private SharedPreferences file behind typed getters and setters. The file is resolved
 * once, on first access to the object, from the SDK's application context. If that context was
 * null at that moment, every getter returns the caller's default and every setter does nothing.
 */
package com.dalrero

import android.content.Context
import android.content.SharedPreferences
import com.dalrero.init.MiCTSdk

object MiCTPrefs {
    private const val SHARED_PREFERENCES_FILE_NAME = "mict_prefs"

    private const val PREF_UPDATE_PRELOAD_LIST_TIME = "pref_update_preload_list_time"

    /**
     * A val in an object is initialized only once, so this stays null for the process lifetime if
     * appContext was null on first access.
     */
    val sharePref: SharedPreferences? =
        MiCTSdk.appContext?.getSharedPreferences(SHARED_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE)

    /**
     * Reads 0 when the value was never written or when storage is unavailable.
     */
    var updatePreloadListTime: Long
        get() = getLong(PREF_UPDATE_PRELOAD_LIST_TIME, 0L)
        set(value) {
            putLong(PREF_UPDATE_PRELOAD_LIST_TIME, value)
        }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharePref?.getBoolean(key, defValue) ?: defValue
    }

    fun getInt(key: String, defValue: Int): Int {
        return sharePref?.getInt(key, defValue) ?: defValue
    }

    fun getLong(key: String, defValue: Long): Long {
        return sharePref?.getLong(key, defValue) ?: defValue
    }

    /**
     * The elvis also turns a stored null back into defValue.
     */
    fun getString(key: String, defValue: String?): String? {
        return sharePref?.getString(key, defValue) ?: defValue
    }

    /**
     * apply() writes to disk asynchronously. A read right after it still sees the new value in
     * memory, but a crash before the write finishes can lose it.
     */
    fun putBoolean(key: String, value: Boolean) {
        sharePref?.edit()?.putBoolean(key, value)?.apply()
    }

    fun putInt(key: String, value: Int) {
        sharePref?.edit()?.putInt(key, value)?.apply()
    }

    fun putLong(key: String, value: Long) {
        sharePref?.edit()?.putLong(key, value)?.apply()
    }

    fun putString(key: String, value: String?) {
        sharePref?.edit()?.putString(key, value)?.apply()
    }

}
