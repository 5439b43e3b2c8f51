/*
 * Performs one of three jobs on a download task and fragment, with the job fixed by which public
 * constructor built it; those constructors differ only in parameter order. REFRESH_DOWNLOADING
 * reconciles the task after progress. It credits a successful fragment, then either marks the
 * whole task successful and resumes the waiting queue, or republishes progress as running or
 * paused. The other two jobs hand the fragment to DownloadService.process, the pending variant
 * only if the fragment is still "pending" when the runnable executes.
 */
package com.mi.globalminusscreen.valvalor.service

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.DownloadTask
import coroutines.ValvaLorManager
import util.AppLog

private const val TAG = "ValvaLor-DownloadService"

/**
 * The primary constructor is private, so mode can only be one of the three constants.
 */
internal class DownloadRefreshTask private constructor(
    val mode: Int, val service: DownloadService,
    val superTask: DownloadTask, val fragment: DownloadFragment
) : Runnable {
    companion object {
        private const val REFRESH_DOWNLOADING = 0
        private const val PROCESS_FRAGMENT = 1
        private const val PROCESS_PENDING_FRAGMENT = 2
    }

    /**
     * Order (task, fragment, service) selects REFRESH_DOWNLOADING.
     */
    constructor(superTask: DownloadTask, fragment: DownloadFragment, service: DownloadService) :
        this(REFRESH_DOWNLOADING, service, superTask, fragment)

    /**
     * Order (service, task, fragment) selects PROCESS_FRAGMENT.
     */
    constructor(service: DownloadService, superTask: DownloadTask, fragment: DownloadFragment) :
        this(PROCESS_FRAGMENT, service, superTask, fragment)

    /**
     * Order (fragment, service, task) selects PROCESS_PENDING_FRAGMENT.
     */
    constructor(fragment: DownloadFragment, service: DownloadService, superTask: DownloadTask) :
        this(PROCESS_PENDING_FRAGMENT, service, superTask, fragment)

    override fun run() {
        when (mode) {
            REFRESH_DOWNLOADING -> {
                if (fragment.isSuccessFul()) {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "refreshDownloading, fragment.isSuccessFul()")
                    }
                    // This runs on every refresh where the fragment reports success, including
                    // repeated refreshes of the same fragment.
                    superTask.onFragmentSuccessful()
                }
                if (AppLog.isDebugEnabled()) {
                    AppLog.debug(
                        TAG, "refreshDownloading, currentBytes = ${superTask.currentBytes}, " +
                            "totalBytes = ${superTask.totalBytes}, allFragmentSuccessFul() = " +
                            superTask.allFragmentSuccessFul()
                    )
                }
                // Both conditions are required. For example, currentBytes 1000 of totalBytes 1000
                // with one fragment not yet successful goes to the progress branch instead.
                if (superTask.currentBytes >= superTask.totalBytes && superTask.allFragmentSuccessFul()) {
                    // The state check makes completion fire once, so a later refresh of an already
                    // successful task neither updates state nor resumes the queue again.
                    if (superTask.state != "successful") {
                        // notify state change to successful
                        superTask.updateState(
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
                        // task got successful, resume waiting queue
                        service.resumeTaskFromWaitingQueue()
                    }
                } else {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug(TAG, "refreshDownloading, notifyDownloadProgress")
                    }
                    // A paused task, or one with keepPaused set, reports "paused"; only an
                    // unpaused task without keepPaused passes a null state with its byte count.
                    if (!superTask.isPaused()) {
                        if (!superTask.keepPaused) {
                            superTask.updateState(superTask.currentBytes, null)
                        } else {
                            superTask.updateState(superTask.currentBytes, "paused")
                        }
                    } else {
                        superTask.updateState(superTask.currentBytes, "paused")
                    }
                }
            }
            PROCESS_FRAGMENT -> {
                service.process(superTask, fragment, false)
            }
            PROCESS_PENDING_FRAGMENT -> {
                // The state is rechecked at run time, so a fragment that left "pending" after
                // scheduling is skipped.
                if (fragment.state == "pending") {
                    service.process(superTask, fragment, false)
                }
            }
        }
    }
}
