package com.miui.global.engine.engine.instance

import functions.MessageProvider

/**
 * Result is appended as given; an empty result leaves only the prefix.
 */
class InitSuccessMessage(private val result: String) : MessageProvider {
    override fun invoke()= "init-onSuccess: "+ result
}
