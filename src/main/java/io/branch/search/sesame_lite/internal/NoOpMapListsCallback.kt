/*
 * Callback taking a map and two string lists that ignores them, for callers needing a
 * three-argument function.
 */
package io.branch.search.sesame_lite.internal

/**
 * No-op callback.
 */
internal object NoOpMapListsCallback : Function3<Map<String, Int>, List<String>, List<String>, Unit> { // ktlint-disable max-line-length

    override fun invoke(p1: Map<String, Int>, p2: List<String>, p3: List<String>) {
        // no-op
    }
}
