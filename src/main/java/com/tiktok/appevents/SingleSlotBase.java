package com.tiktok.appevents;

import android.app.Application;
import android.content.Context;

import androidx.room.Room;

import app.ai.AiFileRequest;
import app.ai.RequestParamUtils;
import app.dispatch2.DisasterHandler;
import app.util4.TaskExecutor;

import com.mi.globalminusscreen.picker.base.DispatchRunnable;
import com.mi.globalminusscreen.valvalor.database.ValvaLorDatabase;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The renamed base that the app's one-slot result holders extend (SingleSlotQueueBase,
 * BaseEventQueue, TaskQueues, BatchDownloadManager, ExternalAddHelper), and the search SDK's GAID
 * statics that stand under the same name: the GAID it holds and its tracking and personalization
 * switches, its GAID read, and the downloader's database; and the push server's requests (device
 * registration, the signed parameters, the server's address and its answer check).
 */
public abstract class SingleSlotBase {
    /** The GAID the search SDK holds: set when it is first read, replaced on a reset, "" after an opt-out. */
    public static String gaid;
    /** Whether the GAID may be read: FinderSdkManager sets it on init, agreeing to the search privacy terms sets it. */
    public static boolean gaidReadAllowed;
    /** Whether personalized service is on: the system's personalized-ad setting and the in-app preference. */
    public static boolean personalizedOn;

    /** The GAID the search SDK holds (null until it is read). */
    public static String getGaid() {
        return gaid;
    }

    /** A new GAID after a reset. */
    public static void setGaid(String gaid) {
        SingleSlotBase.gaid = gaid;
    }

    /**
     * Reads the GAID on a worker when it may be read (DispatchRunnable's default kind: sets
     * {@link #gaid} once, and calls {@link #setGaid} too when a target is given).
     */
    public static void readGaid(Object target) {
        if (gaidReadAllowed) {
            TaskExecutor.execute(new DispatchRunnable(target, 24));
        }
    }

    /**
     * The downloader's database (ValvaLorManager), migrated up from any older version. Its own file:
     * the other downloader (com.xiaomi.downloader, schema 2) keeps "super_download.db".
     */
    public static ValvaLorDatabase getDownloadDatabase(Context context) {
        return Room.databaseBuilder(context, ValvaLorDatabase.class, "valvalor.db")
                .addMigrations(ValvaLorDatabase.MIGRATION_1_2, ValvaLorDatabase.MIGRATION_2_3,
                        ValvaLorDatabase.MIGRATION_3_4, ValvaLorDatabase.MIGRATION_4_5)
                .build();
    }

    /**
     * The push server's address. The code names no host for it, so this is a placeholder in the form
     * of the tree's other API hosts (brs.api..., privacy.api...); it resolves nowhere.
     */
    public static String getPushServerUrl() {
        return "https://push.api.vendor.example";
    }

    /**
     * The parameters that sign a push request: its timestamp, the one that also encrypts its body
     * (the upstream reports send the same pair, "timestamp" and the body encrypted with it).
     */
    public static HashMap signedParams(String timestamp) {
        HashMap params = new HashMap();
        params.put("timestamp", timestamp);
        return params;
    }

    /**
     * Registers the device with the push server, signed and encrypted as the other push requests
     * (type 0: the body names no type; the app id is the stored one). The answer goes to
     * DisasterHandler, which records the registration time and the SDK version that the next start
     * compares.
     */
    public static void registerDevice(Application application, String token, String appId, String gaid) {
        String timestamp = String.valueOf(System.currentTimeMillis());
        String body = RequestParamUtils.encryptBody(timestamp,
                RequestParamUtils.getParamByJsonObject(application, token, 0, gaid).toString());
        String url = RequestParamUtils.signUrl(getPushServerUrl().concat("/aurogon/push/v1/register"), signedParams(timestamp));
        AiFileRequest.getInstance().postJson(url, body, new DisasterHandler(application));
    }

    /**
     * Whether the push server accepted a request: its answer's head holds code 200, as the tree's
     * other server answers are read (AppLibraryManager).
     */
    public static boolean isAccepted(String result) {
        try {
            JSONObject head = new JSONObject(result).optJSONObject("head");
            return head != null && head.optInt("code") == HttpURLConnection.HTTP_OK;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Sends a push message's HTTP report to the push server (PushUtils' "report_start_http"). A plain
     * stand-in: the code names no report path and the server is not here, so nothing is sent.
     */
    public static void reportPushHttp(Context context, String pushId, String type, String url) {
    }

    /**
     * Sends a saved report (a RetryLog file's JSON) to the push server again. A plain stand-in, as
     * {@link #reportPushHttp}: nothing is sent, and the file stays until its three days are up.
     */
    public static void resendReport(java.io.File file, JSONObject report) {
    }

    /** Reports a news track request's outcome (1 ok, 2 timeout, 3 no connection, 4 HTTP error, 0 other) to analytics: a plain stand-in that records nothing. */
    public static void reportNewsTrackOutcome(int widgetId, int outcome) {
    }

    /** Reports that a cached ad ("native", "icon") was shown again, to analytics: a plain stand-in that records nothing. */
    public static void reportCachedAdShown(String adType) {
    }
}
