/*
 * Plain record of one app usage event; @Keep stops shrinkers renaming it.
 */
package com.mi.globalminusscreen.service.screentime.extension

import androidx.annotation.Keep

@Keep
data class Event(val instanceId: Int, val packageName: String, val timeStamp: Long, val eventType: Int)
