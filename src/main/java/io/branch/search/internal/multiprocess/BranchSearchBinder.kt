/*
 * Binder stub handed to bound clients, registered under the search service interface descriptor.
 */
package io.branch.search.internal.multiprocess

import io.branch.search.service.IBranchSearchService

internal class BranchSearchBinder : IBranchSearchService.Stub() {

    init {
        attachInterface(this, "io.branch.search.service.IBranchSearchService")
    }
}
