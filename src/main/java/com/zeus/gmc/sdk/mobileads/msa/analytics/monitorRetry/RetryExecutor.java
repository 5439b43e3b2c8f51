/*
 * Queues failed monitoring requests in a local database and replays them when an app launch,
 * network change or config update trigger fires. The shared instance from getInstance is
 * configured by init with a context, a database helper and a policy built from the supplied
 * config; until then adTrigger does nothing and both addRetry overloads return -1. adTrigger works
 * on background tasks: it drops expired rows, trims the table to the policy limit, then hands the
 * remaining rows to the helper, while each dropped, retried or succeeded row is reported as an
 * analytics action through reportEntry.
 */
package com.zeus.gmc.sdk.mobileads.msa.analytics.monitorRetry;

import android.content.ContentValues;
import android.content.Context;

import com.zeus.gmc.sdk.mobileads.msa.analytics.AnalyticsUtilHelper;
import app.util4.TaskExecutor;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.monitor.MonitorEntry;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.monitor.RetryPolicy;
import app.util4.Logger2;
import com.zeus.gmc.sdk.mobileads.msa.analytics.internal.util.NetworkUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RetryExecutor {

    public static final int TRIGGER_APP_LAUNCH = 0;
    public static final int TRIGGER_NETWORK_CHANGE = 1;
    public static final int TRIGGER_CONFIG_UPDATE = 2;
    private static final String TAG = "RetryExecutor";
    private static final String ACTION_RETRY = "MONITOR_RETRY";
    private static final String ACTION_RETRY_SUCCESS = "MONITOR_RETRY_SUCCESS";
    private static final String ACTION_RETRY_DROP = "MONITOR_RETRY_DROP";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RetryExecutor instance = null;
    /**
     * Guards against overlapping passes: it is set before cleanup and cleared only in onQueryEnd,
     * so triggers arriving in between are ignored rather than queued.
     */
    private volatile boolean retrying = false;
    private volatile RetryPolicy retryCloud;
    private MonitorRetryDbHelper dbHelper;
    private Context context;

    public RetryExecutor() {

    }

    public static RetryExecutor getInstance() {
        if (instance == null) {
            synchronized (RetryExecutor.class) {
                if (instance == null) {
                    instance = new RetryExecutor();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before any trigger or insert. Calling it again replaces the helper and the policy,
     * and the stored context is the one later used for processing and reporting.
     */
    public void init(Context context, MonitorRetryConfig config) {
        Logger2.log(TAG, "init");
        this.context = context;
        dbHelper = MonitorRetryDbHelper.getInstance(context);
        retryCloud = new RetryPolicy(config);
    }

    /**
     * 供不同场景来触发重试
     */
    public void adTrigger(Context context, int triggerType) {
        Logger2.log(TAG, "adTrigger: " + triggerType);
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The checks run in this order inside the task, so a trigger during an active pass
                // returns before any network or policy lookup.
                if (retrying) {
                    return;
                }
                // Network availability is checked with the context passed to this call, whereas
                // processing and reporting use the context stored by init.
                if (!NetworkUtil.isNetworkAvailable(context)) {
                    Logger2.log(TAG, "adTrigger: network no available");
                    return;
                }
                if (dbHelper == null || retryCloud == null) {
                    Logger2.log(TAG, "adTrigger: mDbHelper or mMonitorRetryCloud is null");
                    return;
                }
                // triggerType goes straight to the policy; a false answer ends the call before
                // retrying is set.
                boolean shouldTrigger = retryCloud.shouldTriggerRetry(triggerType);
                if (!shouldTrigger) {
                    Logger2.log(TAG, "adTrigger: shouldTriggerRetry is false: " + triggerType);
                    return;
                }
                Logger2.log(TAG, "adTrigger: start");
                retrying = true;
                long expireTime = retryCloud.getExpireTime();
                // Cleanup is issued before processing is queued; each row removed for age is
                // reported as a drop.
                dbHelper.deleteExpiredEntries(expireTime, new DropListener() {
                    @Override
                    public void onDrop(MonitorEntry entry) {
                        reportEntry(entry, ACTION_RETRY_DROP);
                    }
                });
                // Trimming uses the policy's maximum entry count; no listener is passed here, so
                // trimmed rows are not reported.
                dbHelper.trimEntries(retryCloud.getMaxEntries());
                // Processing runs as a separate task, so the current task finishes after queuing
                // it.
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        dbHelper.processEntries(RetryExecutor.this.context, new QueryListener() {
                            @Override
                            public void onRetry(MonitorEntry entry) {
                                reportEntry(entry, ACTION_RETRY);
                            }

                            @Override
                            public void onQueryEnd() {
                                Logger2.log(TAG, "adTrigger: onQueryEnd");
                                retrying = false;
                            }

                            @Override
                            public void onSuccess(MonitorEntry entry) {
                                reportEntry(entry, ACTION_RETRY_SUCCESS);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Reads urlType from the supplied values. A missing or non-integer type, an absent helper or
     * policy, or a type the policy disables yields -1; otherwise the helper's insert result is
     * returned, with the policy's maximum entry count passed along.
     */
    public long addRetry(ContentValues values) {
        Logger2.log(TAG, "addRetry: " + retryCloud);
        if (retryCloud != null) {
            Integer type = values.getAsInteger("urlType");
            Logger2.log(TAG, "addRetry: type=" + type);
            if (dbHelper != null && type != null && retryCloud.isTypeEnabled(type)) {
                return dbHelper.insertEntry(values, retryCloud.getMaxEntries());
            }
        }
        return -1L;
    }

    /**
     * Builds the same columns that RetryBufferStore writes to its provider, stamping the current
     * time and a zero retry count. It then applies the same -1 rules as the other overload, except
     * that urlType can never be missing.
     */
    public long addRetry(String tagId, int urlType, String url, String ex) {
        if (retryCloud != null) {
            ContentValues values = new ContentValues();
            values.put("ts", System.currentTimeMillis());
            values.put("tagId", tagId);
            values.put("urlType", urlType);
            values.put("retryCount", 0);
            values.put("url", url);
            values.put("ex", ex);
            if (dbHelper != null && retryCloud.isTypeEnabled(urlType)) {
                return dbHelper.insertEntry(values, retryCloud.getMaxEntries());
            }
        }
        return -1L;
    }

    /**
     * Null entries are ignored; otherwise the event is built and sent on a background task using
     * the context stored by init.
     */
    private void reportEntry(final MonitorEntry entry, final String action) {
        if (entry == null) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                // The action name is sent both as the event name and under _action_, and the
                // entry's details go into ext_param as a JSON string.
                params.put("e", action);
                params.put("_action_", action);
                params.put("ex", entry.ex);
                JSONObject extParam = new JSONObject();
                try {
                    extParam.put("ots", entry.originalTimestamp);
                    extParam.put("tagId", entry.tagId);
                    extParam.put("url", entry.url);
                    extParam.put("urlType", entry.urlType);
                    extParam.put("retryCount", entry.retryCount);
                    params.put("ext_param", extParam.toString());
                    params.put("_config_key_", "systemadsolution_preinstall");
                    AnalyticsUtilHelper.getInstance(context).trackAction(params);
                } catch (Exception e) {
                    Logger2.logError(TAG, "report e", e);
                }
            }
        });
    }

    /**
     * Callbacks from processEntries: onRetry and onSuccess report per-row outcomes, and in
     * adTrigger onQueryEnd clears the retrying flag.
     */
    public interface QueryListener {
        void onRetry(MonitorEntry entry);

        void onQueryEnd();

        void onSuccess(MonitorEntry entry);
    }

    public interface DropListener {
        void onDrop(MonitorEntry entry);
    }
}
