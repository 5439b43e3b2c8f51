package io.branch.search.internal.multiprocess

import ipc.BranchSearchServiceStub

internal class BranchSearchBinder : BranchSearchServiceStub() {

    init {
        // Lets queryLocalInterface with this descriptor return the binder itself to callers in the
        // same process.
        attachInterface(this, "io.branch.search.service.IBranchSearchService")
    }
}
