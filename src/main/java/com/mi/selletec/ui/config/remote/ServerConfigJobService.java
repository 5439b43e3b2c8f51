/*
 * Runs a scheduled refresh of the server config. It works only when a stored preference flag is
 * on, and asks to be rescheduled if the fetch fails.
 */
package com.mi.selletec.ui.config.remote;

import android.annotation.SuppressLint;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.camera.core.impl.utils.CommonUtils;
import finder.config.SearchConfig;

@SuppressLint("SpecifyJobSchedulerIdRange")
public class ServerConfigJobService extends JobService {
    private final static String TAG = "ServerConfigJobService";
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final boolean onStartJob(JobParameters params) {
        CommonUtils.logInfo(TAG, Thread.currentThread().getName() + "::onStartJob()");
        // The flag defaults to false, so the job does nothing until the key is stored. Returning
        // false tells the system no work is pending.
        if (!((SharedPreferences) SearchConfig.getPrefs().delegate).getBoolean("k_remote_config_job_enable", false)) {
            Log.i(TAG, "job returned for config false");
            return false;
        }
        final ServerConfigFetcher fetchTask = new ServerConfigFetcher();
        fetchTask.fetchConfig(new RemoteConfigFetcher.OnCompleteListener() {
            @Override
            public void onComplete(boolean success) {
                // The job asks to be rescheduled only when the fetch failed.
                jobFinished(params, !success);
            }
        }, false);
        // Returning true keeps the job running until jobFinished is called from the callback.
        return true;
    }

    @Override
    public final boolean onStopJob(JobParameters params) {
        // getStopReason exists only from API 31, so older devices log -1.
        CommonUtils.logInfo(TAG, "onStopJob():" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? params.getStopReason() : -1));
        // Returning false means a stopped job is not rescheduled.
        return false;
    }
}
