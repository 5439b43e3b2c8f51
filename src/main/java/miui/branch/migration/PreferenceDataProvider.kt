/*
 * Serves the "brower_branch_pref" shared preferences from device-protected storage as a read-only
 * cursor with columns type, name and value, but only to callers that pass CallerSignatureVerifier.
 * An empty selection returns every entry with a non-null value. Otherwise only keys listed in
 * selectionArgs are returned, and the selection text is only checked for emptiness. Writes return
 * null or 0.
 */
package miui.branch.migration

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.text.TextUtils

import app.search.provider.CallerSignatureVerifier

import org.json.JSONArray

class PreferenceDataProvider: ContentProvider() {

    override fun onCreate(): Boolean {
        return false
    }

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor? {
        if (!CallerSignatureVerifier.isCallerTrusted(context)) {
            return null
        }
        // Device-protected storage can be read before the user unlocks the device, so these
        // preferences can be served early.
        val deviceTypeContext = context?.createDeviceProtectedStorageContext()
        if (deviceTypeContext == null) {
            return null
        }
        val sp = deviceTypeContext.getSharedPreferences("brower_branch_pref", Context.MODE_PRIVATE)
        if (sp == null) {
            return null
        }
        val entries = sp.all
        // The 3 is only the starting capacity; the cursor grows as more rows are added.
        val matrixCursor = MatrixCursor(arrayOf("type", "name", "value"), 3)
        val hasCondition = !TextUtils.isEmpty(selection)
        var clsName: String
        var type: String
        var valueString: String
        var entryKey: String
        var entryValue: Any?
        if (!hasCondition) {
            // 无selection 返回所有sp
            for (entry in entries) {
                entryKey = entry.key
                entryValue = entry.value
                // Entries with a null value are skipped because they have no class name to report.
                clsName = entryValue?.javaClass?.name ?: continue

                // type holds the full class name, for example java.lang.Integer for an int
                // preference.
                type = clsName
                // String sets become JSON array text such as ["a","b"]; other values use toString,
                // such as true or 42.
                valueString = if (entryValue is Set<*>) {
                    JSONArray(entryValue).toString()
                } else {
                    entryValue.toString()
                }
                val value = arrayOf(type, entryKey, valueString)
                matrixCursor.addRow(value)
            }
            return matrixCursor
        }
        // A non-empty selection without names returns an empty cursor rather than every entry.
        if (selectionArgs == null || selectionArgs.isEmpty()) {
            // 无name 返回空cursor
            return matrixCursor
        }
        var value: Array<Any?>
        // Names are matched exactly against keys. Empty, unknown or null-valued names are skipped,
        // and a name repeated in selectionArgs adds one row each time it appears.
        for (name in selectionArgs) {
            if (TextUtils.isEmpty(name)) {
                continue
            }
            if (!entries.containsKey(name)) {
                continue
            }
            entryValue = entries[name] ?: continue
            clsName = entryValue.javaClass.name

            type = clsName
            valueString = if (entryValue is Set<*>) {
                JSONArray(entryValue).toString()
            } else {
                entryValue.toString()
            }
            value = arrayOf(type, name, valueString)
            matrixCursor.addRow(value)
        }
        return matrixCursor
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri, values: ContentValues?, selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

}
