/*
 * Keeps the download service in the foreground and shows a notification per task.
 * startForegroundImmediately posts a blank placeholder under SUPER_DOWNLOAD_NOTIFY_ID for
 * onStartCommand, while startForegroundIfNeeded starts foreground with a task's progress
 * notification under that task's own id. Each mode has its own stop function and its own companion
 * flag. Notifications come from one cached NotificationCompat.Builder unless ValvaLor supplies
 * builder functions, and progress updates are throttled by timestamps shared by all tasks.
 */
package com.xiaomi.downloader.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.xiaomi.downloader.R
import com.xiaomi.downloader.ValvaLor
import com.xiaomi.downloader.database.SuperTask

/**
 * The id a task's notification is posted under: its own, set on first use next to the service's
 * SUPER_DOWNLOAD_NOTIFY_ID.
 */
fun SuperTask.getDownloadNotifyId(): Int {
    // 0 means no id yet. Example: taskId 7 gives 30007, which is stored on the task so it stays
    // the same. toInt() keeps only the low 32 bits of a larger taskId.
    if (notifyId == 0) {
        notifyId = ForegroundService.SUPER_DOWNLOAD_NOTIFY_ID + taskId.toInt()
    }
    return notifyId
}

/**
 * Every update uses the same id, so the system replaces the task's notification instead of adding
 * another.
 */
fun SuperTask.notify(notification: Notification) {
    val manager =
        ValvaLor.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    manager.notify(getDownloadNotifyId(), notification)
}

abstract class ForegroundService : Service(), IForegroundService {

    /**
     * The builder is created once and cached in the companion, so every notification changes the
     * same builder. Each caller must set every field a previous caller changed, as the two
     * notification methods do with ongoing, auto-cancel and progress.
     */
    private fun getNotifyBuilder() = notifyBuilder ?: let {
        NotificationCompat.Builder(ValvaLor.context.applicationContext, SUPER_DOWNLOAD_CHANNEL_ID).apply {
            setDefaults(8)
            setSmallIcon(R.drawable.download_notify_icon)
            setPriority(NotificationCompat.PRIORITY_DEFAULT)
            setShowWhen(false)
            setAutoCancel(false)
            setOngoing(true)
            setColor(Color.WHITE)
        }.also { notifyBuilder = it }
    }

    /**
     * The completion notification can be dismissed and shows a full bar.
     */
    override fun getCompleteNotification(superTask: SuperTask): Notification {
        return getNotifyBuilder()
            .setContentTitle(superTask.title)
            .setContentText("100%")
            .setOngoing(false)
            .setAutoCancel(true)
            .setProgress(100, 100, false)
            .build()
    }

    /**
     * The text shows superTask.progress, while the bar uses the max and progress arguments.
     */
    override fun getDownloadingNotification(superTask: SuperTask, max: Int, progress: Int): Notification {
        return getNotifyBuilder()
            .setContentTitle(superTask.title)
            .setContentText("${superTask.progress}%")
            .setOngoing(true)
            .setAutoCancel(false)
            .setProgress(max, progress, false)
            .build()
    }

    override fun notifyDownloadComplete(superTask: SuperTask) {
        superTask.Log("notifyDownloadComplete: Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}, notificationVisibility = ${superTask.notificationVisibility}")
        // Nothing is posted when notificationVisibility is false; a host-supplied builder takes
        // precedence over the default one.
        if (superTask.notificationVisibility) {
            val notification = ValvaLor.completeNotification?.invoke(superTask)
                ?: getCompleteNotification(superTask)
            superTask.notify(notification)
        }
    }

    override fun notifyDownloadProgress(superTask: SuperTask) {
        if (superTask.notificationVisibility) {
            // notifyStartTime and notifyEndTime are companion-wide, so one task's update can hold
            // back another's. Example: task A posts at 0 ms and task B, already past its first
            // update, at 40% at 500 ms is skipped until more than 1000 ms have passed.
            notifyEndTime = System.currentTimeMillis()
            // throttle updates to at most one per NOTIFY_INTERVAL, except the first and the final one
            if (superTask.notifyLastProgress == 0 || superTask.progress == 100
                || notifyEndTime - notifyStartTime > NOTIFY_INTERVAL) {
                superTask.notifyLastProgress = superTask.progress
                notifyStartTime = notifyEndTime
                val notification = ValvaLor.downloadingNotification?.invoke(superTask)
                    ?: getDownloadingNotification(superTask)
                superTask.notify(notification)
            }
        }
    }

    /**
     * The base behaviour only stops the service; DownloadService overrides it with its own
     * sequence.
     */
    override fun onTimeout(startId: Int) {
        super.onTimeout(startId)
        stopSelf()
    }

