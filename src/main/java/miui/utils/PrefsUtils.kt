package miui.utils

import android.content.Context
import android.content.SharedPreferences
import com.mi.globalminusscreen.PAApplication

/**
 * The search screens' settings, kept in "brower_branch_pref" in device-protected storage, where
 * PreferenceDataProvider reads them for migration.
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
                PAApplication.instance2!!.createDeviceProtectedStorageContext()
                    .getSharedPreferences("brower_branch_pref", Context.MODE_PRIVATE)
            ).also { sInstance = it }
        }
    }
}
