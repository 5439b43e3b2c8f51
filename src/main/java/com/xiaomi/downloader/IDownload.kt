package com.xiaomi.downloader

import com.xiaomi.downloader.database.SuperTask

interface IDownload {

    val allTask: List<SuperTask>?

    fun getSuperTask(taskId: Long): SuperTask?

    fun enqueue(superRequest: SuperRequest): Long

    fun pauseDownload(taskId: Long)

    fun pauseAll()

    fun deleteDownload(taskId: Long)

    fun deleteAll()

    fun cancelAllDownload()

    fun resumeAll()

    fun resumeDownload(taskId: Long)

    fun resumeDownloadByReConnect(taskId: Long)

    fun autoResumePaused()
}
