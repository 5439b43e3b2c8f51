package com.miui.global.engine.engine.instance

import functions.MessageProvider

/**
 * Timestamp is taken each time the message is invoked, not when created.
 */
object InitStartMessage : MessageProvider {
    override fun invoke()= "init-start: "+System.currentTimeMillis()
}
