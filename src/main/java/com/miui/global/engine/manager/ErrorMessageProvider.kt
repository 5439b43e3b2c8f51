/*
 * Wraps a fixed, possibly null error message as a function returning it on every call.
 */
package com.miui.global.engine.manager


internal class ErrorMessageProvider(private val errorMsg: String?) : () -> String? {
    override fun invoke(): String? {
        return errorMsg
    }
}
