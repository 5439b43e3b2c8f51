package io.branch.workfloworchestration.builtins

import kotlinx.coroutines.flow.FlowCollector

class MapCollector : FlowCollector<Any?> {
    lateinit var upstream: FlowCollector<Any?>
    lateinit var transformer: LoopBody

    override suspend fun emit(value: Any?) {
        val result = LoopAction.executeWithItem(transformer, value)
        // Each result is awaited before emitting, so output order follows input order.
        val transformed = result.scope.awaitResult()
        upstream.emit(transformed)
    }
}
