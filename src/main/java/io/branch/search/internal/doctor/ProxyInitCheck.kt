/*
 * Reports whether BranchSearchProxy becomes initialized, by polling a probe through
 * PollingUtils.pollUntilResult with 3000 as the limit argument.
 */
package io.branch.search.internal.doctor

import io.branch.search.doctor.HealthRecord
import io.branch.search.doctor.HealthStatus
import io.branch.search.internal.multiprocess.BranchSearchProxy
import io.branch.search.internal.util.BranchAppContext

internal class ProxyInitCheck : DoctorCheck {
    override val name = "Branch Search instance init"

    override suspend fun runCheck(appContext: BranchAppContext): HealthRecord {
        // takeIf turns false into null, so the probe yields only true or null.
        val result = PollingUtils.pollUntilResult({ ProxyInitProbe().takeIf { it } }, 3000)
        // Only an explicit true counts as success; null reports ERROR.
        return if (result == true) {
            HealthRecord(HealthStatus.SUCCESS, "Branch proxy initialized")

        } else {
            HealthRecord(HealthStatus.ERROR, "Branch proxy instance was not created")
        }
    }

    /**
     * A stateless object reused by the polling function.
     */
    private object ProxyInitProbe : () -> Boolean {
        override fun invoke() = BranchSearchProxy.isInitialized
    }
}
