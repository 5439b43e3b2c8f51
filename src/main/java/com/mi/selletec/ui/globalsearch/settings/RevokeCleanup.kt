/*
 * Wipes stored search state in order: the preferences are cleared, then the settings table, then
 * history, and finally the revocation flag is set.
 */
package com.mi.selletec.ui.globalsearch.settings

import android.content.SharedPreferences
import androidx.core.content.edit
import com.mi.selletec.settings.SettingDbManager
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryDatabaseHolder
import finder.config.SearchConfig

/**
 * Clears stored preferences, settings and search history, then marks the revocation.
 */
fun clearRevokedData() {
    (SearchConfig.getPrefs().delegate as SharedPreferences).edit { clear() }
    // The safe calls skip this step when the settings database is null.
    SettingDbManager.database?.settingsDao()?.deleteAll()
    HistoryDatabaseHolder.database.historyDao().clearHistory()
    // This is written after the clear() call above so the flag survives the wipe.
    SearchConfig.getPrefs().putBoolean("revoke_global_search", true)
}
