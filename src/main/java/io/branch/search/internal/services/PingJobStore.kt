/*
 * Reads pending jobs from the system JobScheduler and splits ping jobs into two views: jobs whose
 * service is PingService and which lack the "AA_PING_SCHEDULING_TIMESTAMP" extra, and jobs
 * carrying that extra. Every read takes the shared lock passed in. The lock is reentrant, so jobs
 * and pendingJobs can take it again inside allJobs.
 */
package io.branch.search.internal.services

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import io.branch.search.internal.util.PendingJobsReader
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Helper class for pulling out information about scheduled pings.
 */
internal class PingJobStore(context: Context, private val lock: ReentrantLock) : JobInfoProvider {
    private val scheduler = context.getSystemService(JobScheduler::class.java)

    override val jobs: List<JobInfo>
        get() = lock.withLock {
            allJobs.filter { it.service.className == PingService::class.java.name }
                .filterNot { it.extras.containsKey("AA_PING_SCHEDULING_TIMESTAMP") }
        }

    override fun getJobInfo(jobId: Int): JobInfo? {
        return lock.withLock { scheduler.getPendingJob(jobId) }
    }

    override val pendingJobs: List<JobInfo>
        get() = lock.withLock {
            // Unlike jobs, this view does not filter by service class, so any pending job with the
            // extra is included.
            allJobs.filter { it.extras.containsKey("AA_PING_SCHEDULING_TIMESTAMP") }
        }

    val allJobs get() = lock.withLock { PendingJobsReader.getPendingJobs(scheduler) }
}
