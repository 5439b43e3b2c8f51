/*
 * Applies either a delete-and-reset or a pause to one DownloadTask, chosen by mode. DELETE removes
 * the task's fragment rows, its downloaded file and all progress, then persists the reset task
 * with save. Any mode other than DELETE is handled as a pause. The pause also records the current
 * network type and clears the task's network change flag.
 */
package com.mi.globalminusscreen.valvalor.service

import com.xiaomi.downloader.service.RangeSupportChange
import com.xiaomi.downloader.service.RangeSupport
import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.BaseApplication
import com.xiaomi.downloader.connectivity.NetworkChange
import com.mi.globalminusscreen.valvalor.database.DownloadTask
import coroutines.ValvaLorManager
import util.AppLog
import util.NetworkUtil
import java.io.File

private const val TAG = "ValvaLor-DownloadService"

internal class DownloadTaskAction(val mode: Int, val superTask: DownloadTask) : Runnable {
    companion object {
        internal const val DELETE = 0
        internal const val PAUSE = 1
    }

    override fun run() {
        when (mode) {
            DELETE -> {
                try {
                    // A failure here is only logged, and the reset below still runs.
                    ValvaLorManager.fragmentDao.deleteByTaskId(superTask.taskId)
                } catch (e: Exception) {
                    LogAndPrefShortcuts.t("SUPPORT, delete exception = ", e.message, "ValvaLor")
                }

                // This is checked before currentBytes is zeroed. A task with no downloaded bytes
                // is switched to one fragment with range support off, while a task with progress
                // keeps its fragment settings.
                if (superTask.currentBytes == 0L) {
                    superTask.maxAllowNumber = 1
                    superTask.fragmentNumber = 1
                    superTask.rangeSupport = RangeSupport.NOT_SUPPORT
                    superTask.rangeSupportChange = RangeSupportChange.TO_NOT_SUPPORT
                }

                // reset progress and remove the downloaded file
                superTask.currentBytes = 0L
                superTask.retryCount = 0
                superTask.lastProgressTime = 0L
                // The result of the file deletion is not checked.
                val f = File(superTask.filePath)
                if (f.exists()) {
                    f.delete()
                }

                // Clearing the list before save leaves the stored task with no fragments and zero
                // progress.
                superTask.fragments = emptyList()
                superTask.save()
            }
            else -> {
                // PAUSE
                if (superTask != null) {
                    // The task is paused first, then published as "paused" at its current byte
                    // count.
                    superTask.pause()
                    superTask.updateState(superTask.currentBytes, "paused")
                    // Storing the network type at pause time and resetting networkChange leaves
                    // the task with no pending network change after a manual pause.
                    superTask.lastNetworkType = NetworkUtil.getNetworkType(BaseApplication.getInstance())
                    superTask.networkChange = NetworkChange.NO_CHANGE
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(
                            TAG, "paused manually, lastNetworkType = ${superTask.lastNetworkType}, " +
                                "reset networkChange to NO_CHANGE!"
                        )
                    }
                }
            }
        }
    }
}
