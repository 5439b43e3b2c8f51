/*
 * Runs one engine formatMessage call for JsEngineExecutor.evaluate, storing the result in
 * resultRef before completing future so the waiting caller can read it.
 */
package app.jsengine

import kotlin.jvm.internal.Ref
import java.util.concurrent.CompletableFuture

class EngineCallTask(
    val resultRef: Ref.ObjectRef<String?>,
    val engine: JsEngineExecutor,
    val script: String,
    val args: Array<out Any?>,
    val future: CompletableFuture<String?>
) : () -> Unit {
    override fun invoke() {
        val result = engine.engine.formatMessage(script, *args)
        resultRef.element = result
        future.complete(result)
    }
}
