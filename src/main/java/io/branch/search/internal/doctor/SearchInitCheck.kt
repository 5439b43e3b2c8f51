/*
 * Reports whether a BranchSearch instance exists, by polling a probe through
 * PollingUtils.pollUntilResult with 3000 as the limit argument.
 */
package io.branch.search.internal.doctor

import io.branch.search.doctor.HealthRecord
import io.branch.search.doctor.HealthStatus
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.util.BranchAppContext

internal class SearchInitCheck : DoctorCheck {
    override val name = "Branch Search instance init"

    override suspend fun runCheck(appContext: BranchAppContext): HealthRecord {
        val result = PollingUtils.pollUntilResult(SearchInitProbe, 3000)
        // Any non-null instance counts as initialized.
        return if (result != null) {
            HealthRecord(HealthStatus.SUCCESS, "Branch search instance initialized")
        } else {
            HealthRecord(HealthStatus.ERROR, "Branch search instance was not created")
        }
    }

    /**
     * The probe returns the current instance, or null when none exists.
     */
    private object SearchInitProbe : () -> BranchSearch? {
        override fun invoke() = BranchSearch.getInstance()
    }
}
