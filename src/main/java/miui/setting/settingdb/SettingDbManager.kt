/*
 * Keeps a local Room table of settings entries in step with the settings loaded from a provider
 * plus the EMPTY_HINT.r list. init opens the database in a background coroutine. If the device
 * language differs from the one saved in preferences, it wipes and refills the table; otherwise it
 * diffs the fresh list against the stored rows. updateSettingDb repeats that diff later, but only
 * once init has finished, which the initialized and updating flags enforce. All database work runs
 * on Dispatchers.IO, and every DAO call is skipped while database is still null.
 */
package miui.setting.settingdb

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.AppHolder
import com.google.gson.Gson
import com.mi.selletec.settings.SettingDbManager as SearchSettingDbManager
import com.mi.selletec.settings.SettingsDataBase
import com.mi.selletec.settings.SettingsRegistry
import com.mi.selletec.settings.bean.SettingsBean
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import miui.utils.PrefsUtils
import org.json.JSONArray

object SettingDbManager {

    private const val TAG = "SettingDbManager"
    private const val PREF_LAST_LOCALE_LANGUAGE = "last_locale_language"

    /**
     * Set true only at the end of init's coroutine; together with updating it gates
     * updateSettingDb.
     */
    private var initialized = false
    /**
     * Null until init's coroutine builds it; every access uses ?. so calls made before then do
     * nothing.
     */
    private var database: SettingsDataBase? = null
    /**
     * True from the start of init until its coroutine ends, so an updateSettingDb call arriving
     * meanwhile returns at once.
     */
    private var updating = false

    /**
     * Registered on the builder in init; both hooks only call the base implementation.
     */
    private class DbCallback : RoomDatabase.Callback() {
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
        }

