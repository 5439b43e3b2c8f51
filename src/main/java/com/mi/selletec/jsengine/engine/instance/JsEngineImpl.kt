/*
 * Wraps a JavaScript sandbox and isolate, running each script by blocking on its future and
 * logging the status and elapsed time. The caller must set the lateinit fields before use.
 * loadScripts evaluates one main script, then passes each non-null extra script to runScriptSync.
 * A dead-sandbox failure makes reinitIfDead close everything, ask the view model in v8Context to
 * build a new engine, and set isDead, so later calls return at once.
 */
package com.mi.selletec.jsengine.engine.instance

import android.util.Log
import androidx.javascriptengine.JavaScriptIsolate
import androidx.javascriptengine.JavaScriptSandbox
import androidx.javascriptengine.SandboxDeadException
import com.google.common.util.concurrent.ListenableFuture
import com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel.JSSortViewModel
import eventlog.JsEngineEventLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.withContext

class JsEngineImpl {
    lateinit var jsSandboxFuture: ListenableFuture<*>
    lateinit var jsSandBox: JavaScriptSandbox
    lateinit var jsIsolate: JavaScriptIsolate
    lateinit var futureIsolate: ListenableFuture<JavaScriptIsolate>
    private var scope: CompletableDeferred<Unit>? = null

    /**
     * Once true, scripts are skipped and re-creation is not repeated.
     */
    private var isDead = false
    /**
     * Must be a JSSortViewModel, because reinitIfDead casts it.
     */
    var v8Context: Any? = null

    suspend fun runAsync(): Result<JavaScriptIsolate> {
        val job = CompletableDeferred<Unit>()
        val isolateFuture = futureIsolate
        return withContext(job) {
            // Blocks the current thread until the isolate future completes, and returns any
            // exception as a failed Result.
            runCatching { isolateFuture.get() }
        }
    }

    fun close() {

        // Cancels first, then closes the sandbox and isolate. Any exception, including an unset
        // lateinit field, skips the remaining steps and is logged as a failure.
        runCatching {
            jsSandboxFuture.cancel(true)
            jsSandBox.close()
            jsIsolate.close()


        }.also {
            if (it.isSuccess) {             JsEngineEventLogger.instance.logCloseEngine(1)
            }

        }.onFailure {
            JsEngineEventLogger.instance.logCloseEngine(message = it.message)

        }
    }

    // Hands re-creation over to the view model and marks this instance as dead.
    fun reinitIfDead() {
        // Only the first dead-sandbox failure gets past this guard.
        if (isDead) {
            return
        }
        Log.d("JsEngine", "engine dead, need re init")
        close()
        scope = CompletableDeferred()
        v8Context?.let {
            JSSortViewModel.initEngine(it as JSSortViewModel)
        }


        isDead = true
    }

    fun loadScripts(js: String, vararg jsArray: String?) {
        if (isDead) {
            return
        }

        var consumeTime = -1L
        runCatching {
            val startTime = System.currentTimeMillis()

            val future = jsIsolate.evaluateJavaScriptAsync(js)
            // Blocks until evaluation ends. An error arrives wrapped, so the handler below checks
            // its cause.
            future.get()
            consumeTime = System.currentTimeMillis() - startTime
        }.also {
            Log.d("JsEngine", "load js content cost Time: $consumeTime ms")

        }.also {
            if (it.isSuccess) {
                // Extra scripts run only after the main script succeeds, and their results are
                // discarded.
                jsArray.forEach {
                    if (it != null) {
                        runScriptSync(it)
                    }

                }
                JsEngineEventLogger.instance.logLoadJs(1, consumeTime, "")

            }

        }.onFailure {
            if (it.cause is SandboxDeadException) {
                reinitIfDead()
            }
            JsEngineEventLogger.instance.logLoadJs(0, consumeTime, it.message)
        }
    }

    fun runScriptSync(function: String): String {
        if (isDead) {
            return ""
        }

        var result = ""
        var consumeTime = -1L
        runCatching {
            val startTime = System.currentTimeMillis()
            val future3 = jsIsolate.evaluateJavaScriptAsync(function)
            // A non-string result throws here, so result stays empty.
            result = (future3.get() as String).toString()
            consumeTime = System.currentTimeMillis() - startTime
        }.also {
            if (it.isSuccess) {
                JsEngineEventLogger.instance.logRunScript(function, 1, consumeTime, "")
            }

        }.onFailure {
            if (it.cause is SandboxDeadException) {
                reinitIfDead()
            }
            JsEngineEventLogger.instance.logRunScript(function, 0, -1L, it.message)

        }

        Log.d(
            "JsEngine",
            "run script sync: ${function},  cost time: ${consumeTime} ms， result = $result"
        )

        // Empty when the engine is dead or the call failed, the same as an empty script result.
        return result
    }

}
