/*
 * Runs JavaScript in an androidx.javascriptengine sandbox through one isolate: it loads scripts
 * into it and calls named JS functions synchronously for their string results. init blocks until
 * the sandbox connects, creates the isolate and completes initDeferred. sendFile and setName read
 * script text from a file or an asset and pass it to loadScript. formatMessage builds a call
 * expression with quoted string arguments and evaluates it. When an evaluation fails with a
 * SandboxDeadException cause, reinit tears the engine down, replaces initDeferred, notifies
 * JSSortVM and sets isDead, so loads and calls are skipped until init runs again; each step
 * reports its outcome and elapsed time to PerfReporter.
 */
package com.mi.selletec.jsengine.engine.instance

import app.util4.Logger2
import android.content.Context
import androidx.javascriptengine.JavaScriptIsolate
import androidx.javascriptengine.JavaScriptSandbox
import androidx.javascriptengine.SandboxDeadException
import app.metrics3.PerfReporter
import app.util.AppUtils
import app.util5.GenericWrapper
import com.mi.selletec.ui.globalsearch.searchPage.sort.viewmodel.JSSortVM
import com.google.common.util.concurrent.ListenableFuture
import java.io.File
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.DebugLogger

private const val TAG = "JsEngine"

class JetpackEngine : DebugLogger {

    /**
     * Completed only by a successful init; reinit swaps in a fresh instance so the next init is
     * not skipped by its early return.
     */
    var initDeferred: CompletableDeferred<Unit> = CompletableDeferred()
    private lateinit var jsSandboxFuture: ListenableFuture<JavaScriptSandbox>
    private lateinit var jsSandBox: JavaScriptSandbox
    private lateinit var jsIsolate: JavaScriptIsolate
    private lateinit var futureIsolate: JavaScriptIsolate
    private var context: Context? = null
    private var listener: GenericWrapper? = null

    /**
     * Set by reinit, cleared only inside a successful init; while true, loadScript and
     * formatMessage return at once without touching the isolate.
     */
    private var isDead = false

    //region operations

    override fun init(context: Context, listener: GenericWrapper) {
        this.context = context
        this.listener = listener

        // A repeated call returns here once initDeferred is complete, yet context and listener were
        // already replaced.
        if (initDeferred.isCompleted) {
            return
        }

        var duration: Long = -1

        // get() blocks the calling thread until the sandbox connects; duration covers that wait
        // plus isolate creation and stays -1 if either step throws.
        runCatching {
            jsSandboxFuture = JavaScriptSandbox.createConnectedInstanceAsync(context)

            val currentTimeMillis = System.currentTimeMillis()
            jsSandBox = jsSandboxFuture.get()
            jsIsolate = jsSandBox.createIsolate()
            duration = System.currentTimeMillis() - currentTimeMillis

            if (jsIsolate == null) {
                throw UninitializedPropertyAccessException("jsIsolate")
            }

            // Reset before completing initDeferred, so code resumed by that completion sees a live
            // engine.
            isDead = false

            initDeferred.complete(Unit)
        }.onSuccess {
            PerfReporter.getInstance().reportInitJsEngine(1, duration)
        }.onFailure {
            if (listener != null) {
                it.message
            }
            // On failure initDeferred stays incomplete, so a later init call tries again instead
            // of returning early.
            PerfReporter.getInstance().reportInitJsEngine(0, duration, it.message)
        }
    }


    override fun sendFile(file: File) {
        val script = AppUtils.readFileText(file)
        loadScript(script)
    }

    override fun setName(context: Context, script: String) {
        val inputStream = context.assets?.open(script)
        // Sizes the buffer from available() and fills it with a single read call; use closes the
        // stream afterwards.
        val buffer = inputStream.use {
            val size = inputStream?.available() ?: "".length
            val bytes = ByteArray(size)
            inputStream?.read(bytes)
            bytes
        }
        loadScript(String(buffer, charset("UTF-8")))
    }

