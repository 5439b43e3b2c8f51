/*
 * Reads one numeric value from the first row of a content provider query, getting the content
 * resolver from the application instance only on first use, and returns null when the URI or
 * column name is empty, the cursor is null or has no rows, or the read type matches nothing.
 */
package com.mi.globalminusscreen.push.localpush

import android.content.ContentResolver
import android.net.Uri
import android.text.TextUtils
import com.mi.globalminusscreen.PAApplication
import com.mi.globalminusscreen.utils.LogUtils

class LocalPushSecurityCenterUtil {

    /**
     * Deferred so the application instance is only looked up when a query first runs.
     */
    private val contentResolver: Lazy<ContentResolver> = lazy { PAApplication.instance.contentResolver }

    fun queryColumn(defaultValueType: Long?, uriStr: String, columns: String): Number? {
        if (TextUtils.isEmpty(uriStr) || TextUtils.isEmpty(columns)) {
            return null
        }

        val uri = Uri.parse(uriStr)
        val cursor = contentResolver.value.query(uri, arrayOf(columns), null, null, null)
        var result: Number? = null

        // Only the first row is read, and the cursor is closed on both branches once reading is
        // done.
        if (cursor != null && cursor.moveToNext()) {
            LogUtils.debug("LocalPushSecurityCenterUtil", "cursor is not empty")
            val index = cursor.getColumnIndex(columns)
            // The type of the passed value decides how the column is read
            result = when (defaultValueType as Any?) {
                is Long -> cursor.getLong(index)
                is Int -> cursor.getInt(index)
                else -> null
            }
            cursor.close()
        } else {
            LogUtils.debug("LocalPushSecurityCenterUtil", "cursor is empty")
            cursor?.close()
        }

        LogUtils.debug("LocalPushSecurityCenterUtil", "result:$result")
        return result
    }
}
