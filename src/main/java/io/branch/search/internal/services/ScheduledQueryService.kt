/*
 * Runs the scheduled query job, which resets search caches and keeps itself recurring. After
 * checks for a BranchSearch instance and the crash loop cap, a coroutine cancels the non-ping
 * jobs, resets the caches, finishes this job without a reschedule and schedules a new
 * ScheduledQueryJobSpec one hour out.
 */
package io.branch.search.internal.services

import android.app.job.JobParameters
import io.branch.search.internal.BranchException
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.interfaces.SearchSessionHelper
import io.branch.search.internal.util.AppScopes
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.hours

internal class ScheduledQueryService : BranchJobService() {

    private val tag = "ScheduledQueryService"

    override fun runJob(params: JobParameters): Boolean {
        val branchSearch = BranchSearch.getInstance()
        // With no BranchSearch instance yet, the job is finished with a reschedule request.
        if (branchSearch == null) {
            finishJob(params, true)
            return true
        }
        val context = branchSearch.createSearchContext()

        // While the crash loop cap would report a loop with no startups at all (a cap of zero or
        // less), the job only logs, and no later run is scheduled.
        if (context.configuration.remote.crashLoopDetectionCap <= 0) {
            context.analytics.logMessage("ScheduledQueryService.onJobStart", BranchException.EmptyBranchException().describe())
            return false
        }

        AppScopes.scope.launch(AppScopes.dispatcher) {
            try {
                branchSearch.localInterface!!.services.cancelNonPingJobs()
                SearchSessionHelper.resetCaches(branchSearch)
                finishJob(params, false)
                // Scheduling follows cancelNonPingJobs, so the new job is not among those
                // cancelled; one hour is 3,600,000 ms.
                branchSearch.localInterface!!.services.schedule(JobSpec.ScheduledQueryJobSpec(1.hours.inWholeMilliseconds))
            } catch (e: Exception) {
                // On an exception the error is logged and the job is finished without a
                // reschedule, and this run schedules no new query job.
                AnalyticsLogger.logError("ScheduledQueryService.onStartJob", e)
                finishJob(params, false)
            }
        }
        return true
    }

    override fun stopJob(params: JobParameters): Boolean {
        params.toString()
        return true
    }
}
