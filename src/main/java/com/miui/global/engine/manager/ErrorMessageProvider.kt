package com.miui.global.engine.manager

import functions.MessageProvider

/**
 * Returns the message exactly as given at construction, which may be null.
 */
internal class ErrorMessageProvider(private val errorMsg: String?) : MessageProvider<String?> {
    override fun invoke(): String? {
        return errorMsg
    }
}
