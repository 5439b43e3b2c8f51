/*
 * Handler running on a given looper in one of two roles fixed at construction. In command mode
 * each message's Intent goes to DownloadService.handleCommand. In any other mode msg.what selects
 * a progress, completion, exception, invalid-file or network event, and obj is cast to the
 * matching message type. Progress updates the task's bytes and speed, then is throttled before
 * reaching DownloadService.handleFragmentMessage, while completion is forwarded at once. Each role
 * is wrapped in a catch that logs, so one bad message does not stop later ones.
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

class ServiceHandler : Handler {
    /**
     * 0 means command mode; any other value makes this a message handler.
     */
    private var mode: Int

    private lateinit var service: DownloadService

    override fun handleMessage(msg: Message) {
        when (mode) {
            COMMAND_HANDLER -> try {
                // The safe cast turns a non-Intent obj into null instead of throwing.
                DownloadService.handleCommand(service, msg.obj as? Intent)
            } catch (e: Exception) {
                AppLog.logWarnWithReFer(TAG, "uncaught exception in CommandServiceHandler :" + e.message, e)
            }
            else -> try {
                when (msg.what) {
                    1 -> {
                        val progressMsg = msg.obj as ProgressMsg
                        // When the task's reason is 1008 the byte count is not advanced, though
                        // speed and the throttled forward still run; otherwise progressMsg.what is
                        // added as new bytes.
                        if (progressMsg.task.reason != 1008) {
                            val currentBytes: Long = progressMsg.task.currentBytes
                            progressMsg.task.currentBytes =
                                currentBytes + progressMsg.what.toLong()
                        }
                        val currentTime = System.currentTimeMillis()
                        val lastProgressTime: Long = progressMsg.task.lastProgressTime
                        // Speed is recomputed on every message from the fragment's speed times
                        // 1000, so 5 reaches formatSpeed as 5000.
                        progressMsg.task.speed = progressMsg.task
                            .formatSpeed(1000 * progressMsg.fragment.speed)
                        // Forwarding happens at most once per 600 ms per task, except while the
                        // task is waiting: last at 10,000 and now 10,400 is skipped, 10,700 goes
                        // through.
                        if (currentTime - lastProgressTime > 600L || progressMsg.task
                                .status == "waiting"
                        ) {
                            progressMsg.task.lastProgressTime = System.currentTimeMillis()
                            DownloadService.handleFragmentMessage(
                                progressMsg.fragment,
                                service,
                                progressMsg.task
                            )
                            if (AppLog.isDebugEnabled()) {
                                AppLog.logInfo(
                                    TAG,
                                    "fragment " + progressMsg.fragment.fragmentId + " in progress. currentPosition " + progressMsg.fragment.currentPosition + ", current speed = " + progressMsg.task.speed + ", average speed = " + progressMsg.fragment.speed
                                )
                            }
                        }
                    }
                    2 -> {
                        // since we split every task into fragments, so the complete msg really means fragment complete.
                        val obj = msg.obj as ProgressMsg
                        if (AppLog.isDebugEnabled()) {
                            AppLog.logInfo(
                                TAG,
                                "fragment " + obj.fragment.fragmentId + " download complete " + obj.fragment.startPosition + "-" + obj.fragment.endPosition
                            )
                        }
                        // Completion bypasses the throttle, so a finished fragment is always
                        // reported.
                        DownloadService.handleFragmentMessage(obj.fragment, service, obj.superTask)
                    }
                    4 -> {
                        val exceptionMsg = msg.obj as ExceptionMsg
                        DownloadService.logException(
                            service,
                            exceptionMsg.exception,
                            exceptionMsg.fragment
                        )
                        // The task's lock is held while the database transaction runs, so it
                        // cannot interleave with other code synchronized on the same task.
                        synchronized(exceptionMsg.task) { ValvaLorManager.db.runInTransaction(t_2(exceptionMsg.task, 23, exceptionMsg.exception, exceptionMsg.fragment)) }
                        // Only network errors also trigger the waiting-queue handling after pause,
                        // under the same task lock taken again.
                        if (AbstractTrackingDecoder.isNetworkError(exceptionMsg.exception)) {
                            synchronized(exceptionMsg.task) { service.handleWaitingQueueAfterPause(exceptionMsg.task, true) }
                        }
                    }
                    3 -> {
                        val dataInvalidMsg = msg.obj as InvalidFileMsg
                        val fragment = dataInvalidMsg.fragment
                        // An invalid file rewinds the fragment: marked failed, position reset to
                        // its start, cancelled, then persisted.
                        fragment.status = "failed"
                        fragment.currentPosition = fragment.startPosition
                        fragment.cancel(0L, "invalidFile")
                        fragment.updateFragment()
                    }
                    // Messages 5, 6 and 7 pass 1, 6 and 0 to onNetworkTypeChanged; any other what
                    // value is ignored.
                    5 -> DownloadService.onNetworkTypeChanged(
                        service,
                        1
                    )
                    6 -> DownloadService.onNetworkTypeChanged(
                        service,
                        6
                    )
                    7 -> DownloadService.onNetworkTypeChanged(
                        service,
                        0
                    )
                    else -> {
                    }
                }
            } catch (e: Exception) {
                AppLog.logWarnWithReFer(TAG, "uncaught exception in MessageServiceHandler :" + e.message, e)
            }
        }
    }

    constructor(service: DownloadService, looper: Looper, mode: Int) : super(looper) {
        this.mode = mode
        this.service = service
    }

    companion object {
        private const val COMMAND_HANDLER = 0
        private const val TAG = "ValvaLor-DownloadService"
    }
}
