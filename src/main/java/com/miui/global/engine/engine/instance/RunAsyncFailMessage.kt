/*
 * Builds the script failure log text, which begins with a literal double quote.
 */
package com.miui.global.engine.engine.instance


    class RunAsyncFailMessage(val e:Throwable): () -> String {
        override fun invoke()="\"run: script onFail: "+e.message
    }
