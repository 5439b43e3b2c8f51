/*
 * Static navigation entry with tag, resources, intent URI and feature checks.
 */
package io.branch.search.sesame_lite.internal

private data class StaticNav(
        val idTag: String,
        val labelRes: Int,
        val iconRes: Int,
        val intentUri: String,
        val featureCheck: Array<String>
)
