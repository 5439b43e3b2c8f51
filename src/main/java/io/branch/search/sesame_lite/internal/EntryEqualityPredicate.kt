package io.branch.search.sesame_lite.internal

import kotlin.collections.Map

/**
 * Matches map entries whose key equals their value.
 */
internal object EntryEqualityPredicate : ((Map.Entry<*, *>) -> Boolean) {

    override fun invoke(entry: Map.Entry<*, *>): Boolean {
        // Two null values compare equal, so such an entry matches.
        return entry.key == entry.value
    }
}
