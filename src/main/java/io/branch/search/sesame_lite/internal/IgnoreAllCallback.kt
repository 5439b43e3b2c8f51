/*
 * Callback taking a string and two string lists, doing nothing.
 */
package io.branch.search.sesame_lite.internal

internal object IgnoreAllCallback : Function3<String, List<String>, List<String>, Unit> {

    override fun invoke(p1: String, p2: List<String>, p3: List<String>) {
    }
}
