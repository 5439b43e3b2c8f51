/*
 * Builds the log text naming the function script about to run.
 */
package com.miui.global.engine.engine.instance


    class RunFunctionMessage(private val function: String):() -> String{
        override fun invoke ()="run: script $function"
    }
