/*
 * Runs as a scheduled job that rescans push tasks saved as files under the external cache's
 * RetryTask folder and sends the recent ones again. onStartJob reads each file as text and parses
 * it into a parameter map with RetryTaskUtils. It keeps tasks whose sendTime falls within the last
 * 12 hours, then calls PushUtils.sendPush with each kept map. onStopJob only logs.
 */
package com.miui.global.module_push.service;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.util.Log;

import pushcore.utils.PushUtils;
import pushsdk.job.JobTask;
import pushsdk.retry.RetryTaskUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Map;

public class RetryJobSchedulerService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.i("JobSchedulerService", "onStartJob");
        Context ctx = getApplicationContext();
        final ArrayList<RetryTaskUtils.RetryTask> list = new ArrayList<>();
        // A file that cannot be read or parsed is removed and the scan goes on with the next one;
        // tasks collected are sent below.
        try {
            File path = new File(ctx.getExternalCacheDir(), "RetryTask");
            if (path.exists()) {
                File[] files = path.listFiles();
                for (File f : files) {
                    try {
                    FileInputStream fis = new FileInputStream(f);
                    byte[] b = new byte[1024];
                    int len;
                    StringBuilder s = new StringBuilder();
                    while ((len = fis.read(b)) != -1) {
                        // Each chunk is decoded with the platform default charset and appended in
                        // read order to rebuild the file's text.
                        String temp = new String(b, 0, len);
                        s.append(temp);
                    }
                    fis.close();
                    Map<String, String> params = RetryTaskUtils.parseParams(s.toString());
                    // A missing or non-numeric sendTime throws here and the file is removed.
                    Long t = Long.valueOf(params.get("sendTime"));
                    long currentTimeMillis = System.currentTimeMillis();
                    // Tasks older than 12 hours are dropped and reported as failed
                    if (t > (currentTimeMillis - 43200000L)) {
                        list.add(new RetryTaskUtils.RetryTask(params, f));
                    } else {
                        f.delete();
                        PushUtils.reportEvent(ctx, "6", params.get("push_id"), "send error");
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (int i = 0; i < list.size(); i++) {
            Map<String, String> bean = list.get(i).params;
            Context appContext = getApplicationContext();
            new JobTask(this, jobParameters);
            PushUtils.sendPush(bean, appContext);
        }
        // Returning true tells the system the job is still treated as running after this method
        // returns.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.i("JobSchedulerService", "onStopJob");
        // Returning false asks the system not to reschedule the job when it is stopped.
        return false;
    }
}
