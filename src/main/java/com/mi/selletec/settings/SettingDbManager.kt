/*
 * Loads settings entries from a content provider as JSON, turns them into SettingsBean lists with
 * Gson, and writes them through the DAO of the shared `database`. loadSettingsFromProvider builds
 * one JSONObject per cursor row and drops rows whose allowed-key values repeat. initSettingData
 * inserts that result as it is, and insertSeparateSettings inserts the entries from
 * SettingsRegistry.EMPTY_HINT. updateSettingDb merges both sources with the stored rows, deleting,
 * inserting or updating as needed. `database` must be assigned before any of this has an effect,
 * because while it is null every DAO read and write is skipped without error.
 */
package com.mi.selletec.settings

import app.util4.Logger2

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mi.selletec.settings.bean.SettingsBean
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object SettingDbManager {
    private const val TAG = "SettingDbManager"

    /**
     * Shared by every method here and by the search task. Each access goes through `?.`, so a null
     * value turns database work into a no-op rather than a crash.
     */
    @JvmField
    var database: SettingsDataBase? = null
    @JvmField
    var preferences: SharedPreferences? = null

    @JvmField
    val columnNames = arrayOf(
        "title",
        "summaryOn",
        "summaryOff",
        "keywords",
        "iconResId",
        "intentAction",
        "intentTargetPackage",
        "intentTargetClass",
        "uriString",
        "extras",
        "other"
    )


    // Looks up the Intent stored in the cursor extras under the given key and converts it to JSON text
    fun intentToJson(cursor: Cursor, columnName: String) : String?{
        // columnName is the string value read from the row's intent cell, used as the key into the
        // cursor's extras Bundle. The result is null when that key is empty, when no Intent is
        // stored under it, or when JSON conversion throws.
        if (!TextUtils.isEmpty(columnName)){
            val intent: Intent? = cursor.extras.get(columnName) as Intent?
            if (intent != null){
                val intentJson = IntentJsonConverter(intent)
                try {
                    return intentJson.toJson().toString()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return null

    }

    /**
     * Queries with SettingsKeys.keyNames as the projection and maps each row to a column-to-string
     * JSONObject, with null cells stored as "". Any exception is logged and the rows parsed so far
     * are returned, and a null cursor gives an empty array.
     */
    fun loadSettingsFromProvider(context: Context): JSONArray {
        val jsonArray = JSONArray()
        val uri = Uri.parse(
            String.format("content://com.miui.settings/%s", *arrayOf<Any>("fullSearch"))
        )

        var query: Cursor? = null
        try {
            Logger2.w(
                "UpdateSettingsWorker",
                "start to load Setting data"
            )
            query = context.contentResolver
                .query(uri, SettingsKeys.keyNames, null, null, null)
            Log.d(
                "UpdateSettingsWorker",
                "get setting cursor count = ${query?.count}"
            )
            Logger2.w(
                "UpdateSettingsWorker",
                "finish to load Setting data"
            )

            // Items are deduplicated by the joined values of the allowed keys
            val uniqueSettingKeySet = LinkedHashSet<String>()
            query?.let {
                while(it.moveToNext()) {
                    val item = JSONObject()
                    // The range is inclusive, so it covers indices 0 through columnCount-1; a
                    // cursor with no columns yields empty objects.
                    for (i in 0..it.columnCount -1){
                        if (it.getColumnName(i) == null) continue
                        if (it.getString(i) != null){
                            if ("intent" == it.getColumnName(i)){
                                // When intentToJson returns null, org.json's put with a null value
                                // leaves the intent key absent from the item.
                                item.put(
                                    it.getColumnName(i), intentToJson(it, it.getString(i))
                                )
                            }else {
                                item.put(it.getColumnName(i), it.getString(i))
                            }
                        }else {
                            item.put(it.getColumnName(i), "")
                        }
                    }
                    // The dedup key joins the allowed keys' values with "-", and missing keys
                    // contribute "". For example, two rows both giving "Bluetooth" and the same
                    // intent JSON produce one key, so only the first row is kept.
                    val mutableList = SettingsKeys.allowedKeys.joinToString("-") { item.opt(it)?.toString().orEmpty() }
                    if (!uniqueSettingKeySet.contains(mutableList)) {
                        uniqueSettingKeySet.add(mutableList)
                        jsonArray.put(item)
                    } else {
                        Logger2.i("SettingsSourceHelper", "Filter duplicate settings items :" + item)
                    }
                }
                // Closed here on the normal path. The finally block then only closes a cursor that
                // an exception left open.
                it.close()
            }
        } catch (exception: Exception) {
            Logger2.e("SettingsSourceHelper", "insert settings list exception: " + exception.message, exception)
        } finally {
            query?.let {
                if (!it.isClosed) {
                    it.close()
                }
            }
        }
        Logger2.w(
            "UpdateSettingsWorker",
            "finish to parse Setting data."
        )

        return jsonArray
    }

    /**
     * Inserts every provider row without comparing against stored rows; an empty load writes
     * nothing.
     */
    fun initSettingData(context: Context) {
        Logger2.d(TAG, "initSettingData")
        val key = SettingsKeys.keyNames
        var jsonArray = JSONArray()
        jsonArray = loadSettingsFromProvider(context)
        if (jsonArray.length() > 0) {
            // The anonymous TypeToken subclass keeps the generic List<SettingsBean> type at
            // runtime, so Gson builds SettingsBean elements rather than maps.
            val type = object : TypeToken<List<SettingsBean>>() {
            }.type
            val list = Gson().fromJson<List<SettingsBean>>(jsonArray.toString(), type)
            database?.run {
               settingsDao()?.insertSettings(list)
            }
        }
    }

    /**
     * Locks on the SettingDbManager object. Only this method takes the lock; initSettingData and
     * updateSettingDb do not.
     */
    @Synchronized
    fun insertSeparateSettings(context: Context) {
        val jsonArray = SettingsRegistry.EMPTY_HINT.r(context)
        if (jsonArray.length() == 0) {
            Logger2.i(TAG, "insert separate app settings list, json array empty.")
            return
        }

        Logger2.i(TAG, "start insert separate app settings json - $jsonArray")
        val type = object : TypeToken<List<SettingsBean>>() {
        }.type
        val list = Gson().fromJson<List<SettingsBean>>(jsonArray.toString(), type)
        database?.settingsDao().run {
            this?.insertSettings(list)
        }
        Logger2.i(TAG, "finish separate app insert ex.")
    }

    /**
     * Stored rows are matched to fresh entries by equal title and intent. Unmatched rows, or rows
     * with a null title or intent, are deleted; matched rows get a changed path copied in; fresh
     * entries left unmatched are inserted.
     */
    fun updateSettingDb(context: Context) {
        Logger2.d(TAG, "updateSettingDb")
        val key = SettingsKeys.keyNames
        val jsonArray: JSONArray = loadSettingsFromProvider(context)
        val separateSettings: JSONArray = SettingsRegistry.EMPTY_HINT.r(context)
        //analyze data
        val updateArrays = JSONArray()
        // Provider entries come before the EMPTY_HINT entries, so firstOrNull prefers a provider
        // entry when both match the same stored row.
        for (i in 0 until jsonArray.length()) {
            updateArrays.put(jsonArray[i])
        }
        for (i in 0 until separateSettings.length()) {
            updateArrays.put(separateSettings[i])
        }
        val type = object : TypeToken<List<SettingsBean>>() {
        }.type
        val updates = Gson().fromJson<List<SettingsBean>>(updateArrays.toString(), type)
        val newSettingsList = mutableListOf<SettingsBean>()
        newSettingsList.addAll(updates)
        val invalidSettings = mutableListOf<SettingsBean>()
        val updateSettings = mutableListOf<SettingsBean>()

        // With no database this is null: nothing is deleted or updated, and the insert is skipped
        // too.
        val allSettings: List<SettingsBean>? = database?.run {
            settingsDao()?.getAllSettings()
        }
        Logger2.d(TAG, "updateSettingDb newSettingsList : " + updates.size + " allSettings: " + allSettings?.size)
        if (allSettings != null) {
            for (oldSetting in allSettings) {
                if (oldSetting.title == null || oldSetting.intent == null) {
                    invalidSettings.add(oldSetting)
                    continue
                }
                // Example: a stored row (title "Bluetooth", intent X, path "A") against a fresh
                // row (same title and intent, path "B") gets path "B" and is queued for update.
                // The fresh row is not inserted.
                val newSetting: SettingsBean? = newSettingsList.firstOrNull {
                    oldSetting.title == it.title && oldSetting.intent == it.intent
                }
                if (newSetting == null) {
                    invalidSettings.add(oldSetting)
                    continue
                }

                // Removing the matched entry means a second stored row with the same title and
                // intent finds no partner and is deleted, so stored duplicates shrink to one.
                newSettingsList.remove(newSetting)
                if (newSetting.path != oldSetting.path) {
                    oldSetting.path = newSetting.path
                    updateSettings.add(oldSetting)
                } else {
                    continue
                }
            }
        }

        Logger2.d(
            TAG, "updateSettings size: ${updateSettings.size}" +
                    "invalidSettings size: ${invalidSettings.size} " +
                    "needInsertItems size: ${newSettingsList.size}")

        // Runs delete, then insert, then update, skipping each step whose list is empty.
        if (invalidSettings.size > 0) {
            database?.settingsDao().run {
                this?.deleteSettings(invalidSettings)
            }
        }

        if (newSettingsList.size > 0) {
            database?.settingsDao().run {
                this?.insertSettings(newSettingsList)
            }
        }

        if (updateSettings.size > 0) {
            database?.settingsDao().run {
                this?.update(updateSettings)
            }
        }
    }
}
