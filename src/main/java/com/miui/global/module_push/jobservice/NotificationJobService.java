/*
 * Runs a scheduled push-notification job by handing the job's extras and parameters to a
 * NotificationPushTask on the shared thread pool executor, so the work runs off the main thread.
 */
package com.miui.global.module_push.jobservice;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.AsyncTask;
import android.os.PersistableBundle;
import android.util.Log;

import push.notification.NotificationPushTask;

/**
 * JobService的子类
 */

public class NotificationJobService extends JobService {
    private static final String TAG = "NotificationJobService";

    @Override
    public final boolean onStartJob(JobParameters params) {
        if (params != null) {
            Log.i(TAG, "NotificationJobService onStartJob: start handle push");
            PersistableBundle bundle = params.getExtras();
            NotificationPushTask pushNotificationTask = new NotificationPushTask(this, bundle, params);
            pushNotificationTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // The job keeps running until the task calls jobFinished when it is done.
            return true;
        }
        // With no parameters there is nothing to hand over, so returning false tells the scheduler
        // the job is already finished.
        return false;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // Returning false asks the scheduler not to reschedule a job that was stopped early; the
        // running task is not cancelled here.
        return false;
    }
}
