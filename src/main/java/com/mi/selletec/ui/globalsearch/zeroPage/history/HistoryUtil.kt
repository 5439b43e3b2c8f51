/*
 * Writes search history off the calling thread: each function launches a new coroutine on
 * Dispatchers.IO, gets the DAO from HistoryDatabaseHolder.database and returns at once without
 * waiting. Separate launches may run concurrently, so an add followed by a clear or delete need
 * not reach the database in that order.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.history

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object HistoryUtil {
    /**
     * Add Data
     *
     * @param key
     * @param time
     */
    fun addHistory(key: String?, time: Long) {
        CoroutineScope(Dispatchers.IO).launch {
            val historyDao = HistoryDatabaseHolder.database.historyDao()
            val history = History(null, key, time)
            historyDao.insertData(history)
        }
    }

    /**
     * Clear All Data
     */
    @JvmStatic
    fun clearHistory() {
        CoroutineScope(Dispatchers.IO).launch {
            HistoryDatabaseHolder.database.historyDao().clearHistory()
        }
    }

    /**
     * delete the Specified data
     *
     * @param key
     */
    fun deleteHistoryByKeyword(key: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            val historyDao = HistoryDatabaseHolder.database.historyDao()
            historyDao.deleteHistoryByKeyword(key)
        }
    }
}
