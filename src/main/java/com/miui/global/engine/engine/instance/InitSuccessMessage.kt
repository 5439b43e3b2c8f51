/*
 * Builds the init success log text by appending the given result string.
 */
package com.miui.global.engine.engine.instance


class InitSuccessMessage(private val result: String) : () -> String {
    override fun invoke()= "init-onSuccess: "+ result
}
