/*
 * Suspends for the "delay" input in milliseconds and returns that input.
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep
import kotlinx.coroutines.delay

class DelayAction : WorkflowStep {
    override val name: String
        get() = "builtins/DelayAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        // Only a Long is accepted, so an Int or a missing value becomes null, causes no wait and
        // is returned as null.
        val delayTime = context.resolve("delay") as? Long
        delay(delayTime ?: 0L)
        return delayTime
    }
}
