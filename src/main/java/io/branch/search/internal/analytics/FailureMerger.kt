/*
 * Folds a JSON event into a collection. For the key "failures", an event whose source and message
 * match an existing entry is not added. Instead, "count" is raised in that entry's extras.
 */
package io.branch.search.internal.analytics

import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import org.json.JSONObject

/**
 * Merges [JSONObject] in [MutableCollection] failures by its json's source and message
 */
internal fun failureCompressionAlgo(
    key: String,
    currentValues: MutableCollection<Any?>,
    nextValue: JSONObject
): MutableCollection<Any?> {
    if (key == "failures") {
        try {
            val source = nextValue.opt("source")
            val message = nextValue.opt("message")
            // opt gives null for a missing field, so two events that both lack source and message
            // also match. On the first duplicate, a missing count defaults to 1 and becomes 2.
            currentValues.firstOrNull { ev ->
                with(ev as JSONObject) {
                    opt("source") == source && opt("message") == message
                }
            }?.let { ev ->
                with(ev as JSONObject) {
                    val extras = optJSONObject("extras") ?: JSONObject()
                    extras.put("count", extras.optInt("count", 1) + 1)
                    put("extras", extras)
                }
            } ?: run {
                currentValues.add(nextValue)
            }
        } catch (exception: Exception) {
            BranchLogger.error(LogCategory.Others, exception)
        }
    } else {
        currentValues.add(nextValue)
    }
    return currentValues
}
