package io.branch.search.internal.services

import android.app.job.JobParameters
import android.app.job.JobService

/**
 * Base [JobService] that keeps track of the ids of the jobs it is currently running.
 */
abstract class BranchJobService : JobService() {

    /**
     * A subclass whose runJob returned true must finish through here so its id leaves
     * PendingJobIds.
     */
    fun finishJob(params: JobParameters, needsReschedule: Boolean) {
        PendingJobIds.removeJobId(params.jobId)

        jobFinished(params, needsReschedule)
    }

    /**
     * The id is recorded before runJob so it counts as pending while running. If runJob returns
     * false, no jobFinished call follows, so the id is removed at once.
     */
    final override fun onStartJob(params: JobParameters): Boolean {
        PendingJobIds.addJobId(params.jobId)

        return runJob(params).also { if (!it) PendingJobIds.removeJobId(params.jobId) }
    }

    /**
     * The id is removed before stopJob decides whether the work is rescheduled.
     */
    final override fun onStopJob(params: JobParameters): Boolean {
        PendingJobIds.removeJobId(params.jobId)

        return stopJob(params)
    }

    /**
     * As per [JobService.onStartJob]:
     * returns true if there are still more work to be done.
     * (e.g.: the work offloaded to another thread/handler)
     */
    abstract fun runJob(params: JobParameters): Boolean

    /**
     * As per [JobService.onStopJob]:
     * returns true to reschedule this work to be done again.
     */
    abstract fun stopJob(params: JobParameters): Boolean
}
