/*
 * Builds the log text naming the script about to run.
 */
package com.miui.global.engine.engine.instance


class RunScriptMessage(private val script: String):() -> String{
    override fun invoke()="run: script $script"
}
