package miui.utils

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.mi.globalminusscreen.PAApplication

/**
 * The search screens' settings, kept in the application's default shared preferences.
 */
class PrefsUtils private constructor(@JvmField val prefs: SharedPreferences) {

    fun getBoolean(key: String, defValue: Boolean): Boolean = prefs.getBoolean(key, defValue)

    /** Never null: a missing key gives defValue. */
    fun getString(key: String, defValue: String): String = prefs.getString(key, defValue) ?: defValue

    fun getInt(key: String, defValue: Int): Int = prefs.getInt(key, defValue)

    @JvmOverloads
    fun getLong(key: String, defValue: Long = 0L): Long = prefs.getLong(key, defValue)

    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()

    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    companion object {
        @Volatile
        private var sInstance: PrefsUtils? = null

        /** Needs the application to be created. */
        @JvmStatic
        fun getInstance(): PrefsUtils = sInstance ?: synchronized(this) {
            sInstance ?: PrefsUtils(
                PreferenceManager.getDefaultSharedPreferences(PAApplication.instance2!!)
            ).also { sInstance = it }
        }
    }
}
