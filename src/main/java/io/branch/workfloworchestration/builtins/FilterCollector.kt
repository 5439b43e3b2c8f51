package io.branch.workfloworchestration.builtins

import kotlinx.coroutines.flow.FlowCollector

class FilterCollector : FlowCollector<Any?> {
    lateinit var upstream: FlowCollector<Any?>
    lateinit var predicate: LoopBody

    override suspend fun emit(value: Any?) {
        val result = LoopAction.executeWithItem(predicate, value)
        val matches = result.scope.awaitResult()
        // Only a Boolean true result forwards the item. False, null or any other value drops it.
        if (matches == true) {
            upstream.emit(value)
        }
    }
}
