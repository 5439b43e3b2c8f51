/*
 * Wraps one of three actions on a download fragment and its parent task as a Runnable, chosen by
 * an integer type that is fixed by which secondary constructor built it. Type 0 adds a finished
 * fragment into the task's byte count and marks the task successful once all bytes are in and
 * every fragment succeeded, then asks the service to resume a waiting task. Otherwise type 0
 * pushes progress, with a paused status when the user paused or a file-system exception was
 * recorded. Types 1 and 2 hand the fragment to the service's process method, type 2 only while the
 * fragment is still pending.
 */
package com.mi.globalminusscreen.valvalor.service

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask
import util.AppLog
import coroutines.ValvaLorManager

class DownloadRunnable internal constructor(
    private val type: Int,
    private val service: DownloadService,
    private val superTask: SuperTask,
    private val fragment: DownloadFragment
) : Runnable {

    override fun run() {
        // 0: refresh the task's progress; 1: process the fragment; 2: process the fragment if still pending
        when (type) {
            0 -> {
                if (fragment.isSuccessFul()) {
                    if (AppLog.isLoggable()) {
                        AppLog.debug("ValvaLor-DownloadService", "refreshDownloading, fragment.isSuccessFul()")
                    }
                    superTask.recalculateDownloadedBytes()
                }
                if (AppLog.isLoggable()) {
                    AppLog.debug(
                        "ValvaLor-DownloadService",
                        "refreshDownloading, currentBytes = " + superTask.currentBytes +
                            ", totalBytes = " + superTask.totalBytes +
                            ", allFragmentSuccessFul() = " + superTask.allFragmentSuccessFul()
                    )
                }
                // Both conditions are required, so a task with currentBytes 100 of totalBytes 100
                // but one fragment not yet successful stays in the progress branch.
                if (superTask.currentBytes >= superTask.totalBytes && superTask.allFragmentSuccessFul()) {
                    // The status check makes success handling run once per task, so a later
                    // refresh of another fragment does not call resumeTaskFromWaitingQueue again.
                    if (superTask.status != "successful") {
                        superTask.updateProgress(
                            superTask.totalBytes,
                            "successful"
                        )
                        if (AppLog.isLoggable()) {
                            LogAndPrefShortcuts.p(
                                ValvaLorManager.activeCount,
                                "task download successful! runningTaskCount = ",
                                "ValvaLor-DownloadService"
                            )
                        }
                        service.resumeTaskFromWaitingQueue()
                    }
                } else {
                    if (AppLog.isLoggable()) {
                        AppLog.debug("ValvaLor-DownloadService", "refreshDownloading, notifyDownloadProgress")
                    }
                    if (!superTask.isPausedByUser) {
                        val hasRecordExceptionByFileSystem = superTask.hasRecordExceptionByFileSystem
                        if (!hasRecordExceptionByFileSystem) {
                            // Passes a null status, unlike the two branches below that force
                            // paused.
                            superTask.updateProgress(superTask.currentBytes, null)
                        } else {
                            superTask.updateProgress(
                                superTask.currentBytes,
                                "paused"
                            )
                        }
                    } else {
                        superTask.updateProgress(superTask.currentBytes, "paused")
                    }
                }
            }
            1 -> service.process(superTask, fragment, false)
            else -> {
                // The pending check happens when the runnable runs, not when it was queued, so a
                // fragment whose status changed in between is skipped.
                if (fragment.status == "pending") {
                    service.process(superTask, fragment, false)
                }
            }
        }
    }

    /**
     * The type comes from parameter order alone: (service, task, fragment) gives 1, (task,
     * fragment, service) gives 0, and (fragment, service, task) gives 2, so swapping argument
     * order changes the behaviour.
     */
    internal constructor(
        service: DownloadService,
        superTask: SuperTask,
        fragment: DownloadFragment
    ) : this(1, service, superTask, fragment)

    internal constructor(
        superTask: SuperTask,
        fragment: DownloadFragment,
        service: DownloadService
    ) : this(0, service, superTask, fragment)

    internal constructor(fragment: DownloadFragment, service: DownloadService, superTask: SuperTask) : this(2, service, superTask, fragment)

}
