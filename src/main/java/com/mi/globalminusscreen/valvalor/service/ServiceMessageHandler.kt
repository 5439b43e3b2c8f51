/*
 * Turns messages posted to a Looper into DownloadService actions, and the constructor's type
 * decides which role an instance plays. Type 0 passes each message's obj to
 * DownloadService.handleCommand as an Intent. Any other type switches on msg.what to apply
 * fragment progress, completion, invalid-file and exception messages to the task and its stored
 * records, or to dispatch service events. Each branch catches and logs any Exception, so a bad
 * message is not thrown out of handleMessage.
 */
package com.mi.globalminusscreen.valvalor.service

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.fasterxml.jackson.annotation.PushAndAttestationHelpers
import util.AppLog
import app.download.ValvaLorManager

/**
 * type 0 handles service commands, any other type handles download progress and exception messages
 */
class ServiceMessageHandler(
    val service: DownloadService,
    looper: Looper,
    val type: Int
) : Handler(looper) {

    /**
     * This runs on the looper's thread, so one instance handles its messages one at a time, in the
     * order they were posted.
     */
    override fun handleMessage(msg: Message) {
        when (type) {
            0 -> {
                try {
                    val obj = msg.obj
                    // The safe cast gives null for an obj that is not an Intent, so handleCommand
                    // receives null instead of the cast throwing.
                    DownloadService.handleCommand(service, obj as? Intent)
                } catch (e: Exception) {
                    AppLog.error(
                        "ValvaLor-DownloadService",
                        "uncaught exception in CommandServiceHandler :" + e.message, e
                    )
                }
            }
            else -> {
                try {
                    when (msg.what) {
                        1 -> {
                            // This is a hard cast, so an obj of the wrong type throws
                            // ClassCastException, which the catch below logs.
                            val progressMsg = msg.obj as ProgressMsg
                            // Bytes are added only while statusCode is not 1008; the speed update
                            // and the throttled notification still run in that case.
                            if (progressMsg.task.statusCode != 1008) {
                                val task = progressMsg.task
                                // This adds up the bytes read, for example 4096 current plus 1024
                                // read gives 5120.
                                task.currentBytes = task.currentBytes + progressMsg.bytesRead
                            }
                            val currentTimeMillis = System.currentTimeMillis()
                            val lastUpdateTime = progressMsg.task.lastUpdateTime
                            // The speed is recomputed on every message, even when no notification
                            // follows, from the fragment's averageSpeed times 1000.
                            progressMsg.task.currentSpeed =
                                progressMsg.task.calculateSpeed(progressMsg.fragment.averageSpeed * 1000)
                            // notify at most every 600ms unless the task is waiting
                            if (currentTimeMillis - lastUpdateTime > 600L || progressMsg.task.status == "waiting") {
                                // Resetting the time starts a new 600 ms window: with the last
                                // update at 10,000 ms, a message at 10,650 notifies and one at
                                // 10,400 does not.
                                progressMsg.task.lastUpdateTime = System.currentTimeMillis()
                                DownloadService.updateProgress(progressMsg.fragment, service, progressMsg.task)
                                if (AppLog.isDebugEnabled()) {
                                    AppLog.debug(
                                        "ValvaLor-DownloadService",
                                        "fragment " + progressMsg.fragment.fragmentId
                                                + " in progress. currentPosition " + progressMsg.fragment.currentPosition
                                                + ", current speed = " + progressMsg.task.currentSpeed
                                                + ", average speed = " + progressMsg.fragment.averageSpeed
                                    )
                                }
                            }
                        }
                        2 -> {
                            val progressMsg = msg.obj as ProgressMsg
                            if (AppLog.isDebugEnabled()) {
                                AppLog.debug(
                                    "ValvaLor-DownloadService",
                                    "fragment " + progressMsg.fragment.fragmentId + " download complete "
                                            + progressMsg.fragment.startPosition + "-" + progressMsg.fragment.endPosition
                                )
                            }
                            // Completion always notifies and skips the 600 ms throttle, so the
                            // fragment's final position is reported.
                            DownloadService.updateProgress(progressMsg.fragment, service, progressMsg.task)
                        }
                        3 -> {
                            val invalidFileMsg = msg.obj as InvalidFileMsg
                            val fragment = invalidFileMsg.fragment
                            // mark the fragment failed and reset its current position
                            fragment.status = "failed"
                            // Rewinding to startPosition makes the next attempt download the
                            // fragment from its first byte.
                            fragment.currentPosition = fragment.startPosition
                            fragment.updateDatabase(0L, "invalidFile")
                            // Status and position are set before both persistence calls, so the
                            // calls see the reset values.
                            fragment.save()
                        }
                        4 -> {
                            val exceptionMsg = msg.obj as ExceptionMsg
                            // Every exception is reported first, whether or not it passes the
                            // filter below.
                            DownloadService.reportException(service, exceptionMsg.exception, exceptionMsg.fragment)
                            val task = exceptionMsg.task
                            val fragment = exceptionMsg.fragment
                            val exception = exceptionMsg.exception
                            // Locking on the task keeps saveException from interleaving with other
                            // code that synchronizes on the same task, and the save runs inside
                            // db.runInTransaction.
                            synchronized(task) {
                                ValvaLorManager.db.runInTransaction(Runnable {
                                    task.saveException(fragment, exception)
                                })
                            }
                            // Only exceptions that PushAndAttestationHelpers.c accepts go on to handleTaskException.
                            // Others are just reported and saved.
                            if (PushAndAttestationHelpers.c(exceptionMsg.exception)) {
                                // The lock is taken again here, so other threads can hold the task
                                // between saving the exception and handling it.
                                synchronized(exceptionMsg.task) {
                                    service.handleTaskException(exceptionMsg.task, true)
                                }
                            }
                        }
                        // Codes 5, 6 and 7 only dispatch events 1, 6 and 0; any other code falls
                        // into the empty branch and is ignored.
                        5 -> DownloadService.dispatchEvent(service, 1)
                        6 -> DownloadService.dispatchEvent(service, 6)
                        7 -> DownloadService.dispatchEvent(service, 0)
                        else -> {
                        }
                    }
                } catch (e: Exception) {
                    AppLog.error(
                        "ValvaLor-DownloadService",
                        "uncaught exception in MessageServiceHandler :" + e.message, e
                    )
                }
            }
        }
    }
}
