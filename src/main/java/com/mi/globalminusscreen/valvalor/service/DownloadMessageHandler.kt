/*
 * Runs download work on the given looper in one of two roles, fixed by mode at construction. With
 * MODE_COMMAND, each message's obj is passed to DownloadService.handleCommand as an Intent. In any
 * other mode, message.what selects a branch. Most branches cast obj to ProgressMsg, InvalidFileMsg
 * or ExceptionMsg and update the task or fragment. Codes 5 to 7 instead forward a network change
 * code to DownloadService.applyNetworkChange. Both progress and fragment completion end in
 * DownloadService.refreshDownloading. Exceptions in either role are caught and logged, so one bad
 * message ends only its own handling and the handler keeps processing later messages.
 */
package com.mi.globalminusscreen.valvalor.service

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.camera.core.impl.t_2
import coroutines.ValvaLorManager
import app.tracking.util.AbstractTrackingDecoder
import util.AppLog

private const val TAG = "ValvaLor-DownloadService"

@Suppress("LongParameterList")
internal class DownloadMessageHandler(
    val service: DownloadService, looper: Looper, val mode: Int
) : Handler(looper) {
    /**
     * The MSG_ codes are compared with message.what only when mode is not MODE_COMMAND.
     */
    companion object {
        const val MODE_COMMAND: Int = 0
        const val MSG_PROGRESS: Int = 1
        const val MSG_FRAGMENT_COMPLETE: Int = 2
        const val MSG_INVALID_FILE: Int = 3
        const val MSG_EXCEPTION: Int = 4
    }

    override fun handleMessage(message: Message) {
        when (mode) {
            MODE_COMMAND -> {
                try {
                    // The safe cast yields null instead of throwing when obj is not an Intent, so
                    // handleCommand may receive null.
                    DownloadService.handleCommand(service, message.obj as? Intent)
                } catch (e: Exception) {
                    AppLog.error(TAG, "uncaught exception in CommandServiceHandler :${e.message}", e)
                }
            }
            else -> {
                try {
                    when (message.what) {
                        MSG_PROGRESS -> {
                            // A wrong obj type throws ClassCastException, which the outer catch
                            // logs, dropping the message.
                            val progressMsg = message.obj as ProgressMsg
                            val errorCode = progressMsg.task.errorCode
                            // Bytes are added unless the task's error code is 1008, but the speed
                            // update and refresh below still run in that case.
                            if (errorCode == null || errorCode != 1008) {
                                val superTask = progressMsg.task
                                // progressMsg.what is added to the task's running byte total for
                                // every such message.
                                superTask.currentBytes = superTask.currentBytes + progressMsg.what
                            }
                            // Example: with the last refresh at 10000 ms, a message at 10400 ms
                            // skips the refresh and one at 10700 ms refreshes.
                            val currentTimeMillis = System.currentTimeMillis()
                            val lastProgressTime = progressMsg.task.lastProgressTime
                            // The fragment's average speed is multiplied by 1000 before
                            // calculateSpeed, and the speed is recomputed on every message even
                            // when the refresh is skipped.
                            progressMsg.task.currentSpeed =
                                progressMsg.task.calculateSpeed(progressMsg.fragment.averageSpeed * 1000)
                            // refresh at most every 600 ms unless the task is waiting
                            if (currentTimeMillis - lastProgressTime > 600L ||
                                progressMsg.task.state == "waiting"
                            ) {
                                // Stamping the time before refreshing makes the next 600 ms window
                                // start now.
                                progressMsg.task.lastProgressTime = System.currentTimeMillis()
                                DownloadService.refreshDownloading(progressMsg.fragment, service, progressMsg.task)
                                if (AppLog.isDebugEnabled()) {
                                    AppLog.debug(
                                        TAG,
                                        "fragment ${progressMsg.fragment.index} in progress. currentPosition " +
                                            "${progressMsg.fragment.currentPosition}, current speed = " +
                                            "${progressMsg.task.currentSpeed}, average speed = " +
                                            "${progressMsg.fragment.averageSpeed}"
                                    )
                                }
                            }
                        }
                        MSG_FRAGMENT_COMPLETE -> {
                            val progressMsg = message.obj as ProgressMsg
                            if (AppLog.isDebugEnabled()) {
                                AppLog.debug(
                                    TAG,
                                    "fragment ${progressMsg.fragment.index} download complete " +
                                        "${progressMsg.fragment.startPosition}-${progressMsg.fragment.endPosition}"
                                )
                            }
                            // Completion refreshes without the 600 ms throttle, so the refresh
                            // sees the finished fragment at once.
                            DownloadService.refreshDownloading(progressMsg.fragment, service, progressMsg.task)
                        }
                        MSG_INVALID_FILE -> {
                            val invalidFileMsg = message.obj as InvalidFileMsg
                            val fragment = invalidFileMsg.fragment
                            // The fragment is marked failed and rewound to startPosition,
                            // discarding its partial progress. It is then persisted with save.
                            fragment.state = "failed"
                            fragment.currentPosition = fragment.startPosition
                            fragment.updateState(0L, "invalidFile")
                            fragment.save()
                        }
                        MSG_EXCEPTION -> {
                            val exceptionMsg = message.obj as ExceptionMsg
                            // handleFragmentException runs first, outside the lock. The
                            // transaction after it holds the task's monitor, so it cannot
                            // interleave with other code synchronized on the same task.
                            DownloadService.handleFragmentException(
                                service, exceptionMsg.exception, exceptionMsg.fragment
                            )
                            val superTask = exceptionMsg.task
                            val fragment = exceptionMsg.fragment
                            val exception = exceptionMsg.exception
                            synchronized(superTask) {
                                ValvaLorManager.db
                                    .runInTransaction(t_2(superTask, 23, exception, fragment))
                            }
                            // The task is paused only when the exception is a network error;
                            // the lock is taken again just for the pause.
                            if (AbstractTrackingDecoder.isNetworkError(exceptionMsg.exception)) {
                                synchronized(exceptionMsg.task) {
                                    service.pauseTask(exceptionMsg.task, true)
                                }
                            }
                        }
                        // network changes
                        5 -> DownloadService.applyNetworkChange(service, 1)
                        6 -> DownloadService.applyNetworkChange(service, 6)
                        7 -> DownloadService.applyNetworkChange(service, 0)
                    }
                } catch (e: Exception) {
                    // Any exception in this mode, including a failed cast, is logged and ends only
                    // this message.
                    AppLog.error(TAG, "uncaught exception in MessageServiceHandler :${e.message}", e)
                }
            }
        }
    }
}
