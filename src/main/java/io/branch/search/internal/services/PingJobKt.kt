/*
 * Finds and cancels the single ping job registered under the fixed PING_JOB_ID through the system
 * JobScheduler. cancelPingJob returns true only when a pending job with that id was found and
 * cancelled, and false when none was pending.
 */
@file:JvmName("PingJobKt")

package io.branch.search.internal.services

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import io.branch.search.internal.BranchSearch

private val PING_JOB_ID: Int = 1131036410

private fun JobScheduler.findPendingJob(id: Int): JobInfo? = getPendingJob(id)

internal fun isPingJob(params: JobParameters) = params.jobId == PING_JOB_ID

internal fun cancelPingJob(branchSearchInternal: BranchSearch): Boolean {
    val jobScheduler = branchSearchInternal.context.getSystemService(JobScheduler::class.java)
    val job = jobScheduler.findPendingJob(PING_JOB_ID)

    if (job != null) {
        jobScheduler.cancel(job.id)
        return true
    }

    return false
}
