/*
 * Builds the init-start log text, with the timestamp read at each invoke rather than once.
 */
package com.miui.global.engine.engine.instance


object InitStartMessage : () -> String {
    override fun invoke()= "init-start: "+System.currentTimeMillis()
}
