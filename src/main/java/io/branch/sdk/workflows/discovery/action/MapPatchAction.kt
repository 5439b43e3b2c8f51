/*
 * Builds a new map from map with patch applied. Keys that patch lacks are copied as they are. Keys
 * present in patch take the patch value, are dropped under deleteNulls when that value is null, or
 * are replaced by the value's entries when listed in spread and the value is a Map. With
 * includeNotInMap, keys found only in patch are added by the same spread rule.
 */
package io.branch.sdk.workflows.discovery.action

import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowStep

internal class MapPatchAction : WorkflowStep {

    override val name: String = "builtins/MapPatchAction"

    override suspend fun execute(context: WorkflowContext): Any {
        val map = context.resolve("map") as? Map<String, Any?> ?: throw IllegalArgumentException("Required argument 'map' returned null")
        val patch = context.resolve("patch") as? Map<String, Any?> ?: throw IllegalArgumentException("Required argument 'patch' returned null")
        val spread = context.resolve("spread") as? List<String> ?: emptyList()
        val deleteNullKeys = context.resolve("deleteNulls") as? Boolean ?: false
        val addAbsentKeys = context.resolve("includeNotInMap") as? Boolean ?: false
        val result = mutableMapOf<String, Any?>()
        map.forEach { (key, value) ->
            if (!patch.containsKey(key)) {
                result[key] = value
            } else {
                val patchedValue = patch[key]
                // With deleteNulls, map {a:1} patched by {a:null} gives {}; without it, it gives
                // {a:null}.
                if (deleteNullKeys && patchedValue == null) {
                    // do nothing
                } else if (spread.contains(key) && patchedValue is Map<*, *>) {
                    // The spread key itself is not kept. For example, map {a:1, b:0} with patch
                    // {b:{c:2}} and spread [b] gives {a:1, c:2}.
                    result.putAll(patchedValue as Map<String, Any?>)
                } else {
                    result[key] = patchedValue
                }
            }
        }
        // This checks both the result and the source map. Keys dropped by deleteNulls stay dropped,
        // because keys of the source map were already handled above.
        if (addAbsentKeys) {
            patch.forEach { (key, value) ->
                if (!result.containsKey(key) && !map.containsKey(key)) {
                    if (spread.contains(key) && value is Map<*, *>) {
                        result.putAll(value as Map<String, Any?>)
                    } else {
                        result[key] = value
                    }
                }
            }
        }
        return result

    }
}
