/*
 * Validates a list of pair-like items, then copies the "first" and "second" values of each map
 * item into a string-keyed map.
 */
package io.branch.workfloworchestration.prelude.collection

internal suspend fun MapFromPairs(maps: List<Any?>): Map<String, Any> {
    maps.all {
        if (it != null && !it.isPair()) {
            throw IllegalArgumentException("All arguments must be pair or null")
        }
        true
    }

    val map = HashMap<String, Any>()

    // Non-map entries are skipped
    maps.forEach {
        if (it is Map<*, *>) {
            val key = it["first"]?.toString()
            val value = it["second"]

            // Keys go through toString, so 1 and "1" collide and the later entry wins; an entry
            // whose key or value is null is dropped.
            if (key != null && value != null) {
                map[key] = value
            }
        }
    }

    return map
}
