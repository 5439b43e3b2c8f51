package com.mi.globalminusscreen.valvalor.service

import com.mi.globalminusscreen.valvalor.database.DownloadFragment
import com.mi.globalminusscreen.valvalor.database.SuperTask

/**
 * Payload for MESSAGE_EXCEPTION.
 */
class ExceptionMsg(
    service: DownloadService,
    val task: SuperTask,
    val fragment: DownloadFragment,
    val exception: Exception
)
