/*
 * Pairs a foreground flag, false by default, with an optional, reassignable SuperTask.
 */
package com.mi.globalminusscreen.valvalor.service

import com.mi.globalminusscreen.valvalor.database.SuperTask

data class ForegroundTask(
    val needForeground: Boolean = false,
    var superTask: SuperTask? = null
) {}
