/*
 * Three-argument callback that ignores its string and both lists and returns Unit.
 */
package io.branch.search.sesame_lite.internal

/**
 * No-op callback.
 */
internal object NoOpStringListsCallback : Function3<String, List<String>, List<String>, Unit> {

    override fun invoke(p1: String, p2: List<String>, p3: List<String>) {
        // no-op
    }
}
