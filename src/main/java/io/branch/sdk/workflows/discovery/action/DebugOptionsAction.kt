/*
 * A workflow step that registers debug options described in the context's "options" list with a
 * DebugOptionManager. It then passes the optional "query" string to the manager's updateState and
 * returns the manager's optionsByKey map. A spec becomes a DebugOptionImpl only if it has string
 * "key" and "type" entries and the type is "str" or "bool"; other specs are dropped silently. All
 * registration runs before updateState is called.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.ResultDelegate
import io.branch.sdk.workflows.discovery.debug.DebugOptionImpl
import io.branch.sdk.workflows.discovery.debug.DebugOptionManager
import io.branch.workfloworchestration.core.FuncValue
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep
import debugoption.TextType
import debugoption.ToggleType

internal class DebugOptionsAction(
    private val delegate: ResultDelegate
) : WorkflowStep {
    override val name: String = "DebugOptionsAction"

    @Suppress("UNCHECKED_CAST")
    override suspend fun execute(context: WorkflowContext): Any {
        val query = context.resolve("query") as? String
        val options = context.resolve("options") as? List<Map<String, Any?>>
        options?.let {
            val opts = it.mapNotNull { optionSpec ->
                try {
                    // A missing or non-string key or type throws here, and the catch below turns
                    // that into a skipped spec.
                    val key = optionSpec["key"] as String
                    val type = optionSpec["type"] as String
                    val description = optionSpec["description"] as? String
                    val transformation = optionSpec["transformation"] as? FuncValue
                    val initial = optionSpec["default"]

                    // Example: type "int" gives null, so the elvis returns null from the lambda
                    // and the spec is skipped without an exception.
                    val baseOption = when (type) {
                        "str" -> TextType
                        "bool" -> ToggleType
                        else -> null
                    } ?: return@mapNotNull null

                    return@mapNotNull DebugOptionImpl(
                        key = key,
                        description = description,
                        type = baseOption,
                        transformation = transformation,
                        defaultValue = initial,
                    )
                } catch (_: Exception) {
                }
                // Reached only after an exception, so a failing spec yields null and mapNotNull
                // filters it out.
                null
            }
            val manager = delegate as DebugOptionManager
            // Options already registered under the same key keep their current value
            for (option in opts) {
                val values = manager.optionsByKey
                // If the same key appears twice in one list, only the first spec is registered,
                // because its put makes containsKey true for the second.
                if (!values.containsKey(option.key)) {
                    values.put(option.key, option.defaultValue)
                    // The default value goes into optionsByKey and the option into
                    // registeredOptions together, so within this loop a key is added to both or to
                    // neither.
                    manager.registeredOptions.add(option)
                }
            }
        }
        query?.let {
            (delegate as DebugOptionManager).updateState(it)
        }
        // Returned even when both inputs are absent, in which case it holds whatever the manager
        // already had.
        return (delegate as DebugOptionManager).optionsByKey
    }
}
