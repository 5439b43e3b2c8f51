/*
 * Passes each item upstream only when the predicate accepts it; assign both fields before the
 * first emit.
 */
package io.branch.workfloworchestration.builtins

import kotlinx.coroutines.flow.FlowCollector

class FilterCollector : FlowCollector<Any?> {
    lateinit var upstream: FlowCollector<Any?>
    internal lateinit var predicate: LoopActionContext

    override suspend fun emit(value: Any?) {
        val matches = predicate.invokeWithItem(value)
        // A null or false result drops the item.
        if (matches == true) {
            upstream.emit(value)
        }
    }
}
