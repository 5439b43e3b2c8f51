package com.xiaomi.downloader

/**
 * A task's download state as handed to its RefreshListener.
 */
data class ProgressInfo(
    val progress: Int,
    val status: String,
    val speed: Long,
    val useTime: Long,
    val reason: Int?
)
