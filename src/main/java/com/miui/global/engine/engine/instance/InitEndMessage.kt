package com.miui.global.engine.engine.instance

import functions.MessageProvider

/**
 * Timestamp is read at invoke time, so it marks when the log text is built.
 */
object InitEndMessage : MessageProvider {
    override fun invoke()=  "init-end: "+System.currentTimeMillis()
}
