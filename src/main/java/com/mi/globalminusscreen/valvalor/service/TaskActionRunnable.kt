/*
 * Runnable that applies one of two actions to a SuperTask: mode DELETE_TASK clears the task's
 * download, and any other mode pauses it. Deleting removes the task's fragment rows, falls back to
 * single-fragment settings when nothing was downloaded, zeroes the counters, deletes the file,
 * clears the cached fragments and saves the task. Pausing stops the task, stores its progress as
 * "paused", and records the current network type with networkChange reset to NO_CHANGE.
 */
package com.mi.globalminusscreen.valvalor.service

import com.xiaomi.downloader.service.RangeSupportChange
import com.xiaomi.downloader.service.RangeSupport
import com.mi.globalminusscreen.BaseApplication
import com.xiaomi.downloader.connectivity.NetworkChange
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.miui.ixnefen.block.core.MethodRecorder
import coroutines.ValvaLorManager
import logging.Logger
import app.utils.CommonUtils
import java.io.File

class TaskActionRunnable(val mode: Int, val task: SuperTask) :
    Runnable {
    override fun run() {
        val superTask = task
        when (mode) {
            DELETE_TASK -> {
                MethodRecorder.i(1283)
                try {
                    // If deleting the fragment rows fails, the exception is only logged, and the
                    // task reset below still runs.
                    ValvaLorManager.fragmentDao.deleteByTaskId(superTask.taskId)
                } catch (e: Exception) {
                    com.fasterxml.jackson.databind.LogAndPrefShortcuts.D(
                        "SUPPORT, delete exception = ",
                        e.message,
                        "ValvaLor"
                    )
                }
                // This is checked before currentBytes is zeroed below. Moving it after that line
                // would apply the single-thread, no-range-support settings to every deleted task.
                if (superTask.currentBytes == 0L) {
                    superTask.threadCount = 1
                    superTask.fragmentCount = 1
                    superTask.originRangeSupport = RangeSupport.NOT_SUPPORT
                    superTask.rangeSupportChange = RangeSupportChange.TO_NOT_SUPPORT
                }
                MethodRecorder.i(1282)
                superTask.currentBytes = 0
                superTask.lastUpdateTime = 0
                // The file at the task's default storage path is removed if it exists. A false
                // result from delete is ignored.
                val file = File(superTask.getDefaultStorageFileUri2())
                if (file.exists()) {
                    file.delete()
                }
                MethodRecorder.o(1282)
                // Clears the in-memory fragment list to match the deleted rows before
                // updateDatabase writes the task.
                superTask.cachedFragmentList = emptyList()
                superTask.updateDatabase()
                MethodRecorder.o(1283)
            }
            else -> {
                MethodRecorder.i(1240)
                superTask?.let {
                    // Pausing stops the task, then writes its current byte count with status
                    // "paused".
                    it.pause()
                    it.updateProgress(it.currentBytes, "paused")
                    // Records the network type at the moment of the manual pause, alongside the
                    // NO_CHANGE reset below.
                    it.lastNetworkType = CommonUtils.getNetworkStatusCode(BaseApplication.getInstance())
                    it.networkChange = NetworkChange.NO_CHANGE
                    if (Logger.isDebug()) {
                        try {
                            Logger.debug(
                                TAG,
                                "paused manually, lastNetworkType = ${it.lastNetworkType}, reset networkChange to NO_CHANGE!"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                MethodRecorder.o(1240)
            }
        }
    }

    companion object {
        /**
         * Any other mode value runs the pause branch.
         */
        const val DELETE_TASK = 0
        private const val TAG = "ValvaLor-DownloadService"
    }
}
