/*
 * Builds the init-end log text, with the current epoch millis read at each invoke.
 */
package com.miui.global.engine.engine.instance


object InitEndMessage : () -> String {
    override fun invoke()=  "init-end: "+System.currentTimeMillis()
}
