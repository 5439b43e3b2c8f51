package com.miui.global.engine.engine.instance

import functions.MessageProvider

/**
 * Single shared instance, since the text takes no input and never changes.
 */
object EngineDeadMessage: MessageProvider {
    override fun invoke()= "engine dead, need re init"
}
