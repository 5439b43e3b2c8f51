package io.branch.search.internal.services

import android.app.job.JobScheduler
import android.content.Context

/**
 * Keeps track of the ids of scheduled jobs, so one can directly check whether a job
 * is still pending.
 */
object PendingJobIds {

    private val jobIds = mutableListOf<Int>()

    fun addJobId(jobId: Int) {
        synchronized(this) {
            jobIds.add(jobId)
        }
    }

    fun isJobPending(
        application: Context,
        jobId: Int
    ) = synchronized(this) {
        // Ids never registered here are reported as not pending without querying the JobScheduler.
        if (jobId !in jobIds) false
        else {
            val jobScheduler = application.getSystemService(JobScheduler::class.java)
            val isJobPending = jobScheduler.allPendingJobs.firstOrNull {
                it.id == jobId
            } != null
            // An id the scheduler no longer holds is dropped, so the list shrinks on lookup as
            // well as through removeJobId.
            if (!isJobPending) {
                jobIds.remove(jobId)
                false
            } else {
                true
            }
        }
    }

    fun removeJobId(jobId: Int) {
        synchronized(this) {
            jobIds.remove(jobId)
        }
    }
}
