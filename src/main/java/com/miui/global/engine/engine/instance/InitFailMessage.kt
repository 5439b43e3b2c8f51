/*
 * Builds the init failure log text from the throwable's message, which may print as null.
 */
package com.miui.global.engine.engine.instance


class InitFailMessage(private val t: Throwable) : () -> String {
    override fun invoke()= "init-onFail: "+t.message
}
