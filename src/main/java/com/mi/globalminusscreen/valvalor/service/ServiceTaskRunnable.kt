/*
 * Wraps one piece of download work for a SuperTask and an optional DownloadFragment as a Runnable.
 * The parameter order of the secondary constructor used sets an integer type, which picks the
 * branch in run. Types 1 and 2 hand the fragment to the service's processFragment; any other type
 * refreshes the SuperTask's progress and, once it is complete, resumes the service's waiting
 * queue. Each branch is wrapped in MethodRecorder.i and o calls with the same id.
 */
package com.mi.globalminusscreen.valvalor.service

import com.fasterxml.jackson.databind.LogAndPrefShortcuts
import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask
import com.miui.ixnefen.block.core.MethodRecorder
import coroutines.ValvaLorManager
import util.AppLog

/**
 * Any type other than 1 or 2 runs the progress refresh. Types 0 and 2 dereference fragment with
 * !!, so a null fragment throws there; only type 1 passes it on unchecked.
 */
internal class ServiceTaskRunnable(
        val type: Int,
        val service: DownloadService,
        val superTask: SuperTask,
        val fragment: DownloadFragment?) : Runnable {

    /**
     * The order (superTask, fragment, service) gives type 0, the progress refresh.
     */
    constructor(superTask: SuperTask,
                fragment: DownloadFragment?,
                service: DownloadService) : this(
            type = 0,
            service = service,
            superTask = superTask,
            fragment = fragment
    )

    /**
     * The order (fragment, service, superTask) gives type 2, which processes only pending
     * fragments.
     */
    constructor(fragment: DownloadFragment?,
                service: DownloadService,
                superTask: SuperTask) : this(
            type = 2,
            service = service,
            superTask = superTask,
            fragment = fragment
    )

    /**
     * The order (service, superTask, fragment) gives type 1, which processes the fragment without
     * a status check.
     */
    constructor(service: DownloadService,
                superTask: SuperTask,
                fragment: DownloadFragment?) : this(
            type = 1,
            service = service,
            superTask = superTask,
            fragment = fragment
    )

    override fun run() {
        when (type) {
            2 -> {
                MethodRecorder.i(850)
                // A fragment with any status other than "pending" is left untouched.
                if (fragment!!.status == "pending") {
                    service.processFragment(superTask, fragment, false)
                }
                MethodRecorder.o(850)
            }
            1 -> {
                MethodRecorder.i(851)
                service.processFragment(superTask, fragment, false)
                MethodRecorder.o(851)
            }
            else -> {
                MethodRecorder.i(854)
                // Fragment statuses are recomputed before the completion check below reads
                // allFragmentSuccessful.
                if (fragment!!.isSuccessful()) {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug("ValvaLor-DownloadService", "refreshDownloading, fragment.isSuccessFul()")
                    }
                    superTask.updateFragmentsStatus()
                }
                if (AppLog.isDebugEnabled()) {
                    AppLog.logDebug("ValvaLor-DownloadService", "refreshDownloading, currentBytes = ${superTask.currentBytes}, totalBytes = ${superTask.totalBytes}, allFragmentSuccessFul() = ${superTask.allFragmentSuccessful()}")
                }
                // Both conditions must hold. For example, 100 of 100 bytes with one fragment not
                // yet successful still takes the progress branch.
                if (superTask.currentBytes >= superTask.totalBytes && superTask.allFragmentSuccessful()) {
                    // Without this guard, a second refresh after success would rewrite the
                    // progress and resume the waiting queue again.
                    if (superTask.status != "successful") {
                        superTask.updateProgress(superTask.totalBytes, "successful")
                        if (AppLog.isDebugEnabled()) {
                            LogAndPrefShortcuts.p(ValvaLorManager.activeCount, "task download successful! runningTaskCount = ", "ValvaLor-DownloadService")
                        }
                        service.resumeWaitingQueue()
                    }
                } else {
                    if (AppLog.isDebugEnabled()) {
                        AppLog.logDebug("ValvaLor-DownloadService", "refreshDownloading, notifyDownloadProgress")
                    }
                    // A running task keeps its current status. A stopped task keeps a null status
                    // unless it was paused manually.
                    if (!superTask.isRunning) {
                        if (!superTask.pausedManually) {
                            superTask.updateProgress(superTask.currentBytes, null)
                        } else {
                            superTask.updateProgress(superTask.currentBytes, "paused")
                        }
                    } else {
                        superTask.updateProgress(superTask.currentBytes, null)
                    }
                }
                MethodRecorder.o(854)
            }
        }
    }

}
