/*
 * Receives Firebase Cloud Messaging callbacks and routes push data. A message carrying push_id,
 * messageType and isTest is unpacked in-process when it is marked test and transparent: sampling
 * gates the trace reports, and the JSON in transparentKeyValue is merged into the data before
 * deliverMessage. Any other such message is copied into a JobScheduler job for
 * NotificationJobService, and a message without those keys goes straight to deliverMessage.
 * Upstream send results are reported through SharedStatics.reportPushStep with the tag and step
 * taken from the message id. The matching log in the external cache's UpStreamLog folder is
 * deleted on success, or on a SendException handed to a background task with its RetryLog
 * counterpart. Token changes and deleted-message notices re-run PushManager's reportInit.
 */
package com.miui.global.module_push;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;

import androidx.core.app.NotificationManagerCompat;

import app.ads.Strings;

import com.bumptech.glide.SharedStatics;
import com.fasterxml.jackson.annotation.PushAndAttestationHelpers;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.MiFcmMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.messaging.SendException;
import com.miui.global.module_push.jobservice.NotificationJobService;

import app.task.PushManager;

import app.task.TaskRunnable;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.support2.MultiHolder;

import app.util4.Logger2;

import app.ai.PushUtils;

import org.json.JSONObject;

public class FirebaseMessagingService extends MiFcmMessagingService {
    @Override
    public final boolean interceptBackgroundMessage(RemoteMessage remoteMessage) {
        // Returns true exactly when the data map passes isValidPushData, so the same key test
        // decides interception here and handling in onMessageReceived.
        return isValidPushData(remoteMessage.getData());
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        Logger2.log("onMessageSent: " + msgId);
        String messageTag = "";
        String upstream_message_report_success = "upstream_message_report_success";
        String[] split;
        // A message id with exactly three colon-separated parts supplies the step name (third
        // part) and the tag (second part); e.g. "u:news:signup" reports step "signup" with tag
        // "news". Any other id keeps the default step "upstream_message_report_success" and an
        // empty tag.
        if (!TextUtils.isEmpty(msgId) && msgId.contains(":") && (split = msgId.split(":")).length == 3) {
            upstream_message_report_success = split[2];
            messageTag = split[1];
        }
        SharedStatics.reportPushStep(upstream_message_report_success, "upstream_message_success", messageTag, msgId);
        Context applicationContext = getApplicationContext();
        boolean deleted = true;
        Logger2.log("delete upstream report-log");
        String path;
        try {
            // The log is looked up as <msgId>.log first, then without the extension; deleted ends
            // false when neither file exists or the delete fails, and stays true only after a
            // successful delete.
            String logPath = applicationContext.getExternalCacheDir() + "/UpStreamLog/" + msgId + ".log";
            File file = new File(logPath);
            if (file.exists()) {
                deleted = file.delete();
            } else {
                path = applicationContext.getExternalCacheDir() + "/UpStreamLog/" + msgId;
                File file2 = new File(path);
                if (!file2.exists() || !file2.delete()) {
                    deleted = false;
                }
            }
        } catch (Throwable th) {
            // Any failure while building the path or deleting counts as not deleted, and the
            // status report below still runs.
            Strings.logError(new StringBuilder("delete() delete log error: "), th, "fcm-push");
            deleted = false;
        }
        // Reports "1" or "0" under the same step and tag as the success report above.
        SharedStatics.reportPushStep(upstream_message_report_success, "uptream_message_log_delete_status", messageTag, deleted ? "1" : "0");
    }

    public static boolean isValidPushData(Map map) {
        // All three keys must be present, but their values are not checked; a null or empty map
        // fails.
        return map != null && map.size() > 0 && map.containsKey("push_id") && map.containsKey("messageType") && map.containsKey("isTest");
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Logger2.log("token = " + token);
        // The new token is stored under "fcmToken" before the shared PushManager gets the
        // application and runs reportInit.
        MultiHolder.getInstance(getApplicationContext()).putString("fcmToken", token);
        PushManager instance3 = PushManager.instance;
        instance3.application = getApplication();
        instance3.reportInit();
    }

    @Override
    public void onDeletedMessages() {
        // Repeats the PushManager re-initialisation from onNewToken without storing anything.
        super.onDeletedMessages();
        PushManager instance3 = PushManager.instance;
        instance3.application = getApplication();
        instance3.reportInit();
    }

