package com.xiaomi.downloader.service

/**
 * The per-task counts are vars, and polish4RangeSupport reads them when it runs, so a change
 * affects only tasks set up afterwards.
 */
class DownloadConfig {
    companion object{
        const val MIN_PROGRESS_TIME = 1000L

        // totally work thread count: MAX_RUNNING_TASK_COUNT * allow running thread
        const val MAX_RUNNING_TASK_COUNT = 2

        const val KEEP_ALIVE_SECONDS = 30L

        /** The max thread count of single download task */
        var THREAD_COUNT_PER_TASK = 3

        /** The max fragment count of single download task */
        var FRAGMENT_COUNT_PER_TASK = 3

        // total max allow running thread count
        var CORE_THREAD_SIZE = 3 * 2
    }
}
