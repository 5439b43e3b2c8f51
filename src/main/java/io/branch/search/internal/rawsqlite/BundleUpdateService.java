/*
 * Runs bundle update jobs from JobScheduler. runJob gets the SDK instance and, if needed, waits up
 * to five seconds for the GAID. startJob then marks an update as in flight and registers this
 * service as the raw SQL listener. onBundleUpdateComplete finishes the job and clears the flag;
 * after a success, or after a failure while offline, it schedules the next update. The static
 * helpers schedule jobs, subject to the update lock and any job already pending, and the in-flight
 * flag is shared by all instances.
 */
package io.branch.search.internal.rawsqlite;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Handler;

import io.branch.search.internal.BranchSearch;
import io.branch.search.internal.BranchConfiguration;
import io.branch.search.internal.ResultCallback;
import io.branch.search.internal.SearchJsonUtils;
import io.branch.search.internal.SearchEvent2;
import io.branch.search.internal.logger.api.BranchLogger;
import io.branch.search.internal.logger.LogCategory;
import io.branch.search.internal.services.BranchJobManager;
import io.branch.search.internal.services.BranchJobService;
import io.branch.search.internal.services.JobSpec;
import io.branch.search.internal.services.JobType;
import io.branch.search.internal.services.PingJobKt;
import io.branch.search.internal.util.BranchAppContext;
import io.branch.search.internal.shared.IBranchOnRawSQLEvents;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class BundleUpdateService extends BranchJobService implements IBranchOnRawSQLEvents {

    /**
     * Static, so it is shared by every service instance in the process; at most one update can
     * hold it at a time.
     */
    public static final AtomicBoolean isUpdateInFlight = new AtomicBoolean(false);

    /**
     * Saved by startJob so that onBundleUpdateComplete can finish the same job.
     */
    public JobParameters jobParameters;

    // Listener that waits for the GAID before the update job starts; cleared once it fires or times out.
    public volatile ResultCallback updateCallback = null;

    public static boolean resumeJob(BundleUpdateService service, BranchSearch branchSearch, JobParameters params) {
        return service.startJob(branchSearch, params);
    }

    public static boolean hasPendingJob(Context context) {
        return getPendingUpdateJob(context) != null;
    }

    @Override
    public boolean runJob(final JobParameters params) {
        BranchLogger.info(
            LogCategory.ScheduledJobRuns,
            "Starting BundleUpdateService on " + new BranchAppContext(getApplicationContext()).getProcessName2()
        );

        // A ping job ends at once by returning false.
        if (PingJobKt.isPingJob(params)) {
            BranchLogger.debug("BundleUpdateService", "Immediately ending old bundle job");
            return false;
        }
        BranchLogger.debug("BundleUpdateService", "onStartJob: " + Calendar.getInstance().getTime());

        // Waits at most 5000 ms for the SDK instance.
        BranchSearch branchSearch = SearchJsonUtils.runBlockingWithContext(new BranchAppContext(getApplication()), 5000L);

        if (branchSearch == null) {
            BranchLogger.debug("BundleUpdateService", "Branch singleton is null, cancel SQLUpdaterService, we will update when SDK initializes");

            // Without the SDK, the job is finished with the reschedule flag set.
            finishJob(params, true);
            return true;
        }

        if (branchSearch.getConfiguration().isReady()) {
            BranchLogger.debug("BundleUpdateService", "Opted out of local content.");
            // Returning false here ends the job without starting an update.
            return false;
        }
        BranchConfiguration branchConfiguration = branchSearch.getConfiguration();

        if (branchConfiguration.getGaid() != null) {
            return startJob(branchSearch, params);
        }

        BranchLogger.debug("BundleUpdateService", "GAID is null, fetch GAID, listen for completion, in case of error, timeout after GAID_WAIT_TIMEOUT_MILLIS and start the update job anyway (" +
                "results will be inferior though).");

        return fetchGaidThenStart(branchSearch, params,branchConfiguration);
    }

    public final boolean startJob(BranchSearch branchSearch, JobParameters params) {
        // getAndSet both claims the flag and reads its old value. A second start while an update
        // runs returns false and leaves the flag set; only onBundleUpdateComplete clears it.
        if (isUpdateInFlight.getAndSet(true)) {
            branchSearch.logMessage("BundleUpdateService.doStartJob", "attempted to start bundle download job, while the last one hasn't completed yet.");
            return false;
        }

        this.jobParameters = params;
        // From here the job stays open until onBundleUpdateComplete calls finishJob.
        branchSearch.getLocalInterface().setRawSqliteListener(this);

        return true;
    }

    /**
     * Used as the scheduling filter, and it accepts every job manager.
     */
    public static Boolean acceptAll(BranchJobManager it) {
        return Boolean.TRUE;
    }

    public final boolean fetchGaidThenStart(BranchSearch branchSearch, JobParameters params, BranchConfiguration branchConfiguration) {
        // A non-null updateCallback means a GAID wait is already pending, so a second wait is
        // refused.
        if (updateCallback != null) {
            return false;
        }
        Handler handler = new Handler();
        BranchConfiguration config = branchSearch.getConfiguration();

        // Both the GAID listener and the timeout can fire; this flag lets only the first one
        // proceed.
        AtomicBoolean isHandling = new AtomicBoolean(false);
        // Runs once, either when the GAID listener fires or when the timeout elapses.
        Runnable callback = new Runnable() {
            @Override
            public void run() {
                if (isHandling.getAndSet(true)) {
                    return;
                }
                // Removes both the listener and the pending timeout, so neither trigger fires
                // again.
                config.removeListener(updateCallback);
                updateCallback = null;
                handler.removeCallbacks(this);
                // If startJob refuses because an update is already in flight, this job is finished
                // without rescheduling.
                if (!resumeJob(BundleUpdateService.this, branchSearch, params)) {
                    finishJob(params, false);
                }
            }
        };
        // The listener ignores its argument and just runs the shared callback.
        updateCallback = e -> callback.run();
        branchConfiguration.addListener(updateCallback);
        // The Handler uses the looper of the calling thread; if the GAID never arrives, the update
        // starts after 5000 ms anyway.
        handler.postDelayed(callback, 5000L);
        return true;
    }

    @Override
    public boolean stopJob(final JobParameters params) {
        BranchLogger.debug("BundleUpdateService", "SQLUpdaterService job cancelled before completion, params: " + params);
        return true;
    }

    /**
     * Schedules a bundle update job after the given delay, unless updates are locked or a job
     * is already pending and the new one is not forced.
     */
    public static void scheduleBundleUpdate(BranchSearch branchSearch, long delay, boolean isExpedited) {
        // The lock is checked before anything else, so a locked update skips even a forced
        // schedule.
        BundleUpdatePrefs prefs = BundleUpdatePrefs.getInstance(branchSearch.getContext());

        if (prefs.isUpdateLocked()) {
            BranchLogger.debug("BundleUpdateService", "bundle update locked");
            return;
        }
        // isExpedited bypasses the check for a pending job. For example, expediteUpdate passes a
        // delay of 0 and true, which replaces any job already waiting.
        if (hasPendingJob(branchSearch.getContext()) && !isExpedited) {
            BranchLogger.debug("BundleUpdateService", "Abort scheduling a new job because there is one scheduled already and the new job is not being forced.");
            return;
        }
        JobSpec.BundleUpdateJobSpec spec = new JobSpec.BundleUpdateJobSpec(delay);
        branchSearch.getLocalInterface().services.schedule(spec, BundleUpdateService::acceptAll);
    }

    public static void expediteUpdate(BranchSearch branchSearch) {
        // Does nothing while an update is in flight; otherwise it schedules an immediate update
        // that is forced past any pending job.
        if (!isUpdateInFlight.get()) {
            BranchLogger.debug("BundleUpdateService", "SQLUpdaterService.expediteScheduledBundleUpdate()");
            BundleUpdateService.scheduleBundleUpdate(branchSearch, 0, true);
        } else {
            BranchLogger.debug("BundleUpdateService", "ignore" + " expediteScheduledBundleUpdate, bundle request already in flight/being expedited");
        }
    }

    public static JobInfo getPendingUpdateJob(Context context) {
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // getSystemService can return null, and then this reports that no job is pending.
        if (scheduler == null) {
            return null;
        }
        return scheduler.getPendingJob(JobType.BUNDLE_UPDATE.getId());
    }

    @Override
    public void onBundleUpdateInit() {
    }

    @Override
    public void onBundleUpdateComplete(boolean success, long timeMillis) throws InterruptedException {
        BranchSearch branchSearch = BranchSearch.getInstance();
        // Backoff defaults to true when there is no SDK instance; when the SDK reports it is
        // offline, backoff becomes false.
        boolean backoff = true;
        if (branchSearch != null) {
            backoff = !branchSearch.getLocalInterface().services.isOffline();
            branchSearch.getOfflineController().release();
        }

        BranchLogger.debug("BundleUpdateService", "onJobFinished: Success = " + success + " Backing off on failure = " + backoff);
        // A reschedule is requested only for a failed update while online.
        finishJob(jobParameters, !success && backoff);
        // Cleared after finishJob, so a later startJob can claim the flag again.
        isUpdateInFlight.set(false);

        // A failure while offline takes this path too: success=false and backoff=false still
        // dispatch the event and schedule the next update after timeMillis.
        if (success || !backoff) {
            SearchEvent2.ON_BUNDLE_UPDATED.dispatch(null);
            if (branchSearch != null) {
                // The check runs before markRemoteBundle, so ping jobs are trimmed only until the
                // first completion has been marked.
                if (!BundleUpdatePrefs.getInstance(branchSearch.getContext()).isRemoteBundle()) {
                    branchSearch.getLocalInterface().services.trimPingJobs();
                }
                scheduleBundleUpdate(branchSearch, timeMillis, true);
                BundleUpdatePrefs.getInstance(branchSearch.getContext()).markRemoteBundle();
            }
        }
    }
}
