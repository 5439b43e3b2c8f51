/*
 * Runs engine calls either inline or on a dedicated handler thread, and returns their string
 * result synchronously. evaluate wraps a call in an EngineCallTask and passes it to execute, which
 * posts it only when engine.isEnabled() is true, then blocks on the future and logs the call with
 * its elapsed time.
 */
package app.jsengine

import android.os.Handler
import android.os.HandlerThread
import app.dispatch2.StringBuilderUtil
import app.search.config.SafeRunnable
import com.mi.selletec.jsengine.engine.instance.JsSyncCallMessage
import com.mi.selletec.jsengine.manager.EngineType
import java.util.concurrent.CompletableFuture
import kotlin.jvm.internal.Ref
import app.kotlin.reflect.MergedUtils
import logging.DebugLogger

class JsEngineExecutor(
    val engine: DebugLogger,
    engineType: EngineType
) {
    var initialized: Boolean = false
    /**
     * Each executor starts its own thread here, and posted tasks run one at a time in the order
     * they were posted.
     */
    val handler: Handler = Handler(
        HandlerThread(StringBuilderUtil.concatTwoStrings("JsExecThread-", engineType.id)).apply { start() }.looper
    )

    fun evaluate(script: String, vararg args: Any?): String {
        val resultRef = Ref.ObjectRef<String?>()
        val start = System.currentTimeMillis()
        if (engine.isEnabled()) {
            val future = CompletableFuture<String?>()
            val task = EngineCallTask(
                resultRef = resultRef,
                engine = this,
                script = script,
                args = args,
                future = future
            )
            execute {
                try {
                    task()
                } catch (t: Throwable) {
                    // Completing with null wakes the blocked caller, which then returns an empty
                    // string; the throwable is still rethrown.
                    future.complete(null)
                    throw t
                }
            }
            // Blocks the caller until the task completes the future, so evaluate must not be
            // called on this handler's own thread.
            future.get() // 同步等待结果
        } else {
            resultRef.element = engine.formatMessage(script, *args)
        }
        val log = JsSyncCallMessage(
            script,
            args,
            @Suppress("UNCHECKED_CAST") (resultRef as Ref.ObjectRef<String>),
            System.currentTimeMillis() - start
        )
        MergedUtils.flog_d_string("JsEngineExecutor") { log().toString() }
        return resultRef.element?.toString() ?: ""
    }

    fun execute(action: () -> Unit) {
        if (!engine.isEnabled()) {
            action.invoke()
        } else {
            handler.post(SafeRunnable(action))
        }
    }

    /**
     * The name, category and engineId arguments are not read; block runs on the caller's thread
     * and its value is returned as is.
     */
    companion object {
        /**
         * Runs [block] as the search step [name] ([category]) of the engine [engineId] and gives
         * back its result (SearchScoreCalculator.logSearchSort hands in the sorted scores).
         */
        fun <T> execute(name: String, category: String, engineId: String, block: () -> T): T = block()
    }
}
