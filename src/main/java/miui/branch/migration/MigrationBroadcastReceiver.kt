/*
 * Clears local data after a signature check on the context, choosing what to clear by the intent
 * action: one action empties the PrefsUtils preferences, another clears history through
 * HistoryUtil. Any other action is ignored.
 */
package miui.branch.migration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.search.provider.CallerSignatureVerifier
import miui.branch.zeroPage.history.HistoryUtil
import miui.utils.PrefsUtils

class MigrationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (!CallerSignatureVerifier.isCallerTrusted(context)) {
            return
        }
        when(intent.action) {
            "com.miui.branch.SP_DATA_MIGRATION_COMPLETE" -> {
                // apply() saves the cleared preferences asynchronously, so onReceive returns
                // before the write reaches disk.
                PrefsUtils.getInstance().prefs.edit().clear().apply()
            }

            "com.miui.branch.HISTORY_DATA_MIGRATION_COMPLETE" -> {
                val historyUri = HistoryUtil.historyUri
                // The local history is cleared once its migration is complete.
                HistoryUtil.clearHistory(context)
            }
        }
    }

}
