package com.xiaomi.downloader.service

import android.app.Notification
import com.xiaomi.downloader.database.SuperTask

/**
 * The notifications of a download service: the ones it builds for a task and the ones it posts.
 */
interface IForegroundService {
    fun getCompleteNotification(superTask: SuperTask): Notification

    /** Without a range, the task's own progress out of 100 is shown. */
    fun getDownloadingNotification(
        superTask: SuperTask,
        max: Int = 100,
        progress: Int = superTask.progress
    ): Notification

    fun notifyDownloadComplete(superTask: SuperTask)

    fun notifyDownloadProgress(superTask: SuperTask)
}
