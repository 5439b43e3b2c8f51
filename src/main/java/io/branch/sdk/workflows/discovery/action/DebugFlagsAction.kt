/*
 * A workflow step that looks up an optional "query" string in DebugLinkHandler.commands. If a
 * command matches, the step removes, adds or flips that command's features in the handler's
 * listeners collection. In every case it returns a map from each BranchDebug.Feature name to
 * whether that feature is currently in listeners.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.sdk.workflows.discovery.api.action.delegate.BranchDebug
import io.branch.sdk.workflows.discovery.api.action.delegate.DebugLinkDelegate
import io.branch.sdk.workflows.discovery.debug.DebugLinkHandler
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

internal class DebugFlagsAction(
    private val delegate: DebugLinkDelegate
) : WorkflowStep {
    override val name: String = "DebugFlagsAction"
    override suspend fun execute(context: WorkflowContext): Any {
        val query = context.resolve("query") as? String
        query?.let {
            // This cast requires the delegate to be a DebugLinkHandler; any other
            // DebugLinkDelegate throws ClassCastException here.
            val handler = delegate as DebugLinkHandler
            val command = DebugLinkHandler.commands[it]
            if (command != null) {
                val enabled = handler.listeners
                // Mode 0 disables the command's features, 1 enables them, anything else toggles each one
                when (command.kind) {
                    0 -> enabled.removeAll(command.features)
                    1 -> enabled.addAll(command.features)
                    else -> for (feature in command.features) {
                        if (enabled.contains(feature)) {
                            enabled.remove(feature)
                        } else {
                            enabled.add(feature)
                        }
                    }
                }
            }
        }
        // Features absent from listeners still appear in the result, mapped to false.
        return BranchDebug.Feature.values().associate { feature ->
            feature.name to (delegate as DebugLinkHandler).listeners.contains(feature)
        }
    }
}
