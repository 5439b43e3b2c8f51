/*
 * Exports the brower_branch_pref preferences from device-protected storage, as a cursor with type,
 * name and value columns, to callers that pass a signature check. An empty selection returns every
 * entry; otherwise selectionArgs lists the keys to return. Insert, delete and update change
 * nothing and return null or 0.
 */
package com.mi.selletec.ui.globalsearch.migration

import app.util4.Logger2

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.text.TextUtils
import org.json.JSONArray
import app.search.provider.CallerSignatureVerifier

class PreferenceDataProvider : ContentProvider() {

    val logTag: String = "PreferenceDataProvider"

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        if (!CallerSignatureVerifier.isCallerTrusted(context)) {
            Logger2.d(logTag, "no permission to query")
            return null
        }
        // Device-protected storage can be read before the user unlocks the device.
        val deviceProtectedStorage: Context? = context?.createDeviceProtectedStorageContext()
        if (deviceProtectedStorage == null) {
            return null
        }
        val sharedPreferences: SharedPreferences =
            deviceProtectedStorage.getSharedPreferences("brower_branch_pref", Context.MODE_PRIVATE)?: return null
        // The capacity of 3 is only an initial size hint; the cursor grows as rows are added.
        val cursor = MatrixCursor(arrayOf("type", "name", "value"), 3)
        val allSP = sharedPreferences.all
        if (TextUtils.isEmpty(selection)) {
            for ((key, value) in allSP!!) {
                // Entries with null values produce no row.
                if (value == null) continue
                // The type column holds the runtime class name, such as java.lang.Integer, so a
                // reader can parse the value text back.
                val valueType = value.javaClass.name
                val valueWord: String
                // String sets become JSON array text, such as ["a","b"]; other values use
                // toString, so true becomes "true".
                valueWord = if (value is Set<*>) {
                    JSONArray(value).toString()
                } else {
                    value.toString()
                }
                cursor.addRow(arrayOf<Any>(valueType, key, valueWord))
            }
        } else {
            // The selection text only switches to key lookup and is never parsed; with no keys the
            // cursor comes back empty.
            if (selectionArgs == null) return cursor
            if (selectionArgs.isEmpty()) return cursor
            for (key in selectionArgs) {
                if (TextUtils.isEmpty(key)) continue
                // Empty or unknown keys are skipped, and a key repeated in selectionArgs produces
                // a repeated row.
                if (!allSP.containsKey(key)) continue
                val value: Any = allSP[key] ?: continue
                val valueType = value.javaClass.name
                val valueWord: String
                valueWord = if (value is Set<*>) {
                    JSONArray(value).toString()
                } else {
                    value.toString()
                }
                cursor.addRow(arrayOf<Any>(valueType, key, valueWord))
            }
        }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun onCreate(): Boolean {
        return false
    }
}
