package com.miui.global.engine.engine.instance

import functions.MessageProvider

    /**
     * Text is built only when invoked; a null exception message prints as null.
     */
    class RunAsyncFailMessage(val e:Throwable): MessageProvider {
        override fun invoke()="\"run: script onFail: "+e.message
    }
