/*
 * Decides whether a remotely issued log-collection task applies to a crash this app has recorded,
 * and if so runs the log upload and records it. setConfig must be called first, because both entry
 * points return without scheduling anything until appId, log dir and crash map are set.
 * checkAndUploadAsync handles a config object already in hand. waitAndFetch waits 125 s, queries a
 * content provider for the config, then handles it. A local database record per task keeps a task
 * already uploaded from running again.
 */
package com.xiaomi.onetrack.monitor;

import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.onetrack.bean.LogConfigBean;
import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.data.monitor.MonitorDBManager;
import com.xiaomi.onetrack.app.AppContext;
import com.xiaomi.onetrack.logupload.UploadLogExecutor;
import com.xiaomi.onetrack.logupload.UploadLogTaskManager;
import com.xiaomi.onetrack.util.IoUtils;
import app.util4.Logger2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

public class OTLogConfigManager {

    private static final String logTag = "OTLogConfigManager";
    private static final String providerUri = "content://com.miui.analytics.OneTrackProvider/crashLogConfig";
    private static final String configPath = "crashLogConfig";
    private static final String appIdParam = "appId";
    private static final String pkgParam = "pkg";
    private static final String signParam = "sign";
    /**
     * 125,000 ms is the wait before the provider is queried.
     */
    public static final int fetchDelayMillis = 125 * 1000;
    private static final String taskIdParam = "taskId";
    private static final String typeParam = "type";
    private static final String dgtParam = "dgt";
    private static final String deadlineParam = "dl";
    private static final String crashKey = "crash";

    private String appId;
    private String logDirPath;
    /**
     * Maps crash type to the set of crash digests seen. A task matches only when its type is a key
     * and its digest is in that key's set.
     */
    private HashMap<String, HashSet<String>> crashInfo;

    private static volatile OTLogConfigManager instance;

    public static OTLogConfigManager getInstance() {
        if (instance == null) {
            synchronized (OTLogConfigManager.class) {
                if (instance == null) {
                    instance = new OTLogConfigManager();
                }
            }
        }
        return instance;
    }

    private OTLogConfigManager() {}

    /**
     * Stores the map reference as given, so later changes the caller makes to it are seen by
     * matchesCrash.
     */
    public void setConfig(String appId, String logDirPath, HashMap<String, HashSet<String>> crashInfo) {
        this.appId = appId;
        this.logDirPath = logDirPath;
        this.crashInfo = crashInfo;
    }

    /**
     * The "crash" sub-object is extracted later on the executor thread by CrashConfigTask.
     */
    public void checkAndUploadAsync(JSONObject remoteConfig) {
        Logger2.info(logTag, "checkAndUploadAsyn");
        if (!isConfigReady()) return;
        UploadLogExecutor.execute(new CrashConfigTask(this, remoteConfig));
    }

    public void waitAndFetch() {
        Logger2.info(logTag, "waitAndFetch");
        if (!isConfigReady()) return;
        UploadLogExecutor.executeDelayed(new ConfigFetchTask(this), fetchDelayMillis);
    }

    private boolean isConfigReady() {
        if (TextUtils.isEmpty(this.appId)) {
            Logger2.info(logTag, "mAppId is null, skip it!");
            return false;
        }
        if (TextUtils.isEmpty(this.logDirPath)) {
            Logger2.info(logTag, "mLogDirPath is null, skip it!");
            return false;
        }
        if (this.crashInfo == null || this.crashInfo.isEmpty()) {
            Logger2.info(logTag, "mCrashInfo is empty, skip it!");
            return false;
        }
        return true;
    }

