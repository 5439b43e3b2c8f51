package com.miui.global.engine.engine.instance

import functions.MessageProvider

/**
 * A null throwable message is printed as the word null.
 */
class InitFailMessage(private val t: Throwable) : MessageProvider {
    override fun invoke()= "init-onFail: "+t.message
}
