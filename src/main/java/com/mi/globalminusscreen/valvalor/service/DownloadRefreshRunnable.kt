/*
 * Runnable that applies a download fragment's state change to its task for a DownloadService. The
 * caller chooses one of three modes by which secondary constructor it calls; each takes the same
 * three arguments in a different order. Two modes pass the fragment back to
 * service.processFragment, and the "success" mode does so only while the fragment is still
 * "pending". The third mode amends the task's byte position, writes its progress and status, and
 * resumes the service's waiting queue when the whole task first completes.
 */
package com.mi.globalminusscreen.valvalor.service

import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.miui.ixnefen.block.core.MethodRecorder
import coroutines.ValvaLorManager
import logging.Logger

/**
 * Private, so mode can only be one of the three constants chosen by the overloads below.
 */
class DownloadRefreshRunnable private constructor(
    val mode: Int,
    val service: DownloadService,
    val task: SuperTask,
    val fragment: DownloadFragment
) :
    Runnable {
    /**
     * The order (service, task, fragment) selects MODE_PROCESSING. The types alone do not tell the
     * overloads apart, so swapping arguments silently changes the mode.
     */
    constructor(
        service: DownloadService,
        task: SuperTask,
        fragment: DownloadFragment
    ) : this(MODE_PROCESSING, service, task, fragment)

    /**
     * The order (fragment, service, task) selects MODE_SUCCESS.
     */
    constructor(
        fragment: DownloadFragment,
        service: DownloadService,
        task: SuperTask
    ) : this(MODE_SUCCESS, service, task, fragment)

    /**
     * The order (task, fragment, service) selects MODE_FAIL, the branch that recomputes the task's
     * overall progress.
     */
    constructor(
        task: SuperTask,
        fragment: DownloadFragment,
        service: DownloadService
    ) : this(
        MODE_FAIL, service, task, fragment
    )

    override fun run() {
        when (mode) {
            MODE_SUCCESS -> {
                MethodRecorder.i(1244)
                val f = fragment
                // Only a fragment still marked "pending" is processed, so one whose status has
                // already moved on by the time this runs is left alone.
                if (f.status == "pending") {
                    service.processFragment(task, f, false)
                }
                MethodRecorder.o(1244)
            }

            MODE_PROCESSING -> {
                MethodRecorder.i(1245)
                // Unlike the MODE_SUCCESS branch, this processes the fragment whatever its status.
                service.processFragment(task, fragment, false)
                MethodRecorder.o(1245)
            }

            MODE_FAIL -> {
                MethodRecorder.i(1248)
                // A finished fragment first has the task's download position amended, before the
                // totals below are compared.
                if (fragment.isSuccessFul()) {
                    if (Logger.isDebug()) {
                        try {
                            Logger.debug(TAG, "refreshDownloading, fragment.isSuccessFul()")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    task.amendDownloadPosition()
                }
                if (Logger.isDebug()) {
                    try {
                        Logger.debug(
                            TAG,
                            "refreshDownloading, currentBytes = ${task.currentBytes}, " +
                                    "totalBytes = ${task.totalBytes}, allFragmentSuccessFul() = ${task.allFragmentSuccessFul()}"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                service.run {
                    // Completion needs both conditions. For example, currentBytes 100 of
                    // totalBytes 100 with one fragment not yet successful still takes the else
                    // branch and only reports progress.
                    if (task.currentBytes >= task.totalBytes && task.allFragmentSuccessFul()) {
                        // task download success
                        if (task.status != "successful") {
                            // The status guard makes this transition happen once: a later run on
                            // an already successful task neither rewrites progress nor resumes the
                            // queue again.
                            task.updateProgress(task.totalBytes, "successful")
                            if (Logger.isDebug()) {
                                try {
                                    Logger.debug(
                                        TAG, "task download successful! runningTaskCount = " +
                                                "${ValvaLorManager.activeCount}"
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Called on the service, the receiver of run, so queued tasks can
                            // start now that this one has finished.
                            resumeTasksFromWaitingQueue()
                        }
                    } else {
                        // task not complete yet
                        if (Logger.isDebug()) {
                            try {
                                Logger.debug(TAG, "refreshDownloading, notifyDownloadProgress")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                        // A user pause, or a refresh after an exception, stores "paused".
                        // Otherwise progress is written with a null status.
                        if (!task.isPausedByUser) {
                            if (!task.isExceptionRefreshed) {
                                task.updateProgress(task.currentBytes, null)
                            } else {
                                task.updateProgress(task.currentBytes, "paused")
                            }
                        } else {
                            task.updateProgress(task.currentBytes, "paused")
                        }
                    }
                }
                MethodRecorder.o(1248)
            }
        }
    }

    companion object {
        /**
         * These values only choose the branch in run.
         */
        private const val MODE_SUCCESS = 2
        private const val MODE_PROCESSING = 1
        private const val MODE_FAIL = 0
        private const val TAG = "ValvaLor-DownloadService"
    }
}
