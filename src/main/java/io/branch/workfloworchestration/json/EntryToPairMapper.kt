/*
 * Converts one map entry to a JSON field for toJsonObject.
 */
package io.branch.workfloworchestration.json

import kotlinx.serialization.json.JsonElement

internal object EntryToPairMapper : (Map.Entry<*, *>) -> Pair<String, JsonElement> {
    override fun invoke(entry: Map.Entry<*, *>): Pair<String, JsonElement> {
        // A null key becomes the string "null".
        return entry.key.toString() to toJsonElement(entry.value)
    }
}
