/*
 * Handler that runs download-service work in order on one Looper thread, in one of two modes fixed
 * at construction. In command mode, msg.obj is taken as an Intent and passed to
 * DownloadService.handleCommand. In message mode, msg.what selects how a fragment event updates
 * its task: progress adds bytes and throttles refreshes, completion refreshes at once, an invalid
 * file rewinds the fragment, an exception is recorded and may pause the task, and three codes
 * update tasks for a network state. Exceptions in either mode are logged and not rethrown, so the
 * looper keeps handling messages.
 */
package com.mi.globalminusscreen.valvalor.service

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.miui.ixnefen.block.core.MethodRecorder
import coroutines.ValvaLorManager
import app.tracking.util.AbstractTrackingDecoder
import logging.Logger

class DownloadServiceHandler(
    val service: DownloadService,
    looper: Looper,
    val mode: Int
) :
    Handler(looper) {
    override fun handleMessage(msg: Message) {
        // Any mode other than MODE_COMMAND is handled as message mode.
        if (mode == MODE_COMMAND) {
            MethodRecorder.i(1276)
            try {
                // The as? cast yields null instead of throwing when msg.obj is not an Intent, and
                // handleCommand then receives null.
                DownloadService.handleCommand(service, msg.obj as? Intent)
            } catch (e: Exception) {
                Logger.error(
                    TAG,
                    "uncaught exception in CommandServiceHandler :${e.message}",
                    e
                )
            }
            MethodRecorder.o(1276)

        } else {
            MethodRecorder.i(1269)
            try {
                // Unknown what values have no effect. The casts below throw ClassCastException on
                // a wrong payload type, which the outer catch logs.
                when (msg.what) {
                    MESSAGE_PROGRESS -> {
                        val progressMsg = msg.obj as ProgressMsg
                        progressMsg.run {
                            if (task.reason != 1008) {
                                // Here what is the ProgressMsg field, the byte count of this
                                // chunk, not Message.what. It is not added while task.reason is
                                // 1008.
                                task.currentBytes += what
                            }
                            val t = System.currentTimeMillis()
                            val lastTime = task.lastUpdateTime
                            // Speed is recomputed on every progress message from the fragment's
                            // downloadSpeed times 1000, even when the refresh below is skipped.
                            task.speed = task.formatSpeed(fragment.downloadSpeed * 1000)
                            // This refreshes at most once per 600 ms. With lastUpdateTime 10,000,
                            // a message at 10,500 (a difference of 500) is skipped and one at
                            // 10,601 refreshes. A task in "waiting" refreshes on every message.
                            if (t - lastTime > 600L
                                || task.status == "waiting"
                            ) {
                                // Stamped before the refresh, so the next 600 ms window starts
                                // from now.
                                task.lastUpdateTime = System.currentTimeMillis()
                                DownloadService.refreshFragmentStatus(
                                    fragment,
                                    this@DownloadServiceHandler.service,
                                    task
                                )
                                if (Logger.isDebug()) {
                                    try {
                                        Logger.debug(
                                            TAG,
                                            "fragment ${fragment.fragmentId} in progress. currentPosition ${fragment.currentPosition}, " +
                                                    "current speed = ${task.speed}, average speed = ${fragment.downloadSpeed}"
                                        )
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }
                                }
                            }
                        }
                    }

                    MESSAGE_COMPLETE -> {
                        val progressMsg = msg.obj as ProgressMsg
                        progressMsg.run {
                            if (Logger.isDebug()) {
                                try {
                                    Logger.debug(
                                        TAG,
                                        "fragment ${fragment.fragmentId} download complete ${fragment.startPosition}-${fragment.endPosition}"
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Completion refreshes unconditionally, bypassing the 600 ms throttle,
                            // so a fragment's end is reported even if its last progress message
                            // was skipped.
                            DownloadService.refreshFragmentStatus(
                                fragment,
                                this@DownloadServiceHandler.service,
                                task
                            )
                        }
                    }

                    MESSAGE_FAIL -> {
                        val f = msg.obj as InvalidFileMsg
                        val fragment = f.fragment
                        // The fragment is marked failed and rewound to its startPosition, dropping
                        // its recorded progress, before cancelAfter and updateFragment persist the
                        // change.
                        fragment.status = "failed"
                        fragment.currentPosition = fragment.startPosition
                        fragment.cancelAfter(0L, "invalidFile")
                        fragment.updateFragment()
                    }

                    MESSAGE_EXCEPTION -> {
                        val exMsg = msg.obj as ExceptionMsg
                        DownloadService.logFragmentException(service, exMsg.exception, exMsg.fragment)
                        exMsg.run {
                            // The error update runs as one database transaction while this thread
                            // holds the task's monitor.
                            synchronized(task) {
                                ValvaLorManager.db.runInTransaction(Runnable {
                                    task.onFragmentError(exception, fragment)
                                })
                            }

                            // Only exceptions that AbstractTrackingDecoder classifies as network
                            // errors also go to handleWaitingQueueAfterPause, with true as its
                            // second argument.
                            if (AbstractTrackingDecoder.isNetworkError(exception)) {
                                synchronized(task) {
                                    // pause for network error
                                    service.handleWaitingQueueAfterPause(task, true)
                                }
                            }
                        }
                    }

                    MESSAGE_UPDATE_TASKS_NO_NETWORK -> {
                        // The three network messages differ only in the code passed to
                        // updateTasksForNetwork: 1, 6 or 0.
                        DownloadService.updateTasksForNetwork(service, 1)
                    }
                    MESSAGE_UPDATE_TASKS_ROAMING -> {
                        DownloadService.updateTasksForNetwork(service, 6)
                    }
                    MESSAGE_UPDATE_TASKS_MOBILE_NETWORK -> {
                        DownloadService.updateTasksForNetwork(service, 0)
                    }
                }
            } catch (e: Exception) {
                Logger.error(
                    TAG,
                    "uncaught exception in MessageServiceHandler :${e.message}",
                    e
                )
            }

            MethodRecorder.o(1269)
        }
    }

    companion object {
        /**
         * MODE_* values are compared with the constructor's mode and MESSAGE_* values with
         * msg.what. The numbers overlap (MODE_MESSAGE and MESSAGE_PROGRESS are both 1), but the
         * two sets are never compared with each other.
         */
        const val MODE_COMMAND = 0
        const val MODE_MESSAGE = 1
        const val MESSAGE_PROGRESS = 1
        const val MESSAGE_COMPLETE = 2
        const val MESSAGE_FAIL = 3
        const val MESSAGE_EXCEPTION = 4
        const val MESSAGE_UPDATE_TASKS_NO_NETWORK = 5
        const val MESSAGE_UPDATE_TASKS_ROAMING = 6
        const val MESSAGE_UPDATE_TASKS_MOBILE_NETWORK = 7
        private const val TAG = "ValvaLor-DownloadService"
    }
}
