package io.branch.search.doctor

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Container for check data.
 *
 * @param checkName    the name of the check.
 * @param record       the record for the check.
 */
@Parcelize
class DoctorCheckData(
    val checkName: String,
    val record: HealthRecord
) : Parcelable
