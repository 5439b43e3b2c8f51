package com.xiaomi.downloader

/**
 * Told on the main thread each time the download state of the task it is registered for changes.
 */
interface RefreshListener {
    fun onRefresh(progressInfo: ProgressInfo)
}
