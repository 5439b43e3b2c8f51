/*
 * Runs a scheduled ping job: it reads the PING_PARAMS string that a ping JobSpec stored in the
 * job's extras and sends it through the BranchSearch network interface on the app coroutine scope.
 * The job is finished with a reschedule request when the ping fails.
 */
package io.branch.search.internal.services

import android.app.job.JobParameters
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.util.AppScopes
import io.branch.search.internal.util.BranchAppContext
import kotlinx.coroutines.launch

internal class PingService : BranchJobService() {

    override fun runJob(params: JobParameters): Boolean {

        BranchLogger.info(LogCategory.ScheduledJobRuns, "Starting PingService on ${BranchAppContext(applicationContext).getCurrentProcessName()}")

        val branch = BranchSearch.getInstance()

        // With no BranchSearch instance yet, the job is finished at once and asked to be
        // rescheduled.
        if (branch == null) {
            finishJob(params, needsReschedule = true)
            return true
        }

        // Without ping parameters the method returns false, and finishJob is not called.
        val pingParams = params.extras.getString("PING_PARAMS") ?: return false

        AppScopes.scope.launch(AppScopes.dispatcher) {
            // A failed ping or an exception asks for the job to be rescheduled
            val shouldReschedule = try {
                val result = branch.getNetworkInterface().ping(pingParams)
                result?.isSuccess != true
            } catch (e: Exception) {
                true
            }
            finishJob(params, shouldReschedule)
        }

        return true
    }

    override fun stopJob(params: JobParameters): Boolean = true

    companion object
}
