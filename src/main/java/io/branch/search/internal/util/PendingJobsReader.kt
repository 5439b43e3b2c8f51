package io.branch.search.internal.util

import android.app.job.JobInfo
import android.app.job.JobScheduler

/**
 * Callers get an empty list instead of null from the scheduler.
 */
object PendingJobsReader {
    /**
     * Returns the scheduler's pending jobs, or an empty list when it returns null.
     */
    @JvmStatic
    fun getPendingJobs(scheduler: JobScheduler): List<JobInfo> =
        if (scheduler.allPendingJobs != null) scheduler.allPendingJobs else listOf()
}
