/*
 * Replaces each item with the loop workflow's result for it and emits that result downstream, one
 * item at a time and in order.
 */
package io.branch.workfloworchestration.builtins

import kotlinx.coroutines.flow.FlowCollector

internal class LoopMapFlow : FlowCollector<Any?> {
    lateinit var upstream: FlowCollector<Any?>
    lateinit var loopContext: LoopActionContext

    override suspend fun emit(value: Any?) {
        val result = loopContext.invokeWithItem(value)
        upstream.emit(result)
    }
}
