/*
 * A callable singleton that prints the given throwable's stack trace.
 */
package com.miui.global.engine.common

object TryCachePrintStackTrace : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        t.printStackTrace()
    }
}
