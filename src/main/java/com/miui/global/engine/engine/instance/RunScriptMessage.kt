package com.miui.global.engine.engine.instance

import functions.MessageProvider

/**
 * Logs the whole script text, so long scripts give long log lines.
 */
class RunScriptMessage(private val script: String):MessageProvider{
    override fun invoke()="run: script $script"
}
