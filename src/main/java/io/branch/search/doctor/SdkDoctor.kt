package io.branch.search.doctor

import android.content.Context

/**
 * Contract for all doctor checkers.
 */
internal interface SdkDoctor {

    /**
     * Run the checks.
     *
     * @param context    app context for running the check
     * @return the [DoctorSummary] container with results
     */
    suspend fun check(context: Context): DoctorSummary
}
