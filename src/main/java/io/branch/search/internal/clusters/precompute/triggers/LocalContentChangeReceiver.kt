package io.branch.search.internal.clusters.precompute.triggers

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import io.branch.search.internal.multiprocess.BranchSearchProxy

/**
 * This receiver listens to the changes in the local content of the device.
 */
@SuppressLint("UnspecifiedRegisterReceiverFlag")
internal class LocalContentChangeReceiver : BroadcastReceiver() {

    // registers the receiver for local content change broadcasts
    fun register(context: Context) {
        val intentFilter = IntentFilter().apply {
            addAction(LOCAL_CONTENT_CHANGE_ACTION)
        }

        // the receiver is registered as not exported where the platform supports the flag
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(
                this, intentFilter, Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.registerReceiver(this, intentFilter)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {

        val requestAffinity = readAffinities(intent) ?: return

        // nothing to notify if the search API is not initialized
        val api = BranchSearchProxy.singletonIfInitialized ?: return

        // the cause of the update, empty if missing
        val cause = intent.extras?.getString(PARAM_CAUSE) ?: ""

        api.onLocalContentUpdate(
            cause,
            requestAffinity
        )
    }

    // reads the affinity map, keeping only String keys with Int values
    private fun readAffinities(intent: Intent): Map<String, Int>? {
        val raw = try {
            intent.extras?.getSerializable(PARAM_LOCAL_CONTENT_AFFINITY)
        } catch (e: RuntimeException) {
            null
        } as? Map<*, *> ?: return null
        return raw.entries.mapNotNull { (key, value) ->
            if (key is String && value is Int) key to value else null
        }.toMap()
    }

    companion object {

        // the action for the intent
        internal const val LOCAL_CONTENT_CHANGE_ACTION = "branch_local_content_change"

        // the map affinity and the frequency
        internal const val PARAM_LOCAL_CONTENT_AFFINITY = "request_affinity"

        // the cause of the change
        private const val PARAM_CAUSE = "cause"
    }
}
