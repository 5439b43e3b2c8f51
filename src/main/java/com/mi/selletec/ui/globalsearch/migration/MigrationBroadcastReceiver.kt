/*
 * Handles migration-complete broadcasts, but only when the caller passes the signature check. The
 * preference action clears the whole SearchConfig preferences store, and the history action clears
 * search history. Any other action is ignored.
 */
package com.mi.selletec.ui.globalsearch.migration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import com.mi.selletec.ui.globalsearch.zeroPage.history.HistoryUtil
import finder.config.SearchConfig
import app.search.provider.CallerSignatureVerifier

class MigrationBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (CallerSignatureVerifier.isCallerTrusted(context)) {
            when (intent.action) {
                "com.miui.branch.SP_DATA_MIGRATION_COMPLETE" -> {
                    (SearchConfig.getPrefs().delegate as SharedPreferences).edit().clear().apply()
                }

                "com.miui.branch.HISTORY_DATA_MIGRATION_COMPLETE" -> HistoryUtil.clearHistory()
            }
        }
    }
}
