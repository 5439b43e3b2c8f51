package io.branch.search.doctor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A record for a check in SDK Doctor.
 *
 * @param status        the status of the check.
 * @param doctorCheck   the doctor check, if any.
 */
@Parcelize
class HealthRecord(
    val status: HealthStatus,
    val doctorCheck: String? = null
) : Parcelable
