/*
 * Checks that every item passes isPair, then turns the "first" and "second" values of each map
 * into one entry of the result, keeping nulls.
 */
package io.branch.workfloworchestration.prelude.collection

internal suspend fun PairsFromMaps(maps: List<Any?>): Map<Any?, Any?> {
    maps.all {
        if (!it.isPair()) {
            throw IllegalArgumentException("All arguments must be pair")
        }

        true
    }

    // mapOf keeps the last value when the same first appears more than once.
    return mapOf(*maps.map {
        val map = it as Map<*, *>

        val first = map["first"]
        val second = map["second"]

        first to second
    }.toTypedArray())
}
