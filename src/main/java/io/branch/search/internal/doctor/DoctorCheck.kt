package io.branch.search.internal.doctor

import io.branch.search.doctor.HealthRecord
import io.branch.search.internal.util.BranchAppContext

/**
 * One named check of the SDK doctor; runCheck suspends and reports the check's health record.
 */
internal interface DoctorCheck {

    val name: String

    suspend fun runCheck(appContext: BranchAppContext): HealthRecord
}
