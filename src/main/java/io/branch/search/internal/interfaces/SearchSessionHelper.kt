/*
 * Clears the given BranchSearch's cache store through its clearAll method.
 */
package io.branch.search.internal.interfaces

import io.branch.search.internal.BranchSearch

internal object SearchSessionHelper {
    @JvmStatic
    fun resetCaches(branchSearch: BranchSearch) {
        branchSearch.cacheStore.clearAll()
    }
}