    /**
     * Empty in this class, so messages handed here go nowhere unless a subclass overrides it; it
     * receives both messages that fail the key check and rebuilt transparent messages.
     */
    public void deliverMessage(RemoteMessage remoteMessage) {
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Network receiver registration and the push-process start hook run for every message,
        // valid or not.
        PushManager.instance.registerNetworkReceiver(getApplication());
        SharedStatics.onPushProcessStart(getApplication());
        Map data = remoteMessage.getData();
        if (isValidPushData(data)) {
            String isTest = (String) data.get("isTest");
            String isTransparent = (String) data.get("isTransparent");
            String transparentKeyValue = (String) data.get("transparentKeyValue");
            String from = remoteMessage.getFrom();
            // A report_type of "2" is rewritten to "1" in the data whenever
            // FirebaseMessaging.getInstance() succeeds; if it throws, the value stays "2" and
            // later trace calls receive that.
            boolean reportTypeTwo = "2".equals(data.get("report_type"));
            PersistableBundle persistableBundle = null;
            if (reportTypeTwo) {
                FirebaseMessaging firebaseMessaging = null;
                try {
                    firebaseMessaging = FirebaseMessaging.getInstance();
                } catch (Throwable unused) {
                }
                if (firebaseMessaging != null) {
                    data.put("report_type", "1");
                }
            }
            // The transparent path needs isTest and isTransparent both equal to "true" and a
            // non-empty transparentKeyValue; anything else falls through to the job path below.
            if ("true".equals(isTest) && "true".equals(isTransparent) && !TextUtils.isEmpty(transparentKeyValue)) {
                Log.i("FcmPush", "handle Transparent Push start");
                Context applicationContext = getApplicationContext();
                String pushId = (String) data.get("push_id");
                String clusterId = (String) data.get("cluster_id");
                String reportType = (String) data.get("report_type");
                // Works on a copy of data, so the removal and merge below do not touch the
                // received message's map.
                ConcurrentHashMap concurrentHashMap = new ConcurrentHashMap(data);
                Context samplingContext = getApplicationContext();
                // Without sampling fields from the server every user counts as a hit
                boolean samplingHit = true;
                if (concurrentHashMap.size() == 0) {
                    Logger2.log("current user isn't sampling hit!!! Because data is null");
                    samplingHit = false;
                } else if (concurrentHashMap.containsKey("sample_seed") || concurrentHashMap.containsKey("sample_rate")) {
                    String sampleSeed = (String) concurrentHashMap.get("sample_seed");
                    String sampleRate = (String) concurrentHashMap.get("sample_rate");
                    String samplePushId = (String) concurrentHashMap.get("push_id");
                    samplingHit = PushAndAttestationHelpers.isInPushSample(samplingContext, samplePushId, sampleSeed, sampleRate);
                } else {
                    Logger2.log("current user is sampling hit!!! Because server is not ready");
                }
                // Trace reports "2", "4" and "7" are each sent only on a sampling hit; "4" also
                // requires notifications to be disabled for the app.
                if (samplingHit) {
                    PushUtils.reportTrace(applicationContext, "2", pushId, clusterId, reportType);
                }
                boolean areNotificationsEnabled = NotificationManagerCompat.from(applicationContext).areNotificationsEnabled();
                Logger2.log("areNotificationsEnabled: " + areNotificationsEnabled);
                if (!areNotificationsEnabled && samplingHit) {
                    PushUtils.reportTrace(applicationContext, "4", pushId, clusterId, reportType);
                }
                // The raw JSON string is dropped from the copy and replaced by its parsed pairs.
                concurrentHashMap.remove("transparentKeyValue");
                ArrayMap arrayMap = new ArrayMap();
                if (!transparentKeyValue.isEmpty()) {
                    try {
                        // Keys and values are trimmed, and an empty value maps to ""; e.g. {"
                        // title ":" Hi "} adds title → Hi. A parse or read error stops the loop
                        // but keeps the pairs already collected, which are still merged.
                        JSONObject jSONObject = new JSONObject(transparentKeyValue);
                        Iterator<String> keys = jSONObject.keys();
                        while (keys.hasNext()) {
                            String rawKey = keys.next();
                            String rawValue = jSONObject.getString(rawKey);
                            String value = "";
                            String key = TextUtils.isEmpty(rawKey) ? value : rawKey.trim();
                            if (!TextUtils.isEmpty(rawValue)) {
                                value = rawValue.trim();
                            }
                            arrayMap.put(key, value);
                        }
                    } catch (Throwable th) {
                        Strings.logError(new StringBuilder("jsonStr2Map: "), th, "Exception");
                    }
                }
                if (arrayMap.size() > 0) {
                    // Parsed pairs overwrite any data keys of the same name.
                    concurrentHashMap.putAll(arrayMap);
                }
                // A message without a sender falls back to the stored projectNumber, and the
                // sender is then suffixed with "@fcm.googleapis.com" for the rebuilt message.
                if (TextUtils.isEmpty(from)) {
                    from = MultiHolder.getInstance(getApplicationContext()).getString4("projectNumber");
                }
                if (samplingHit) {
                    PushUtils.reportTrace(applicationContext, "7", pushId, clusterId, reportType);
                }
                deliverMessage(new RemoteMessage.Builder(Strings.concat(from, "@fcm.googleapis.com")).setData(concurrentHashMap).build());
                Log.i("FcmPush", "handle Transparent Push end");
                // Returns without scheduling a job, so transparent pushes never reach
                // NotificationJobService.
                return;
            }
            // Non-transparent pushes copy every field as a string into job extras for
            // NotificationJobService. The job runs about 50 ms later. Its id comes from the push's
            // fields, so only a repeat of the same push replaces a pending job.
            Context context = getApplicationContext();
            // Each value is cast to String; the bundle stays null only for an empty map, which
            // isValidPushData has already ruled out.
            if (!data.isEmpty()) {
                persistableBundle = new PersistableBundle();
                for (Map.Entry entry : (Set<Map.Entry>) data.entrySet()) {
                    persistableBundle.putString((String) entry.getKey(), (String) entry.getValue());
                }
            }
            if (persistableBundle != null) {
                JobScheduler jobScheduler = (JobScheduler) context.getSystemService("jobscheduler");
                ComponentName componentName = new ComponentName(context, NotificationJobService.class);
                // Network type 1 is JobInfo.NETWORK_TYPE_ANY; because the override deadline equals
                // the minimum latency, the job may run at 50 ms even when no network is up.
                jobScheduler.schedule(new JobInfo.Builder(data.hashCode(), componentName).setMinimumLatency(50).setOverrideDeadline(50).setRequiredNetworkType(1).setExtras(persistableBundle).build());
                return;
            }
            return;
        }
        // Messages that fail the key check bypass all handling above and reach deliverMessage
        // unchanged.
        deliverMessage(remoteMessage);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        // The detail text includes the error code only for a SendException; e.g. code X with
        // message "m" gives "error code: X ，exception message: m", and other exceptions give just
        // the message part.
        StringBuilder sb = new StringBuilder();
        String upstream_message_error_type = "upstream_message_error_type";
        if (exception instanceof SendException) {
            SendException sendException = (SendException) exception;
            sb.append("error code: ");
            sb.append(sendException.getErrorCode());
        }
        sb.append(" ，exception message: ");
        sb.append(exception.getMessage());
        String messageTag = "";
        String[] split;
        // Same id parsing as onMessageSent, with "upstream_message_error_type" as the default
        // step.
        if (!TextUtils.isEmpty(msgId) && msgId.contains(":") && (split = msgId.split(":")).length == 3) {
            upstream_message_error_type = split[2];
            messageTag = split[1];
        }
        SharedStatics.reportPushStep(upstream_message_error_type, "upstream_message_error", messageTag, sb.toString());
        // Only a SendException starts the retry hand-off; any other exception is just reported.
        if (exception instanceof SendException) {
            Context application = getApplication();
            // The UpStreamLog and RetryLog folders are created under the external cache if
            // missing, even when no log is then found.
            File logDir = new File(application.getExternalCacheDir(), "UpStreamLog");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            File logFile = new File(logDir, Strings.concat(msgId, ".log"));
            // A missing upstream log is reported as "upstream_log_dismiss" with the message id,
            // and handling ends there.
            if (!logFile.exists()) {
                logFile = null;
            }
            if (logFile == null) {
                SharedStatics.reportPushStep("upstream_log_dismiss", "upstream_message_error", "", Strings.concat("message id: ", msgId, ", log dismiss"));
                return;
            }
            Context application2 = getApplication();
            File retryDir = new File(application2.getExternalCacheDir(), "RetryLog");
            if (!retryDir.exists()) {
                retryDir.mkdirs();
            }
            File candidate = new File(retryDir, Strings.concat(msgId, ".log"));
            File retryFile = null;
            // The retry target is looked up as <msgId>.log, then as plain <msgId>; when neither
            // exists, no task is queued.
            if (candidate.exists() || (candidate = new File(retryDir, msgId)).exists()) {
                retryFile = candidate;
            }
            if (retryFile != null) {
                // The upstream log and the retry file go to TaskRunnable with code 27 on
                // PushManager's executor.
                PushManager.instance.executor.execute(new TaskRunnable(27, logFile, retryFile));
            }
            // The move is logged only when push debug logging is on; the target shown may be null.
            if (PushAndAttestationHelpers.isPushDebugLogOn()) {
                Logger2.log("start move upstream-log to retry http-log path, source : " + logFile + ", target : " + retryFile);
            }
        }
    }
}
