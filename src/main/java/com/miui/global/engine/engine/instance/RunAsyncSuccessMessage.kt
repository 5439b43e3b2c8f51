package com.miui.global.engine.engine.instance

import functions.MessageProvider

    /**
     * Result is fixed at construction; the text is built only when invoked.
     */
    class RunAsyncSuccessMessage(val result:String): MessageProvider {
        override fun invoke()="\"run: script onSuccess: "+result
    }
