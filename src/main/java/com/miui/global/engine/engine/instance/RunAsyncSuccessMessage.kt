/*
 * Builds the script success log text, which begins with a literal double quote.
 */
package com.miui.global.engine.engine.instance


    class RunAsyncSuccessMessage(val result:String): () -> String {
        override fun invoke()="\"run: script onSuccess: "+result
    }
