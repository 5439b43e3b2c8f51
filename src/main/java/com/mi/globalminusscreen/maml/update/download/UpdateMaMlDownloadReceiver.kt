/*
 * Receives theme manager MaMl download broadcasts, parses each one into a MamlDownloadStatus on
 * the IO thread, logs it and reports the outcome to DradaZoDownloadManager. The companion keeps
 * one shared receiver: register does nothing while one is held, and unregister clears it so a
 * later register can add a new one. A success records the verified source as complete and then
 * counts down, while a failure only counts down.
 */
package com.mi.globalminusscreen.maml.update.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.mi.globalminusscreen.maml.update.util.MaMlUpdateLogger
import com.mi.globalminusscreen.utils.Utils
import app.tracking.util.AbstractTrackingDecoder
import com.miui.maml.widget.edit.MamlDownloadStatus
import com.miui.maml.widget.edit.createDownloadStatus

class UpdateMaMlDownloadReceiver : BroadcastReceiver() {

    companion object {
        const val TAG = "UpdateMaMlDownloadReceiver"

        /**
         * Holds the instance so unregister passes the same object that was registered; null means
         * no receiver is registered.
         */
        private var receiver: UpdateMaMlDownloadReceiver? = null

        fun register(context: Context?) {
            if (context != null && receiver == null) {
                receiver = UpdateMaMlDownloadReceiver()
                AbstractTrackingDecoder.registerReceiverCompat(
                    context,
                    receiver!!,
                    IntentFilter("com.android.thememanager.ACTION.maml.download")
                )
            }
        }

        fun unregister(context: Context?) {
            if (context != null && receiver != null) {
                context.unregisterReceiver(receiver)
                receiver = null
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val action = intent?.action
        if (action == "com.android.thememanager.ACTION.maml.download") {
            // Parsing and bookkeeping run on the IO thread instead of the thread that calls
            // onReceive.
            Utils.runOnIOThread {
                doOnMaMlDownloadReceived(intent)
            }
        }
    }

    private fun doOnMaMlDownloadReceived(intent: Intent?) {
        createDownloadStatus(intent)?.apply {
            // States -2 and 3 take the same failure path and differ only in their log text; any
            // other state is ignored with no log and no countdown.
            when (state) {
                1 -> {
                    info("MaMlDownload -> parsing \$${id}")
                }
                2 -> {
                    info("MaMlDownload -> success ${id}")
                    processDownloadSuccess(this)
                }
                -2 -> {
                    error("MaMlDownload -> failed(\$${id}: CODE_FAIL_CTA, msg: ${errorMsg}")
                    processDownloadFailed(this)
                }
                3 -> {
                    error("MaMlDownload -> failed(\$${id}): ${errorMsg}")
                    processDownloadFailed(this)
                }
            }
        } ?: run {
            // Reached when createDownloadStatus returns null; nothing is counted down in this
            // case.
            error("st == null")
        }
    }

    /**
     * Data download failure
     */
    private fun processDownloadFailed(status: MamlDownloadStatus) {
        // Counts down only when a verified source matches both the id and the mamlVersion, so
        // other broadcasts leave the counter unchanged.
        if (DradaZoDownloadManager.getVerifiedSource(status.id, status.mamlVersion) != null) {
            DradaZoDownloadManager.countDown()
        }
    }

    /**
     * Data download success
     */
    private fun processDownloadSuccess(status: MamlDownloadStatus) {
        DradaZoDownloadManager.getVerifiedSource(status.id, status.mamlVersion)?.let {
            // The source is recorded as complete before the count drops.
            DradaZoDownloadManager.putSourceToComplete(it)
            DradaZoDownloadManager.countDown()
        }
    }

    private fun info(msg: String) {
        return MaMlUpdateLogger.info(TAG, msg)
    }

    private fun error(msg: String) {
        return MaMlUpdateLogger.error(TAG, msg)
    }

}
