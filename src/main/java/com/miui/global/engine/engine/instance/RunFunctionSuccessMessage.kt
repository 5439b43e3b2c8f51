/*
 * Builds the function success log text, which begins with a literal double quote.
 */
package com.miui.global.engine.engine.instance


    class RunFunctionSuccessMessage(val result: String):() -> String{
        override fun invoke()="\"run: script onSuccess: "+ result
    }