        override fun onOpen(db: SupportSQLiteDatabase) {
            super.onOpen(db)
        }
    }

    @JvmStatic
    fun init(context: Context){
        // Set before launching rather than inside the coroutine, so the guard in updateSettingDb
        // already sees it as soon as init returns.
        updating = true
        GlobalScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.IO) {
                database = Room.databaseBuilder(
                    context,
                    SettingsDataBase::class.java, "setting.db"
                ).apply {
                    // Lets DAO calls run from the main thread too, not only from the IO blocks
                    // below.
                    allowMainThreadQueries()
                    val callback = DbCallback()
                    addCallback(callback)
                }.build()
            }

            val lastLocaleLanguage =
                PrefsUtils.getInstance().getString(PREF_LAST_LOCALE_LANGUAGE, "")
            // A differing language, for example after the user switches locale, means stored
            // titles may be in the old language, so the table is rebuilt rather than diffed.
            if (lastLocaleLanguage != context.resources.configuration.locale.language
            ) {
                // Runs before the inserts so rows from the previous language do not remain beside
                // the new ones.
                clearSettingDbData()
                Logger.d(TAG, "initSettingData")
                withContext(Dispatchers.IO) {
                    val jsonArray = SearchSettingDbManager.loadSettingsFromProvider(context)
                    if (jsonArray.length() > 0) {
                        // The anonymous TypeToken subclass keeps the generic list type so Gson
                        // builds SettingsBean objects rather than maps.
                        val typeToken = object : TypeToken<MutableList<SettingsBean>>() {}.type
                        val newSettings: MutableList<SettingsBean> = Gson().fromJson(jsonArray.toString(), typeToken)
                        database?.settingsDao()?.insertSettings(newSettings)
                    }
                    // Locks on the SettingDbManager object while the second list is parsed and
                    // inserted.
                    synchronized(SettingDbManager) {
                        val jsonArraySeparate = SettingsRegistry.EMPTY_HINT.r(context)
                        if (jsonArraySeparate.length() == 0) {
                            Logger.i(TAG, "insert separate app settings list, json array empty.")
                            // Leaves only the synchronized block; the language is still saved
                            // afterwards.
                            return@synchronized
                        }
                        Logger.i(TAG, "start insert separate app settings json - $jsonArraySeparate")
                        val typeTokenSeparate = object : TypeToken<MutableList<SettingsBean>>() {}.type
                        val newSeparateSettings: MutableList<SettingsBean> =
                            Gson().fromJson(jsonArraySeparate.toString(), typeTokenSeparate)
                        database?.settingsDao()?.insertSettings(newSeparateSettings)
                        Logger.i(TAG, "finish separate app insert ex.")
                    }
                }
                // Saved only after both inserts finish, so if the coroutine stops earlier the next
                // init finds a mismatch and repeats the full rebuild.
                PrefsUtils.getInstance().putString(
                    PREF_LAST_LOCALE_LANGUAGE,
                    context.resources.configuration.locale.language
                )
            } else {
                //判断现在设置是否和旧的设置相同
                withContext(Dispatchers.IO) {
                    Logger.d(TAG, "updateSettingDb")
                    val jsonArrayAppSettings = SearchSettingDbManager.loadSettingsFromProvider(context)
                    val jsonArraySeparateSettings =  SettingsRegistry.EMPTY_HINT.r(context)
                    // Both sources are merged into one array so a single diff covers them
                    // together.
                    val jsonArrayCombined = JSONArray().apply {
                        for (i in 0 until jsonArrayAppSettings.length()) {
                            put(jsonArrayAppSettings.get(i))
                        }
                        for (i in 0 until jsonArraySeparateSettings.length()) {
                            put(jsonArraySeparateSettings.get(i))
                        }
                    }
                    val typeToken = object : TypeToken<ArrayList<SettingsBean>>() {}.type
                    val newSettingsList: ArrayList<SettingsBean> = Gson().fromJson(jsonArrayCombined.toString(), typeToken)
                    // A separate copy that loses each matched entry below; whatever is left at the
                    // end has no stored counterpart and gets inserted.
                    val newSettings = ArrayList<SettingsBean>()
                    newSettings.addAll(newSettingsList)

                    val invalidSettings = ArrayList<SettingsBean>()
                    val updateSettings = ArrayList<SettingsBean>()

                    val allSettings = database?.settingsDao()?.getAllSettings()
                    Logger.d(TAG, "updateSettingDb newSettingsList : ${newSettingsList.size} allSettings: ${allSettings?.size}")
                    allSettings?.forEach { oldItem ->
                        val newItem = newSettings.find { it.title == oldItem.title && it.intent == oldItem.intent }
                        if(newItem == null){
                            //删除item
                            invalidSettings.add(oldItem)
                        }else{
                            // Removing the match means a second stored row with the same title and
                            // intent finds nothing and is deleted, while a duplicate fresh entry
                            // stays behind and is inserted.
                            newSettings.remove(newItem)
                            if(newItem.path != oldItem.path){
                                //更新item
                                oldItem.path = newItem.path
                                updateSettings.add(oldItem)
                            }
                        }
                    }
                    Logger.d(TAG, "updateSettings size: ${updateSettings.size}invalidSettings size: ${invalidSettings.size} needInsertItems size: ${newSettings.size}")
                    // Writes run as delete, then insert, then update, each skipped when its list
                    // is empty. If getAllSettings gave null, nothing is deleted or updated and
                    // every fresh entry is inserted.
                    if(invalidSettings.size > 0){
                        database?.settingsDao()?.deleteSettings(invalidSettings)
                    }
                    if(newSettings.size > 0){
                        //insert new item
                        database?.settingsDao()?.insertSettings(newSettings)
                    }
                    if(updateSettings.size > 0){
                        //update item
                        database?.settingsDao()?.update(updateSettings)
                    }

                }
            }
            initialized = true
            updating = false
        }
    }

    /**
     * Called only from init's language-change branch, before the fresh lists are inserted.
     */
    private suspend fun clearSettingDbData() = withContext(Dispatchers.IO) {
        database?.settingsDao()?.deleteAll()
    }

    @JvmStatic
    fun updateSettingDb(){
        // Returns without work until init's coroutine has finished, so the diff does not start
        // while the table is still being built or refilled.
        if(!initialized || updating){
            return
        }

        GlobalScope.launch(Dispatchers.Default) {
            // Takes the application context from AppHolder; if it is null the update is dropped.
            val context = AppHolder.instance.application ?: return@launch
            withContext(Dispatchers.IO) {
                // From here the steps match the diff in init's same-language branch: merge both
                // lists, match stored rows on title and intent, then delete, insert and update.
                Logger.d(TAG, "updateSettingDb")
                val jsonArrayAppSettings = SearchSettingDbManager.loadSettingsFromProvider(context)
                val jsonArraySeparateSettings =  SettingsRegistry.EMPTY_HINT.r(context)
                val jsonArrayCombined = JSONArray().apply {
                    for (i in 0 until jsonArrayAppSettings.length()) {
                        put(jsonArrayAppSettings.get(i))
                    }
                    for (i in 0 until jsonArraySeparateSettings.length()) {
                        put(jsonArraySeparateSettings.get(i))
                    }
                }
                val typeToken = object : TypeToken<ArrayList<SettingsBean>>() {}.type
                val newSettingsList: ArrayList<SettingsBean> = Gson().fromJson(jsonArrayCombined.toString(), typeToken)
                val newSettings = ArrayList<SettingsBean>()
                newSettings.addAll(newSettingsList)

                val invalidSettings = ArrayList<SettingsBean>()
                val updateSettings = ArrayList<SettingsBean>()

                val allSettings = database?.settingsDao()?.getAllSettings()
                Logger.d(TAG, "updateSettingDb newSettingsList : ${newSettingsList.size} allSettings: ${allSettings?.size}")
                allSettings?.forEach { oldItem ->
                    val newItem = newSettings.find { it.title == oldItem.title && it.intent == oldItem.intent }
                    if(newItem == null){
                        //删除item
                        invalidSettings.add(oldItem)
                    }else{
                        newSettings.remove(newItem)
                        if(newItem.path != oldItem.path){
                            //更新item
                            oldItem.path = newItem.path
                            updateSettings.add(oldItem)
                        }
                    }
                }
                Logger.d(TAG, "updateSettings size: ${updateSettings.size}invalidSettings size: ${invalidSettings.size} needInsertItems size: ${newSettings.size}")
                if(invalidSettings.size > 0){
                    database?.settingsDao()?.deleteSettings(invalidSettings)
                }
                if(newSettings.size > 0){
                    //insert new item
                    database?.settingsDao()?.insertSettings(newSettings)
                }
                if(updateSettings.size > 0){
                    //update item
                    database?.settingsDao()?.update(updateSettings)
                }
            }
        }
    }
}
