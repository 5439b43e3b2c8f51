/*
 * Runnable that carries one fragment event for a task to the download service and acts on it when
 * run. The constructor used sets the mode, because all three take the same arguments in different
 * orders. Refresh mode advances the task's recorded position and marks the task successful once
 * all bytes and fragments are done. Otherwise it reports progress or a paused state. The other two
 * modes hand the fragment back to DownloadService.processFragment.
 */
package com.mi.globalminusscreen.valvalor.service

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask
import coroutines.ValvaLorManager
import util.AppLog

class DownloadTaskRunnable : Runnable {
    private lateinit var superTask: SuperTask

    private lateinit var fragment: DownloadFragment

    /**
     * Set once by the constructor that was called; run() dispatches on it.
     */
    private var mode: Int

    private lateinit var service: DownloadService

    override fun run() {
        when (mode) {
            FRAGMENT_REFRESHED -> {
                // Only a successful fragment moves the task's download position before the
                // completion test below.
                if (fragment.isSuccessful()) {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logInfo(TAG, "refreshDownloading, fragment.isSuccessFul()")
                    }
                    superTask.amendDownloadPosition()
                }

                if (AppLog.isDebugEnabled()) {
                    AppLog.logInfo(
                        TAG,
                        StringBuilder()
                            .append("refreshDownloading, currentBytes = ")
                            .append(superTask.currentBytes)
                            .append(", totalBytes = ")
                            .append(superTask.totalBytes)
                            .append(", allFragmentSuccessFul() = ")
                            .append(superTask.isAllFragmentsSucceeded()).toString()
                    )
                }
                // Completion needs both conditions: currentBytes 100 of totalBytes 100 with one
                // fragment still unfinished goes to the progress branch instead.
                if (superTask.currentBytes >= superTask.totalBytes &&
                    superTask.isAllFragmentsSucceeded()
                ) {
                    // The status guard makes completion happen once: a later refresh of a
                    // successful task neither rewrites progress nor resumes the waiting queue
                    // again.
                    if (superTask.status != "successful") {
                        superTask.updateProgress(
                            superTask.totalBytes,
                            "successful"
                        )
                        if (AppLog.isDebugEnabled()) {
                            LogAndPrefShortcuts.p(
                                ValvaLorManager.activeCount,
                                "task download successful! runningTaskCount = ",
                                TAG
                            )
                        }
                        service.resumeTasksFromWaitingQueue()
                    }
                } else {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logInfo(
                            TAG,
                            "refreshDownloading, notifyDownloadProgress"
                        )
                    }
                    // A user pause or an exception refresh reports progress as paused; otherwise
                    // the current bytes go out with a null status.
                    if (superTask.pausedByUser || superTask.exceptionRefreshed) {
                        superTask.updateProgress(superTask.currentBytes, "paused")
                    } else {
                        superTask.updateProgress(
                            superTask.currentBytes,
                            null
                        )
                    }
                }
            }
            // Only fragments still pending are reprocessed; any other status is left alone.
            FRAGMENT_SHOULD_HEALTH_CHECK -> if (fragment.status == "pending") service.processFragment(
                    superTask,
                    fragment,
                    false
                )
            FRAGMENT_ANALYZE_COMPLETE -> {
                service.processFragment(superTask, fragment, false)
            }
        }
    }

    /**
     * Order (task, fragment, service) selects refresh mode.
     */
    constructor(task: SuperTask, fragment: DownloadFragment, service: DownloadService) {
        mode = FRAGMENT_REFRESHED
        this.fragment = fragment
        this.service = service
        superTask = task
    }

    /**
     * Order (service, task, fragment) selects analyze-complete mode.
     */
    constructor(service: DownloadService, task: SuperTask, fragment: DownloadFragment) {
        mode = FRAGMENT_ANALYZE_COMPLETE
        this.fragment = fragment
        this.service = service
        superTask = task
    }

    /**
     * Order (fragment, service, task) selects health-check mode.
     */
    constructor(fragment: DownloadFragment, service: DownloadService, task: SuperTask) {
        mode = FRAGMENT_SHOULD_HEALTH_CHECK
        this.fragment = fragment
        this.service = service
        superTask = task
    }

    companion object {
        /**
         * These values are only compared inside run(), so they just need to differ.
         */
        private const val FRAGMENT_REFRESHED = 0
        private const val FRAGMENT_SHOULD_HEALTH_CHECK = 2
        private const val FRAGMENT_ANALYZE_COMPLETE = 1
        private const val TAG = "ValvaLor-DownloadService"
    }
}
