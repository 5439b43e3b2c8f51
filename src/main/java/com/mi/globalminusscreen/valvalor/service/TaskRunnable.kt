/*
 * Performs one of two task-level operations, picked by the type given at construction. Type 0
 * restarts a download from scratch: it deletes the task's fragment rows, removes the local file,
 * zeroes the progress counters, clears the cached fragment list and saves the task. Any other type
 * pauses the task, records it as paused at its current byte count, stores the current network
 * status and resets the network-change flag.
 */
package com.mi.globalminusscreen.valvalor.service

import com.xiaomi.downloader.service.RangeSupportChange
import com.xiaomi.downloader.service.RangeSupport
import com.mi.globalminusscreen.BaseApplication
import logging.LogHelper
import com.xiaomi.downloader.connectivity.NetworkChange
import com.mi.globalminusscreen.valvalor.database.SuperTask
import util.AppLog
import app.widget2.WidgetImageUtil
import coroutines.ValvaLorManager
import java.io.File

class TaskRunnable internal constructor(
    private val type: Int,
    private val task: SuperTask
) : Runnable {

    override fun run() {
        // 0: reset the task and drop its downloaded data; any other type: pause the task
        when (type) {
            0 -> {
                try {
                    ValvaLorManager.fragmentDao.deleteByTaskId(task.taskId)
                } catch (e: Exception) {
                    LogHelper.debugLogConcat(
                        "SUPPORT, delete exception = ", e.message,
                        "ValvaLor"
                    )
                }
                // This is checked before currentBytes is zeroed below. A task that had downloaded
                // nothing falls back to one thread, one fragment and no range support, while a
                // task with progress keeps its fragment settings.
                if (task.currentBytes == 0L) {
                    task.threadCount = 1
                    task.fragmentCount = 1
                    task.originRangeSupport = RangeSupport.NOT_SUPPORT
                    task.rangeSupportChange = RangeSupportChange.TO_NOT_SUPPORT
                }
                task.currentBytes = 0L
                task.notifyLastProgress = 0
                task.lastUpdateTime = 0
                val file = File(task.resolveLocalFilePath())
                if (file.exists()) {
                    file.delete()
                }
                // The cached list is cleared along with the deleted rows, so no old fragments
                // remain to be reused.
                task.cachedFragmentList = emptyList()
                task.saveToDatabase()
            }
            else -> {
                task.pause()
                task.updateProgress(task.currentBytes, "paused")
                val lastNetworkType =
                    WidgetImageUtil.getNetworkStatus(BaseApplication.getInstance())
                // Records the network status at the moment of pausing, and the next line clears
                // any network change noted earlier.
                task.lastNetworkType = lastNetworkType
                task.setNetworkChange(NetworkChange.NO_CHANGE)
                if (AppLog.isLoggable()) {
                    AppLog.debug(
                        "ValvaLor-DownloadService",
                        "paused manually, lastNetworkType = " + task.lastNetworkType +
                            ", reset networkChange to NO_CHANGE!"
                    )
                }
            }
        }
    }

}
