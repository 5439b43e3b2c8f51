package com.xiaomi.downloader.service

/**
 * The commands DownloadService takes, sent as the int value of the "command_type" extra.
 */
enum class COMMAND(val value: Int) {
    START(0),
    RESUME(1),
    RESUME_BY_RECONNECT(2),
    PAUSE(3),
    DELETE(4),
    PAUSE_ALL(5),
    RESUME_ALL(6),
    DELETE_ALL(7)
}
