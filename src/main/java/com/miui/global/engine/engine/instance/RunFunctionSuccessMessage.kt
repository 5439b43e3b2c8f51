package com.miui.global.engine.engine.instance

import functions.MessageProvider

    /**
     * Same text as the async success message, built only when invoked.
     */
    class RunFunctionSuccessMessage(val result: String):MessageProvider{
        override fun invoke()="\"run: script onSuccess: "+ result
    }
