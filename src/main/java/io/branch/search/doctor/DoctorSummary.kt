package io.branch.search.doctor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Container for check summary.
 *
 * @param healthStatus   the overall health of this check.
 * @param summary        check data for each check.
 */
@Parcelize
class DoctorSummary(
    val healthStatus: HealthStatus,
    val summary: List<DoctorCheckData>
) : Parcelable {

    /**
     * Merge two instances of [HealthStatus]. The more severe status wins.
     *
     * @param status1   the first status
     * @param status2   the second status
     * @return the merged status
     */
    private fun mergeStatus(status1: HealthStatus, status2: HealthStatus): HealthStatus {
        // Severity is decided explicitly, not by enum order: ERROR beats WARNING, which beats
        // SUCCESS. For example, WARNING plus SUCCESS gives WARNING.
        return when {
            status1 == HealthStatus.ERROR || status2 == HealthStatus.ERROR -> HealthStatus.ERROR
            status1 == HealthStatus.WARNING || status2 == HealthStatus.WARNING -> HealthStatus.WARNING
            else -> HealthStatus.SUCCESS
        }
    }

    /**
     * Summary merge operation.
     *
     * @param other another DoctorSummary
     * @return the resulting merged DoctorSummary
     */
    operator fun plus(other: DoctorSummary): DoctorSummary {
        // The check lists are joined in order, this summary's first. Duplicates are kept and
        // neither input changes.
        return DoctorSummary(
            healthStatus = mergeStatus(this.healthStatus, other.healthStatus),
            summary = this.summary + other.summary
        )
    }
}
