/*
 * Job service whose start does no work: onStartJob only logs and returns false, so each run ends
 * at once. onStopJob returns false, and both raw SQL callbacks are empty.
 */
package io.branch.search.internal.rawsqlite;

import android.app.job.JobParameters;
import android.app.job.JobService;

import io.branch.search.internal.ResultCallback;
import io.branch.search.internal.shared.IBranchOnRawSQLEvents;
import io.branch.search.internal.logger.api.BranchLogger;
import io.branch.search.internal.logger.LogCategory;
import io.branch.search.internal.util.BranchAppContext;

import java.util.concurrent.atomic.AtomicBoolean;

public class SQLUpdaterService extends JobService implements IBranchOnRawSQLEvents {

  public static final AtomicBoolean isUpdating = new AtomicBoolean(false);

  public static final AtomicBoolean isExpedited = new AtomicBoolean(false);

  public ResultCallback bundleUpdater = null;

  @Override
  public boolean onStartJob(final JobParameters params) {
    BranchLogger.info(
      LogCategory.ScheduledJobRuns,
      "Starting SQLUpdaterService on " + new BranchAppContext(getApplicationContext()).getProcessName2()
    );

    // Returning false tells JobScheduler that no work is still running for this job.
    return false;
  }

  @Override
  public boolean onStopJob(final JobParameters params) {
    // Returning false asks JobScheduler not to reschedule the stopped job.
    return false;
  }

  @Override
  public void onBundleUpdateInit() {

  }

  @Override
  public void onBundleUpdateComplete(boolean success, long timeMillis) {

  }

}
