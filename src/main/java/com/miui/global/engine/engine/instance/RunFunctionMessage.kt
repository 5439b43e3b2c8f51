package com.miui.global.engine.engine.instance

import functions.MessageProvider

    /**
     * Uses the same "run: script" prefix as RunScriptMessage.
     */
    class RunFunctionMessage(private val function: String):MessageProvider{
        override fun invoke ()="run: script $function"
    }
