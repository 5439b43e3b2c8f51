/*
 * Schedules Android JobScheduler jobs and keeps them in step with network state reported by an
 * OfflineModeController, to which the manager registers itself as a listener while it is being
 * constructed. While offline, each job is cancelled and registered again in its offline form from
 * JobSpec.applyOfflineStatus. When any non-Offline state arrives, deferred jobs are registered
 * again in Online form. schedule, deferAllJobs and rescheduleDeferredJobs all run their work
 * through executor.onResult. The job list in state is used to trim ping jobs, cancel other jobs
 * and look jobs up by id.
 */
package io.branch.search.internal.services

import android.app.job.JobInfo
import android.app.job.JobScheduler
import io.branch.search.internal.BranchSearch
import io.branch.search.internal.analytics.AnalyticsLogger
import io.branch.search.internal.logger.LogCategory
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.offlinemode.NetworkState
import io.branch.search.internal.offlinemode.NetworkState.Offline
import io.branch.search.internal.offlinemode.NetworkState.Online
import io.branch.search.internal.offlinemode.OfflineModeController
import io.branch.search.internal.offlinemode.OfflineStateListener
import io.branch.search.internal.util.PendingJobsReader
import java.text.DateFormat
import java.util.concurrent.locks.ReentrantLock

internal class BranchJobManager constructor(
    private val branch: BranchSearch,
    private val executor: JobResultListener,
    private val state: JobInfoProvider,
) : JobSchedulingHost, OfflineStateListener {

    /**
     * Builds both the result runner and the PingJobStore around the same ReentrantLock.
     */
    constructor(
        branch: BranchSearch,
        lock: ReentrantLock
    ) : this(
        branch = branch,
        executor = ReentrantLockRunner(lock),
        state = PingJobStore(branch.context, lock)
    )

    private val context = branch.context
    private val jobScheduler = context.getSystemService(JobScheduler::class.java)

    private val offlineManager = OfflineModeController(
        context = context,
        jobPolicy = branch.getConfiguration().getJobPolicy(),
        remoteConfigProvider = { branch.remoteConfig }
    ).also {
        // context and jobScheduler are declared above, so they are already initialized when this
        // listener is registered.
        it.registerStateListeners(this, true)
    }
    override fun isOffline(): Boolean = offlineManager.currentState is Offline

    override fun getOfflineManager(): OfflineModeController = offlineManager

    /**
     * Any state other than Offline is handled as coming back online.
     */
    override fun onStateChanged(status: NetworkState) {
        when (status) {
            is Offline -> {
                BranchLogger.info( LogCategory.ProcessLifecycle, "onOffline() : defer all jobs")
                deferAllJobs(status)
            }
            else -> {
                BranchLogger.info(LogCategory.ProcessLifecycle, "onOnline() : reschedule all deferred jobs")
                rescheduleDeferredJobs()
            }
        }
    }

    companion object {
        /**
         * Formats epoch milliseconds with the default locale's date-time format.
         */
        fun formatTime(milliSec: Long): String =
            DateFormat.getDateTimeInstance().format(milliSec)
    }

    /**
     * The prerequisite runs with this manager as receiver; if it returns false, nothing is
     * cancelled or scheduled. A ping job first trims the oldest ping job once the cap is reached,
     * and an error ping cancels every known job except the error ping id. A failed schedule is
     * only reported to AnalyticsLogger; nothing is retried.
     */
    override fun schedule(job: JobSpec, prerequisite: BranchJobManager.() -> Boolean) {
        executor.onResult {
            if (prerequisite()) {
                // cancel any jobs appropriate to this one...
                if (job is JobSpec.PingJobSpec) {
                    trimPingJobs()
                } else if (job is JobSpec.ErrorPingJobSpec) {
                    cancelNonPingJobs()
                } else if (job is JobSpec.ScheduledQueryJobSpec) {
                    // nothing to cancel
                } else if (job is JobSpec.BundleUpdateJobSpec) {
                    // nothing to cancel
                }

                // proceed with scheduling
                val jobInfo = job.buildJobInfo(context)
                // The offline state is read at scheduling time, so a job scheduled while offline
                // goes straight in as its deferred variant.
                val schedStatus = when (val currentState = offlineManager.currentState) {
                    is Offline -> scheduleDeferred(jobInfo, currentState)
                    else -> scheduleJob(jobInfo)
                }

                if (!schedStatus) {
                    // Warn when any job fails to get scheduled
                    AnalyticsLogger.logMessage(
                        "BranchServiceManager.schedule",
                        "scheduling ${job::class.java.simpleName}, " +
                                "success = $schedStatus"
                    )
                }
            }
        }
    }

    private fun scheduleJob(jobInfo: JobInfo): Boolean {
        // evaluated for diagnostics only; the results are unused
        jobInfo.service.shortClassName
        formatTime(jobInfo.minLatencyMillis + System.currentTimeMillis())
        return jobScheduler.schedule(jobInfo) == JobScheduler.RESULT_SUCCESS
    }

    /**
     * Skips jobs that are already deferred unless the offline state forces another deferral. Also
     * skips one-off jobs whose id is in PendingJobIds, which BranchJobService adds in onStartJob
     * and removes on finish, on stop or when runJob returns false.
     */
    private fun deferAllJobs(offlineState: Offline) = executor.onResult {
        PendingJobsReader.getPendingJobs(jobScheduler).forEach { jobInfo ->
            if (
                (jobInfo.isDeferred() && !offlineState.isForceDeferring()) ||
                (!jobInfo.isPeriodic && PendingJobIds.isJobPending(context, jobInfo.id))
            ) {
                // Job is already deferred and not forced to defer again; OR
                // a one-off job that is currently pending
                return@forEach
            }

            scheduleDeferred(jobInfo, offlineState)
        }
    }

    /**
     * Cancels by id and then schedules the offline variant under that id; the result is true only
     * for RESULT_SUCCESS.
     */
    private fun scheduleDeferred(jobInfo: JobInfo, offlineState: Offline): Boolean =
        jobInfo
            .apply { jobScheduler.cancel(id) } // cancel the current job to register a new deferred one
            .run { JobSpec.applyOfflineStatus(this, offlineState) }
            .let {
                // evaluated for diagnostics only; the results are unused
                it.service.shortClassName
                formatTime(it.minLatencyMillis + System.currentTimeMillis())
                jobScheduler.schedule(it)
            } == JobScheduler.RESULT_SUCCESS

    private fun rescheduleJob(
        job: JobInfo,
        offlineState: NetworkState = Online()
    ) {
        // Cancels the job, then schedules it converted for offlineState, which defaults to
        // Online(). The schedule result is not checked or returned.
        job.apply { jobScheduler.cancel(id) }
            .run { JobSpec.applyOfflineStatus(this, offlineState) }
            .also { jobScheduler.schedule(JobSpec.applyOfflineStatus(job, offlineState)) }
            .let {
                // evaluated for diagnostics only; the results are unused
                it.service.shortClassName
                formatTime(it.minLatencyMillis + System.currentTimeMillis())
            }
    }

    /**
     * Only deferred jobs are moved back. A deferred job whose id is in PendingJobIds is left alone
     * unless JobSpec.isPersistedAt accepts it.
     */
    private fun rescheduleDeferredJobs() = executor.onResult { PendingJobsReader
        .getPendingJobs(jobScheduler)
        .forEach { jobInfo ->
            if (!jobInfo.isDeferred() ||
                (PendingJobIds.isJobPending(context, jobInfo.id) &&
                        !JobSpec.isPersistedAt(jobInfo))) {
                // Only deferred jobs are rescheduled; pending ones only when the job spec allows it
                return@forEach
            }

            rescheduleJob(jobInfo)
        }
    }

    fun trimPingJobs() {
        // With a cap of 5 and 4 pending jobs, this returns and nothing is cancelled. With 5
        // pending, the oldest is cancelled, so the new job brings the count back to 5. Only one
        // job is cancelled per call.
        if (branch.remoteConfig.pingJobCap > state.pendingJobs.size) {
            return
        }

        findOldestPingJob()
            ?.apply { jobScheduler.cancel(id) }
    }

    /**
     * Oldest means the earliest planned run time. A job without the timestamp key reads as 0, so
     * it sorts first.
     */
    private fun findOldestPingJob(): JobInfo? = state.pendingJobs.minByOrNull {
        // scheduling timestamp plus the minimum latency
        it.extras.getLong("AA_PING_SCHEDULING_TIMESTAMP") + it.minLatencyMillis
    }
    /**
     * Cancels every id in state.jobs except ERROR_PING's id.
     */
    fun cancelNonPingJobs() = state.jobs.map { it.id }.mapNotNull {
        val idToCancel = if (it != JobType.ERROR_PING.id) {
            it
        } else {
            null
        }
        idToCancel
    }.forEach { jobScheduler.cancel(it) }

    fun getOfflineController() = offlineManager

    fun getJobInfoById(id: Int): JobInfo? = state.getJobInfo(id)

}
