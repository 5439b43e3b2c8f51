/*
 * Declares the list of checks an SdkDoctor runs, plus a Runner that executes them. Checks run one
 * after another, in list order, inside the caller's coroutine. Their statuses are then folded into
 * one DoctorSummary.
 */
package io.branch.search.internal.doctor

import android.content.Context
import io.branch.search.doctor.DoctorCheckData
import io.branch.search.doctor.DoctorSummary
import io.branch.search.doctor.HealthStatus
import io.branch.search.doctor.SdkDoctor
import io.branch.search.internal.util.BranchAppContext

internal interface DoctorChecks : SdkDoctor {

    val checks: List<DoctorCheck>

    object Runner {
        @JvmStatic
        suspend fun runChecks(doctorChecks: DoctorChecks, context: Context): DoctorSummary {
            val appUtil = BranchAppContext(context)

            // map runs each suspending check to completion before starting the next.
            val results = doctorChecks.checks.map { check ->
                DoctorCheckData(check.name, check.runCheck(appUtil))
            }

            // Precedence is ERROR over WARNING over SUCCESS, so [SUCCESS, WARNING] gives WARNING.
            val status: HealthStatus = when {
                results.any { it.record.status == HealthStatus.ERROR } -> HealthStatus.ERROR
                results.any { it.record.status == HealthStatus.WARNING } -> HealthStatus.WARNING
                // An empty check list passes all() and yields SUCCESS; any other mix falls through
                // to ERROR.
                results.all { it.record.status == HealthStatus.SUCCESS } -> HealthStatus.SUCCESS
                else -> HealthStatus.ERROR
            }

            return DoctorSummary(status, results)
        }
    }
}
