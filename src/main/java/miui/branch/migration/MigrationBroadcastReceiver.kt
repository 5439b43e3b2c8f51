package miui.branch.migration

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.search.provider.CallerSignatureVerifier
import miui.branch.zeroPage.history.HistoryConstants
import miui.branch.zeroPage.history.HistoryManager
import miui.utils.PrefsUtils

class MigrationBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // The broadcast is ignored unless migration is allowed.
        if (!CallerSignatureVerifier.isCallerTrusted(context)) {
            return
        }
        when(intent.action) {
            "com.miui.branch.SP_DATA_MIGRATION_COMPLETE" -> {
                // All of this app's preferences are cleared once their migration is complete.
                PrefsUtils.getInstance().prefs.edit().clear().apply()
            }

            "com.miui.branch.HISTORY_DATA_MIGRATION_COMPLETE" -> {
                val historyUri = HistoryConstants.uri
                // Reloads the history so it reflects the migrated data.
                HistoryManager.reload(context)
            }
        }
    }

}
