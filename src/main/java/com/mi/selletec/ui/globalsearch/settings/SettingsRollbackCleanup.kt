package com.mi.selletec.ui.globalsearch.settings

import android.content.SharedPreferences
import com.mi.selletec.settings.SettingDbManager
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryDatabaseHolder
import finder.config.SearchConfig

/**
 * Clears the stored preferences and the settings and history tables, then records
 * that the global search privacy policy was revoked.
 */
internal fun clearRollbackState() {
    (SearchConfig.getPrefs().delegate as SharedPreferences).edit().clear().apply()
    // The settings tables are skipped when that database is not open. The history tables are
    // always cleared.
    SettingDbManager.database?.settingsDao()?.deleteAll()
    // DELETE FROM history_info, the statement e_2 kind 19 runs.
    HistoryDatabaseHolder.database.historyDao().clearHistory()
    // Written after the clear above so the revoke flag is not wiped by it.
    SearchConfig.getPrefs().putBoolean("revoke_global_search", true)
}