    private fun loadScript(script: String) {
        // After the sandbox died, scripts are dropped until init succeeds again.
        if (isDead) {
            return
        }

        var duration: Long = -1

        val loadResult = runCatching {
            val currentTimeMillis = System.currentTimeMillis()
            // get() blocks until the script finishes; errors arrive wrapped by the future, which
            // is why the failure branch inspects the cause rather than the exception itself.
            jsIsolate.evaluateJavaScriptAsync(script).get()
            duration = System.currentTimeMillis() - currentTimeMillis
        }

        Logger2.d(TAG, "load js content cost Time: $duration ms")

        loadResult.onSuccess {
            PerfReporter.getInstance().reportStatus(1, duration, "")
        }.onFailure {
            val exception = it
            // Only a dead sandbox leads to teardown; ordinary script errors are just reported.
            if (exception.cause is SandboxDeadException) {
                reinit()
            }
            PerfReporter.getInstance().reportStatus(0, duration, it.message)
        }
    }


    /**
     * Cancels the pending sandbox future, then closes the sandbox and the isolate; any exception,
     * including a lateinit field never assigned, is reported as a destroy failure.
     */
    override fun clear() {
        runCatching {
            jsSandboxFuture.cancel(true)
            jsSandBox.close()
            jsIsolate.close()
        }.onSuccess {
            PerfReporter.getInstance().reportDestroyJsEngine()
        }.onFailure {
            PerfReporter.getInstance().reportDestroyJsEngine(it.message)
        }
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun formatMessage(functionName: String, vararg args: Any?): String {

        var result = ""

        if (isDead) {
            return result
        }

        // Example: formatMessage("sort", "a'b", 3) evaluates sort('a\'b', 3); non-string arguments
        // use toString, so null is written as null.
        val message = if (args.isEmpty()) {
            "$functionName()"
        } else {
            "$functionName(${args.joinToString(", ") { (it as? String)?.let { str -> quoteJsString(str) } ?: it.toString() }})"
        }

        var duration: Long = -1

        runCatching {
            val currentTimeMillis = System.currentTimeMillis()
            val future = jsIsolate.evaluateJavaScriptAsync(message)
            // The result must be a JS string; on any failure result stays empty, so callers get an
            // empty string both when the engine is dead and when the call fails.
            result = (future.get() as String).toString()
            duration = System.currentTimeMillis() - currentTimeMillis
        }.onSuccess {
            PerfReporter.getInstance().reportFunctionCall(functionName, 1, duration, "")
        }.onFailure {
            val exception = it
            if (exception.cause is SandboxDeadException) {
                reinit()
            }
            // A failed call is reported with duration -1, whatever time had passed.
            PerfReporter.getInstance().reportFunctionCall(functionName, 0, -1, it.message)
        }

        val resultMsg = "run script sync: $functionName,  cost time: $duration ms， result = $result"

        Logger2.d(TAG, resultMsg)

        return result
    }


    private fun quoteJsString(str: String): String {
        val sb = StringBuilder("'")
        for (c in str) {
            when (c) {
                '\\' -> sb.append("\\\\")
                '\'' -> sb.append("\\'")
                '\n' -> sb.append("\\n")
                '\r' -> sb.append("\\r")
                '\u2028' -> sb.append("\\u2028")
                '\u2029' -> sb.append("\\u2029")
                else -> if (c < ' ') sb.append("\\u%04x".format(c.code)) else sb.append(c)
            }
        }
        return sb.append("'").toString()
    }

    /**
     * Tears the engine down after the sandbox died, so that it can be initialized again.
     */
    private fun reinit() {
        // Runs once per death; init must reset isDead first.
        if (isDead) {
            return
        }

        Logger2.d(TAG, "engine dead, need re init")

        clear()
        // A fresh initDeferred lets the next init pass the early return.
        initDeferred = CompletableDeferred()

        // Requires the listener's target to be a JSSortVM, which is told the engine died.
        listener?.let {
            JSSortVM.onEngineDead(it.target as JSSortVM)
        }

        isDead = true
    }

    private suspend fun runAsync(): Result<JavaScriptIsolate> {
        val dispatcher = Dispatchers.IO
        val isolate = futureIsolate
        return withContext(dispatcher) {
            runCatching { isolate }
        }
    }

    //endregion operations

}
