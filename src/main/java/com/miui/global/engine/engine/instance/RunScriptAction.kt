/*
 * Logs the script under the JsEngine tag, then starts evaluating it in the given isolate and
 * returns that pending result future unchanged.
 */
package com.miui.global.engine.engine.instance

import logging.Logger
import androidx.javascriptengine.JavaScriptIsolate
import com.google.common.util.concurrent.ListenableFuture

class RunScriptAction (private val script:String):(JavaScriptIsolate) -> ListenableFuture<String> {
    override fun invoke(isolate: JavaScriptIsolate): ListenableFuture<String> {
        Logger.log("JsEngine", RunScriptMessage(script))
       return  isolate.evaluateJavaScriptAsync(script)
    }
}
