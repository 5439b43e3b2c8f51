package io.branch.search.doctor

/**
 * Callback for Java apps.
 */
interface SdkDoctorCallback {

    /**
     * Result of the Doctor search.
     *
     * @param summary     the merged result of checking the environment.
     */
    fun result(summary: DoctorSummary)
}
