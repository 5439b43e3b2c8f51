package io.branch.search.internal.services

import android.app.job.JobInfo

/**
 * Reads the scheduled ping jobs: those still pending, the others, and one job by id.
 */
interface JobInfoProvider {

    val pendingJobs: List<JobInfo>

    val jobs: List<JobInfo>

    fun getJobInfo(jobId: Int): JobInfo?
}