    companion object {

        var notifyBuilder: NotificationCompat.Builder? = null

        /**
         * Posts a placeholder with an empty title and text, registering the channel itself without
         * consulting ValvaLor.registerChannel. The result is recorded so stopForegroundImmediately
         * knows whether there is anything to remove.
         */
        fun startForegroundImmediately(instance: IForegroundService) {
            val started = try {
                registerNotificationChannel()
                (instance as Service).startForeground(SUPER_DOWNLOAD_NOTIFY_ID,
                    NotificationCompat.Builder(ValvaLor.context.applicationContext, SUPER_DOWNLOAD_CHANNEL_ID).apply {
                        setDefaults(8)
                        setSmallIcon(R.drawable.download_notify_icon)
                        setPriority(NotificationCompat.PRIORITY_DEFAULT)
                        setShowWhen(false)
                        setAutoCancel(false)
                        setOngoing(true)
                        setColor(Color.WHITE)
                        setContentTitle("")
                        setContentText("")
                    }.build()
                )
                true
            }catch (e: Exception){
                Log.e("ValvaLor", "startForegroundImmediately: ${e.message}")
                false
            }
            foregroundImmediatelyServiceStarted = started
        }

        fun stopForegroundImmediately(service: Service){
            Log.i("ValvaLor", "stop foreground immediately service: ${service.javaClass.simpleName}, Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}")
            // The call is skipped unless the placeholder was started, and STOP_FOREGROUND_REMOVE
            // also removes its notification.
            if (foregroundImmediatelyServiceStarted){
                service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                foregroundImmediatelyServiceStarted = false
            }
        }

        /**
         * Runs once while the flag is set. It uses the host's channel registration when one is
         * given. A failure is logged and leaves the flag false, so the next call tries again.
         */
        fun startForegroundIfNeeded(instance: IForegroundService, superTask: SuperTask) {
            superTask.Log("start foreground service: ${instance.javaClass.simpleName}, Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}, foregroundServiceStarted = $foregroundServiceStarted")
            if (foregroundServiceStarted) {
                return
            }
            val registerChannel = ValvaLor.registerChannel
            if (registerChannel != null) {
                registerChannel.invoke()
            } else {
                registerNotificationChannel()
            }

            try {
                val service = instance as Service
                val id = superTask.getDownloadNotifyId()
                val notificationFunc = ValvaLor.downloadingNotification
                val notification = notificationFunc?.invoke(superTask)
                    ?: instance.getDownloadingNotification(superTask)
                service.startForeground(id, notification)
                foregroundServiceStarted = true
            } catch (err: Throwable) {
                Log.e("ValvaLor", "startForeground failed $err")
            }
        }

        fun stopForeground(service: Service) {
            Log.i("ValvaLor", "stop foreground service: ${service.javaClass.simpleName}, Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}")
            try {
                if (foregroundServiceStarted) {
                    // true removes the notification; clearing the flag lets the next task start
                    // foreground again.
                    service.stopForeground(true)
                    foregroundServiceStarted = false
                }
            } catch (err: Throwable) {
                Log.e("ValvaLor", "stopForeground failed $err")
            }
        }

        /**
         * Creates a silent channel with no lights, vibration or badge, and only when none exists
         * under the id; an existing channel is left as it is.
         */
        private fun registerNotificationChannel() {
            Log.i("ValvaLor", "registerNotificationChannel: Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}")
            val manager =
                ValvaLor.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            if (manager.getNotificationChannel(SUPER_DOWNLOAD_CHANNEL_ID) == null) {
                val name = ValvaLor.context.getString(R.string.channel_name)
                val importance = NotificationManager.IMPORTANCE_DEFAULT
                val channel = NotificationChannel(SUPER_DOWNLOAD_CHANNEL_ID, name, importance).apply {
                    setSound(null, null)
                    enableLights(false)
                    enableVibration(false)
                    setShowBadge(false)
                }
                manager.createNotificationChannel(channel)
            }
        }

        @Volatile
        private var foregroundServiceStarted = false

        @Volatile
        private var foregroundImmediatelyServiceStarted = false

        private var notifyEndTime = 0L
        private var notifyStartTime = 0L
        private const val NOTIFY_INTERVAL = 1000
        const val SUPER_DOWNLOAD_CHANNEL_ID = "super_download_channel_id"

        const val NOTIFY_PROGRESS_GRANULARITY = 5
        const val SUPER_DOWNLOAD_NOTIFY_ID = 30000

        fun tryStartForegroundService(intent: Intent): ComponentName? {
            Log.i("ValvaLor", "tryStartForegroundService: Build.VERSION.SDK_INT = ${Build.VERSION.SDK_INT}")
            // A service started this way must call startForeground soon after starting;
            // DownloadService's onStartCommand does so first thing.
            return ValvaLor.context.startForegroundService(intent)
        }
    }
}
