/*
 * Turns a ready sandbox into the engine's isolate. It stores the sandbox and the isolate on the
 * engine and loads the bundled script. It then starts the init call, attaches a callback that runs
 * inline, signals initDone and returns the isolate.
 */
package com.miui.global.engine.engine.instance

import logging.Logger
import androidx.javascriptengine.JavaScriptIsolate
import androidx.javascriptengine.JavaScriptSandbox
import com.google.common.util.concurrent.Futures
import java.util.concurrent.Executor

class SetupIsolateAction(private val engine: JsEngineImpl) :(JavaScriptSandbox) -> JavaScriptIsolate {
    override fun invoke(input: JavaScriptSandbox):JavaScriptIsolate {
        // Stored before createIsolate, so the engine holds the sandbox even if isolate creation
        // throws.
        engine.sandbox = input
        engine.jsIsolate = input.createIsolate()
        // load the bundled script; empty when no asset manager is available
        val jsContent =
            engine.mContext.assets?.open("search_sort/main.js")?.use { stream -> stream.run {
                val length = available()
                val buffer = ByteArray(length)
                read(buffer)
                return@run String(buffer, charset("UTF-8"))
            } } ?: ""
        engine.jsIsolate.evaluateJavaScriptAsync(jsContent)
        Logger.log("JsEngine", InitStartMessage)
        val initFuture = engine.jsIsolate.evaluateJavaScriptAsync(
            "init(\"{\\\"w1\\\":2.0,\\\"w2\\\":0.2,\\\"w3\\\":0.4,\\\"w4\\\":1.0,\\\"w5\\\":2.0,\\\"w6\\\":3.0}\")"
        )
        Futures.addCallback(
            initFuture,
            SetupCallback(),
            SetupExecutor()
        )
        // Reached right after the init call is queued, without waiting for initFuture to complete.
        engine.initDone.T(Unit)
        return engine.jsIsolate
    }
    // runs the callback directly on the completing thread
    private class SetupExecutor : Executor {
        override fun execute(runnable: Runnable) {
            runnable.run()
        }
    }
}
