/*
 * Adds, clears and reads search-history rows of keyword and time through a content provider at
 * historyUri. Each call launches its own GlobalScope coroutine on the IO dispatcher and returns at
 * once. Only getHistory reports back, through a callback on the main thread. Because each call
 * runs separately, an addHistory followed at once by getHistory may not see the new row.
 */
package miui.branch.zeroPage.history

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import logging.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HistoryUtil {

    companion object {

        @JvmField
        val historyUri: Uri = Uri.parse("content://com.miui.branch.search/history")

        fun addHistory(context: Context, key: String, time: Long) {
            GlobalScope.launch(Dispatchers.IO) {
                val cv = ContentValues()
                cv.put("keyword", key)
                cv.put("time", time)
                // insert returns the new row's Uri, or null if the provider rejected it; either
                // outcome is only logged.
                if (context.contentResolver.insert(historyUri, cv) != null) {
                    Logger.log("HistoryUtil", "add history success")
                } else {
                    Logger.log("HistoryUtil", "add history fail")
                }

            }
        }

        fun clearHistory(context: Context) {
            GlobalScope.launch(Dispatchers.IO) {
                // With null selection and arguments the delete asks for every row; the returned
                // count is not checked before logging success.
                context.contentResolver.delete(historyUri, null, null)
                Logger.log("HistoryUtil", "clear history success")
            }
        }

        @SuppressLint("Range")
        fun getHistory(context: Context, callback: ((List<History>) -> Unit)?) {
            GlobalScope.launch(Dispatchers.IO) {
                val historyList = mutableListOf<History>()
                var cursor: Cursor? = null
                try {
                    // The limit=10 query parameter and the "time DESC" order ask the provider for
                    // the ten newest entries first.
                    cursor = context.contentResolver.query(
                        Uri.parse("content://com.miui.branch.search/history?limit=10"),
                        null,
                        null,
                        null,
                        "time DESC"
                    )
                    cursor?.let {
                        while (it.moveToNext()) {
                            // getColumnIndex gives -1 for a missing column, which is why the Range
                            // lint is suppressed; any exception ends the loop and keeps the rows
                            // already read.
                            val time = it.getLong(it.getColumnIndex("time"))
                            val key = it.getString(it.getColumnIndex("keyword"))
                            historyList.add(History(keyword = key, time = time))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    if (null != cursor && !cursor.isClosed) {
                        cursor.close()
                    }
                }
                // The callback runs even after a failed query and then gets an empty or partial
                // list.
                withContext(Dispatchers.Main) {
                    callback?.invoke(historyList)
                }
            }
        }

    }
}
