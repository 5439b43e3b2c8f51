/*
 * Replaces each item with the transformer's result, null included, and forwards it upstream; both
 * fields must be assigned before emitting.
 */
package io.branch.workfloworchestration.builtins

import kotlinx.coroutines.flow.FlowCollector

class MapCollector : FlowCollector<Any?> {
    lateinit var upstream: FlowCollector<Any?>
    internal lateinit var transformer: LoopActionContext

    override suspend fun emit(value: Any?) {
        val transformed = transformer.invokeWithItem(value)
        upstream.emit(transformed)
    }
}
