package com.miui.global.engine.engine.instance

import functions.MessageProvider

    /**
     * Same text as the async failure message; a null message prints as null.
     */
    class RunFunctionFailMessage(val e:Throwable):MessageProvider{
        override fun invoke()="\"run: script onFail: "+e.message
    }
