/*
 * Accepts an action id whose text before the first '/' is a prefix, or that starts with
 * "search-more".
 */
package io.branch.search.sesame_lite.internal

internal class SearchLinkFilter(val prefixes: Set<String>) : (String) -> Boolean {

    override fun invoke(fullActionId: String) =
        fullActionId.substringBefore('/') in prefixes ||
                fullActionId.startsWith("search-more")
}
