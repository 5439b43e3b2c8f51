/*
 * Replaces every match of the regex 'pattern' in 'string' with 'replace'; if any of the three is
 * not a String, the input comes back unchanged.
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

class StringReplaceAction : WorkflowStep {
    override val name = "builtins/StringReplaceAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        val input = context.resolve("string")
        val regex = context.resolve("pattern")
        val replacement = context.resolve("replace")

        return if (input is String && regex is String && replacement is String) {
            // The replacement string may refer to capture groups, such as "$1".
            input.replace(Regex(regex), replacement)
        } else {
            input
        }
    }
}
