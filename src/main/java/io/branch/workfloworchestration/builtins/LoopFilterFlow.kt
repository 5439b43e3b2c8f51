/*
 * Passes an item downstream only when running the loop workflow on it gives exactly true.
 */
package io.branch.workfloworchestration.builtins

import kotlinx.coroutines.flow.FlowCollector

internal class LoopFilterFlow : FlowCollector<Any?> {
    lateinit var upstream: FlowCollector<Any?>
    lateinit var loopContext: LoopActionContext

    override suspend fun emit(value: Any?) {
        val result = loopContext.invokeWithItem(value)
        // Values such as "true" or 1 are not equal to true, so they drop the item.
        if (result == true) {
            upstream.emit(value)
        }
    }
}
