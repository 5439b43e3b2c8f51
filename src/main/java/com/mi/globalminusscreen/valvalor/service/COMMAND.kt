package com.mi.globalminusscreen.valvalor.service

/**
 * The command that ValvaLorManager puts in the "command_type" extra of the intent it sends to
 * DownloadService, which switches on it.
 */
enum class COMMAND(val value: Int) {
    START(0),
    RESUME(1),
    RESUME_BY_RECONNECT(2),
    PAUSE(3),
    DELETE(4),
    BATCH_PAUSE(5),
    BATCH_RESUME(6),
    BATCH_DELETE(7),
    NETWORK_CHANGED(8)
}
