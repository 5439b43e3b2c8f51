/*
 * Merges map arguments left to right, later keys winning; non-maps are skipped.
 */
package io.branch.sdk.workflows.discovery

internal suspend fun discoExtraFunction9(values: List<Any?>): Any? {
    if (values.isEmpty()) return null
    val result = mutableMapOf<Any, Any?>()
    for (map in values.filterIsInstance<Map<Any, Any?>>()) {
        result.putAll(map)
    }
    return result
}
