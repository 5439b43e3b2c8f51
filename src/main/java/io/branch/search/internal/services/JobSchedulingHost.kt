/*
 * Scheduling contract implemented by BranchJobManager; by default the prerequisite always returns
 * true, so scheduling goes ahead unconditionally.
 */
package io.branch.search.internal.services

import io.branch.search.internal.offlinemode.OfflineModeController

internal interface JobSchedulingHost {
    fun getOfflineManager(): OfflineModeController
    fun schedule(job: JobSpec, prerequisite: BranchJobManager.() -> Boolean = { true })
    fun isOffline(): Boolean
}
