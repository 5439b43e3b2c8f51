/*
 * Parses the resolved 'value' as a Long and rejects non-String input with
 * IllegalArgumentException.
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

class StringToLongAction : WorkflowStep {
    override val name = "builtins/StringToLongAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        val value = context.resolve("value")
        require(value is String) { "Value ($value) must be a String" }

        // Empty, non-numeric or out-of-range text, such as "12a" or "9223372036854775808", throws
        // NumberFormatException.
        return value.toLong()
    }
}