    /**
     * For example, with appId "x" and crashInfo {"java": {"ab12"}}, ("x", "java", "ab12") matches,
     * but ("x", "native", "ab12") and ("y", "java", "ab12") do not.
     */
    private boolean matchesCrash(String appId, String type, String dgt) {
        if (!TextUtils.equals(this.appId, appId)) {
            return false;
        }

        if (this.crashInfo == null || this.crashInfo.isEmpty()) {
            return false;
        }

        Logger2.info(logTag, "mCrashInfo: " + this.crashInfo);
        for (Map.Entry<String, HashSet<String>> entry : this.crashInfo.entrySet()) {
            String mCrashType = entry.getKey();
            HashSet<String> mCrashDigest = entry.getValue();

            if (TextUtils.equals(type, mCrashType)) {
                if (mCrashDigest.contains(dgt)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * These static bridges let ConfigFetchTask and CrashConfigTask reach the private query and
     * check methods.
     */
    public static String getRemoteConfig(OTLogConfigManager mgr) {
        return mgr.queryRemoteConfig();
    }

    public static void applyConfig(OTLogConfigManager mgr, JSONObject configObj) {
        mgr.checkAndUpload(configObj);
    }

    /**
     * The query sends appId, the package name, and a sign made by digesting the config path,
     * package name and appId. It returns the first column of the first row, or null when there is
     * no cursor, no row, or the query throws. The cursor is closed in every case.
     */
    private String queryRemoteConfig() {
        String ret = null;
        Cursor cursor = null;
        try {
            Uri queryUri = Uri.parse(providerUri);
            Uri.Builder builder = queryUri.buildUpon();
            builder.appendQueryParameter(appIdParam, this.appId);
            builder.appendQueryParameter(pkgParam, AppContext.getPackageName());
            builder.appendQueryParameter(signParam, DigestUtils.digest(configPath + AppContext.getPackageName() + this.appId));

            cursor = AppContext.getContext().getContentResolver().query(builder.build(), null, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                ret = cursor.getString(0);
            }

            return ret;
        } catch (Exception ex) {
            Logger2.error(logTag, "fetchRemoteLogConfig error", ex);
        } finally {
            IoUtils.closeQuietly(cursor);
        }

        return ret;
    }

    /**
     * Checks run in order: fields present and non-negative, deadline not passed, a recorded crash
     * matches, not already uploaded. Only after all pass is the upload run. Missing keys read as
     * an empty string or 0, so a missing deadline passes the validity check as 0 and is then
     * rejected as expired.
     */
    private void checkAndUpload(JSONObject configObj) {
        try {
            String appId = configObj.optString(appIdParam);
            int taskId = configObj.optInt(taskIdParam);
            String type = configObj.optString(typeParam);
            String dgt = configObj.optString(dgtParam);
            long deadline = configObj.optLong(deadlineParam);

            Logger2.warn(logTag, String.format("appId: %s, taskId: %d, type: %s, dgt: %s, deadline: %d",
                    appId, taskId, type, dgt, deadline));

            if (TextUtils.isEmpty(appId) || taskId < 0 || TextUtils.isEmpty(type)
                    || TextUtils.isEmpty(dgt) || deadline < 0) {
                Logger2.warn(logTag, String.format("Invalid config! appId: %s, taskId: %d, type: %s, dgt: %s, deadline: %d",
                        appId, taskId, type, dgt, deadline));
                return;
            }

            long currentTime = System.currentTimeMillis();
            // The deadline is compared with the current epoch time in milliseconds.
            if (currentTime > deadline) {
                Logger2.warn(logTag, "The config has expired! deadline: " + deadline);
                return;
            }

            if (!matchesCrash(appId, type, dgt)) {
                Logger2.warn(logTag, "The config don't match crash! appId: " + appId + ", type: " + type + ", dgt: " + dgt);
                return;
            }

            LogConfigBean logConfig = new LogConfigBean(appId, taskId, type, dgt, deadline);
            LogConfigBean localLogConfig = MonitorDBManager.getInstance().queryCrashLog(logConfig);
            Logger2.info(logTag, "localLogConfig: " + localLogConfig);

            // The first time a task is seen, a record is inserted. A record that exists but is not
            // yet flagged as uploaded is tried again.
            if (localLogConfig != null) {
                if (localLogConfig.isAlreadyUpload()) {
                    Logger2.warn(logTag, "The config has uploaded logs, skip it!");
                    return;
                }
            } else {
                MonitorDBManager.getInstance().insertCrashLog(logConfig);
            }

            // Runs synchronously on the executor thread. UploadLogTaskManager.getInstance returns
            // the manager built on its first call, so these arguments take effect only for the
            // first task handled in the process. The record is flagged only when upload returns
            // true, so a failed or partial upload is attempted again later.
            boolean ret = UploadLogTaskManager.getInstance(appId, taskId, logDirPath).upload();
            Logger2.info(logTag, "uploadSuccess: " + ret);
            if (ret) {
                MonitorDBManager.getInstance().updateUploadStatus(logConfig, true);
            }
        } catch (Exception e) {
            Logger2.error(logTag, "checkAndUpload error, e:", e);
        }
    }
}
