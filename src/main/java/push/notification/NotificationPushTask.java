/*
 * Handles one received push on a background thread. It fills in a push id if one is missing,
 * decides sampling, reports traces, and either shows the notification or records why it did not.
 * The service is held weakly, and once it is collected both steps return without work. Otherwise
 * onPostExecute ends the job or stops the service, even when the bundle was null or handling
 * threw.
 */
package push.notification;

import android.app.job.JobParameters;
import android.os.AsyncTask;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import com.fasterxml.jackson.annotation.PushAndAttestationHelpers;
import com.miui.global.module_push.jobservice.NotificationJobService;

import java.lang.ref.WeakReference;

import app.util4.Logger2;
import app.ai.PushUtils;

public final class NotificationPushTask extends AsyncTask<Void, Void, Void> {
    public final WeakReference<NotificationJobService> serviceRef;
    public final PersistableBundle bundle;
    public final JobParameters jobParameters;

    public NotificationPushTask(NotificationJobService service, PersistableBundle bundle, JobParameters jobParameters) {
        this.serviceRef = new WeakReference<>(service);
        this.bundle = bundle;
        this.jobParameters = jobParameters;
    }

    @Override
    public final Void doInBackground(Void... voids) {
        // Runs on AsyncTask's background thread; with a null bundle all handling is skipped and
        // the method returns null.
        NotificationJobService service = serviceRef.get();
        if (null == service) {
            return null;
        }
        Log.i("NotificationJobService", "NotificationJobService#LocalJobTaskImpl doInBackground: start handle push");

        if (null != bundle) {
            Log.i("FcmPush", "notification Received start");

            try {
                String push_id;

                // A missing or empty push_id is replaced by the absolute hash of the title and
                // summary joined together. The new id is written back to the bundle, so later
                // reads, including the sampling check and the failure report, see it. A missing
                // title or summary joins in as the text null.
                if (TextUtils.isEmpty(bundle.getString("push_id"))) {
                    String id = bundle.getString("title") + bundle.getString("summary");
                    push_id = "" + Math.abs(id.hashCode());
                    bundle.putString("push_id", push_id);
                } else {
                    push_id = bundle.getString("push_id");
                }
                String cluster_id = bundle.getString("cluster_id");
                String report_type = bundle.getString("report_type");
                String isTest = bundle.getString("isTest");
                boolean hit;
                // Sampling is skipped, counting as a hit, only when both keys are absent. If just
                // one is present, the other reaches PushAndAttestationHelpers.isInPushSample as null.
                if (!bundle.containsKey("sample_seed") && !bundle.containsKey("sample_rate")) {
                    Logger2.log("current user is sampling hit!!! Because server is not ready");
                    hit = true;
                } else {
                    String sample_seed = bundle.getString("sample_seed");
                    String sample_rate = bundle.getString("sample_rate");
                    hit = PushAndAttestationHelpers.isInPushSample(service, bundle.getString("push_id"), sample_seed, sample_rate);
                }
                // The sampling outcome is stored in the bundle as 1 or 0, so it travels with the
                // bundle into loadImagesAndNotify.
                bundle.putString("sampling_hit", hit ? "1" : "0");
                // Here and in the notifications-off branch, trace reports are sent only for
                // sampled pushes.
                if (hit) {
                    PushUtils.reportTrace(service, "2", push_id, cluster_id, report_type);
                }
                boolean areNotificationsEnabled = NotificationManagerCompat.from(service).areNotificationsEnabled();
                Logger2.log("areNotificationsEnabled: " + areNotificationsEnabled);
                if (areNotificationsEnabled) {
                    // A push whose isTest value is "true" is received and traced but never
                    // displayed.
                    if (TextUtils.equals("true", isTest)){
                        Log.i("FcmPush", "不展示push消息");
                    } else {
                        PushUtils.loadImagesAndNotify(bundle, service);
                    }
                } else {
                    // With notifications turned off, an unsampled push is only logged, and a
                    // sampled one is reported with code 4.
                    if (!hit) {
                        Log.i("FcmPush", "采样未命中");
                    } else {
                        PushUtils.reportTrace(service, "4", push_id, cluster_id, report_type);
                        Log.i("FcmPush", "通知权限关闭");
                    }
                }
            } catch (Throwable throwable) {
                // Any throwable from handling, including one from the helpers, is caught and
                // reported as a show failure, so the task still completes and onPostExecute runs.
                Log.e("Exception", "notificationReceived: " + throwable.getMessage());
                PushUtils.reportShowFailure(service, bundle.getString("push_id"), throwable.getMessage(), bundle.getString("cluster_id"), bundle.getString("report_type"));
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        NotificationJobService service = serviceRef.get();
        if (null == service) {
            return;
        }

        Log.i("NotificationJobService", "NotificationJobService#LocalJobTaskImpl onPostExecute: handle push complete!!!");

        // Without job parameters the service was started directly and must stop itself. With them,
        // the job is finished.
        if (null != jobParameters) {
            Log.i("NotificationJobService", "NotificationJobService#LocalJobTaskImpl onPostExecute: stop job service!!!");
            // Passing false tells the job scheduler not to reschedule this job.
            service.jobFinished(jobParameters, false);
        } else {
            Log.i("NotificationJobService", "NotificationJobService#LocalJobTaskImpl onPostExecute: stop service!!!");
            service.stopSelf();
        }
    }
}
