/*
 * Runnable applying one action to a SuperTask: action 0 deletes its download state and any other
 * value pauses it. Delete removes the fragment rows, resets counters, deletes the partial file and
 * persists the emptied task. Pause records the paused progress and takes the current network type
 * as the new baseline.
 */
package com.mi.globalminusscreen.valvalor.service

import com.xiaomi.downloader.service.RangeSupportChange
import com.xiaomi.downloader.service.RangeSupport
import com.mi.selletec.ui.globalsearch.settings.LogUtils2
import com.mi.globalminusscreen.BaseApplication
import com.xiaomi.downloader.connectivity.NetworkChange
import com.mi.globalminusscreen.valvalor.database.SuperTask
import coroutines.ValvaLorManager
import util.AppLog
import util.NetworkUtils
import java.io.File

class TaskAction(private val action: Int, private val task: SuperTask) : Runnable {
    override fun run() {
        when (action) {
            DOWNLOAD_DELETE -> {
                try {
                    // A failure here is only logged, and the reset below still runs.
                    ValvaLorManager.fragmentDao.deleteByTaskId(task.taskId)
                } catch (e: Exception) {
                    LogUtils2.logWithMessage("SUPPORT, delete exception = ", e.message, "ValvaLor")
                }
                // Nothing downloaded yet: fall back to a single download without range support.
                if (task.currentBytes == 0L) {
                    task.threadCount = 1
                    task.fragmentCount = 1
                    task.rangeSupport = RangeSupport.NOT_SUPPORT
                    task.rangeSupportChange = RangeSupportChange.TO_NOT_SUPPORT
                }
                // Reset the progress and remove the partially downloaded file.
                task.currentBytes = 0L
                task.retryCount = 0
                task.lastProgressTime = 0L
                val file = File(task.filePath)
                if (file.exists()) {
                    file.delete()
                }
                // Fragments are cleared before updateTask, so the persisted task carries none.
                task.fragments = emptyList()
                task.updateTask()
            }
            else -> {
                // Pause branch: progress is stored as paused at the current byte count, then
                // networkChange is reset against the network at this moment.
                task.pause()
                task.updateProgress(task.currentBytes, "paused")
                val networkType = NetworkUtils.getNetworkType(BaseApplication.getContext())
                task.lastNetworkType = networkType
                task.networkChange = NetworkChange.NO_CHANGE
                if (AppLog.isDebugEnabled()) {
                    AppLog.logInfo(
                        TAG,
                        "paused manually, lastNetworkType = " + task.lastNetworkType
                                + ", reset networkChange to NO_CHANGE!"
                    )
                }
            }
        }
    }

    companion object {
        const val DOWNLOAD_DELETE = 0
        private const val TAG = "ValvaLor-DownloadService"
    }
}
