package io.branch.search.internal.services

import io.branch.search.internal.offlinemode.OfflineModeProvider

internal interface JobSchedulingHost {
    fun getOfflineManager(): OfflineModeProvider
    /**
     * By default the prerequisite always passes, so scheduling proceeds.
     */
    fun schedule(job: JobSpec, prerequisite: BranchJobManager.() -> Boolean = { true })
    fun isOffline(): Boolean
}
