/*
 * Sends diagnostic reports as JSON over HTTP with OkHttp. reportDisaster turns a DisasterInfo into
 * a "disaster" object of perf type 106. sendEvent builds a "repair" event of perf type 107, but
 * only after a network check and a two second repeat filter per event name. Both paths add a
 * shared "common" block of device and app details through addCommonFields, then postReport picks a
 * regional endpoint and posts asynchronously. The static repeat map and network cache are shared
 * by every reporter in the process.
 */
package app.diagnostics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.ads.Strings;

import identity.AppIdentityUtil;

import app.net.ReportCallback;

import app.timing.StartupTimer;

import com.miui.ixnefen.disaster.DisasterInfo;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.kotlin.reflect.MergedUtils;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class DisasterReporter {

    public static final MediaType JSON_MEDIA_TYPE;
    /**
     * Maps each event name to the time in ms it was last posted; sendEvent prunes and reads it.
     */
    public static final ConcurrentHashMap lastReportTimes;
    /**
     * Starts at -1; sendEvent sets it to 1 or 0 from a connectivity check, and only while it is
     * not yet 1.
     */
    public static int runtime64Cache;
    public final OkHttpClient httpClient;
    public final String packageName;

    static {
        MediaType jsonMediaType = MediaType.get("application/json; charset=utf-8");
        JSON_MEDIA_TYPE = jsonMediaType;
        lastReportTimes = new ConcurrentHashMap();
        runtime64Cache = -1;
    }

    /**
     * One client per reporter, with the interceptor added and 10 second connect and read timeouts;
     * the package name is read once here for the request header.
     */
    public DisasterReporter(final Context context) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new CompositeInterceptor(0));

        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        httpClient = builder.build();
        packageName = MergedUtils.getCachedPackageName(context.getApplicationContext());
    }

    /**
     * Builds {reason, model, info:{exceptionType, msg, trace}}; a null trace becomes placeholder
     * text so the key is always present.
     */
    public static JSONObject toJson(DisasterInfo disasterInfo) throws JSONException {
        JSONObject root = new JSONObject();
        root.put("reason", disasterInfo.reason);
        root.put("model", disasterInfo.model);
        JSONObject infoObj = new JSONObject();
        infoObj.put("exceptionType", disasterInfo.exceptionType);
        infoObj.put("msg", disasterInfo.exceptionMsg);
        String trace = disasterInfo.exceptionTrace;
        if (trace == null) {
            trace = "StackTrace not available";
        }
        infoObj.put("trace", trace);
        root.put("info", infoObj);
        return root;
    }

    /**
     * Writes a "common" object into root. A null processName falls back to the cached process
     * name, a negative appUsageTime is replaced by the time since StartupTimer's start, and a
     * negative timestamp by the current time.
     */
    public final void addCommonFields(final Context context, JSONObject root, String processName, long appUsageTime, long timestamp) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("build_id", io.sentry.config.SystemHelpers.getBuildId(context));
        jSONObject.put("install_id", AppIdentityUtil.getInstallId(context));
        jSONObject.put("pkg", MergedUtils.getCachedPackageName(context));
        jSONObject.put("version_name", MergedUtils.getVersionName(context));
        jSONObject.put("version_code", MergedUtils.getVersionCode(context));
        jSONObject.put("brand", Build.BRAND);
        jSONObject.put("device", String.format(Locale.US, "%s %s", Build.MANUFACTURER, Build.DEVICE));
        jSONObject.put("abi", MergedUtils.getCpuAbiCode());
        // The 64-bit answer is computed once and cached in MergedUtils.cachedCount, where -1 means
        // not yet known.
        if (MergedUtils.cachedCount == -1) {
            MergedUtils.cachedCount = android.os.Process.is64Bit() ? 1 : 0;
        }
        jSONObject.put("runtime_64_bit", MergedUtils.cachedCount != 1 ? 0 : 1);
        jSONObject.put("sys_version", Build.VERSION.SDK_INT);
        jSONObject.put("rom_version", Build.VERSION.INCREMENTAL);
        jSONObject.put("process", processName != null ? processName : MergedUtils.getCachedProcessName());
        jSONObject.put("dev", "0");
        jSONObject.put("region", MergedUtils.getRegion());
        jSONObject.put("language", MergedUtils.getLanguage2());
        if (appUsageTime < 0) {
            StartupTimer startupTimer = StartupTimer.getInstance();
            startupTimer.getClass();
            appUsageTime = System.currentTimeMillis() - startupTimer.startTimeMillis;
        }
        // Sent in whole seconds, so 125,400 ms becomes 125.
        jSONObject.put("app_usage_time", appUsageTime / 1000);
        if (timestamp < 0) {
            timestamp = System.currentTimeMillis();
        }
        jSONObject.put("timestamp", timestamp);
        root.put("common", jSONObject);
    }

    /**
     * A JSONException while building is logged and nothing is sent; disaster reports pass no
     * runnable.
     */
    public final void reportDisaster(final Context context, final DisasterInfo disasterInfo) {
        JSONObject root = new JSONObject();
        try {
            root.put("disaster", toJson(disasterInfo));
            root.put("perf_type", 106);
            String processName = disasterInfo.processName;
            long appUsageTime = disasterInfo.appUsageTime;
            long timestamp = disasterInfo.timestamp;
            addCommonFields(context, root, processName, appUsageTime, timestamp);
            postReport(106, root, null);
        } catch (JSONException e) {
            Log.e("IxneFen.DisasterReporter", "Error constructing JSON for disaster report", e);
        }
    }

    /**
     * Does nothing for a null or empty name. Every path that does not post runs the runnable at
     * once, so it must be non-null there; when a post happens, the runnable goes to ReportCallback
     * instead.
     */
    public final void sendEvent(final Context context, final String eventName, final Runnable runnable) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        boolean available;
        // Connectivity is checked until a call finds the network available; later calls reuse
        // that answer even if the network changes.
        if (runtime64Cache != 1) {
            NetworkInfo networkInfo = ((ConnectivityManager) context.getApplicationContext().getSystemService("connectivity")).getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                available = true;
            } else {
                available = false;
            }
            runtime64Cache = available ? 1 : 0;
        }

        if (runtime64Cache == 1) {
            long currentTime = System.currentTimeMillis();
            // Pruning holds the map lock so two callers never iterate and remove at once; an entry
            // exactly 2000 ms old stays but still passes the check below.
            ConcurrentHashMap lastMap = lastReportTimes;
            // Drop entries older than the 2 second de-duplication window
            synchronized (lastMap) {
                Iterator iterator = lastMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    if (currentTime - ((Long) ((Map.Entry) iterator.next()).getValue()).longValue() > 2000L) {
                        iterator.remove();
                    }
                }
            }
            Long lastTime = (Long) lastReportTimes.get(eventName);
            // Example: if "x" was sent at 10,000 ms, a call at 11,500 is 1,500 ms later and is
            // skipped, while a call at 12,100 posts again.
            if (lastTime == null || currentTime - lastTime.longValue() >= 2000L) {
                JSONObject root3 = new JSONObject();
                try {
                    JSONObject evtObj = new JSONObject();
                    evtObj.put("name", eventName);
                    root3.put("repair", evtObj);
                    root3.put("perf_type", 107);
                    addCommonFields(context, root3, null, -1, -1);
                    // Recorded before the post is queued, so a request that later fails still
                    // blocks the same name for two seconds.
                    lastReportTimes.put(eventName, currentTime);
                    postReport(107, root3, runnable);
                } catch (JSONException e) {
                    Log.e("IxneFen.DisasterReporter", "Error constructing JSON for event report", e);
                }
            } else {
                Log.w("IxneFen.DisasterReporter", "sendEventReport: Skipping repeated event within 2000 milliseconds: " + eventName);
                runnable.run();
            }
        } else {
            Log.w("IxneFen.DisasterReporter", "sendEvent: No available network connection!");
            runnable.run();
        }
    }

    /**
     * Chooses the endpoint from MergedUtils.getRegion: one host for RU, one for the listed
     * European codes, one for IN and one for any other value; a null region throws
     * NullPointerException. The call is queued, so this returns before the request finishes.
     */
    public final void postReport(int perfType, JSONObject jSONObject, final Runnable runnable) {
        String regionName = MergedUtils.getRegion();
        regionName.getClass();
        String baseUrl;
        switch (regionName) {
            case "RU":
                baseUrl = Strings.appendLong(perfType, "https://mos.reports.example/apm/v3/");
                break;
            case "AT":
            case "BE":
            case "BG":
            case "CY":
            case "CZ":
            case "DE":
            case "DK":
            case "EE":
            case "EL":
            case "ES":
            case "FI":
            case "FR":
            case "GB":
            case "GR":
            case "HR":
            case "HU":
            case "IE":
            case "IS":
            case "IT":
            case "LI":
            case "LT":
            case "LU":
            case "LV":
            case "MT":
            case "NL":
            case "NO":
            case "PL":
            case "PT":
            case "RO":
            case "SE":
            case "SI":
            case "SK":
            case "UK":
                baseUrl = Strings.appendLong(perfType, "https://ams.reports.example/apm/v3/");
                break;
            case "IN":
                baseUrl = Strings.appendLong(perfType, "https://ind.reports.example/apm/v3/");
                break;
            default:
                baseUrl = Strings.appendLong(perfType, "https://sgp.reports.example/apm/v3/");
                break;
        }
        // Guards against a null string from toString before the request body is built.
        String body = jSONObject.toString();
        if (body == null) {
            Log.e("IxneFen.DisasterReporter", "postReport: body is null");
        } else {
            RequestBody requestBody = RequestBody.create(body, JSON_MEDIA_TYPE);
            Request.Builder builder = new Request.Builder();
            builder.url(baseUrl);
            builder.post(requestBody);
            builder.addHeader("IXNEFEN-PKG", packageName);
            Request request = builder.build();
            Call call = httpClient.newCall(request);
            // The runnable is handed to ReportCallback, which is enqueued as the callback of the
            // call.
            ReportCallback callback = new ReportCallback(runnable, 5);
            call.enqueue(callback);
        }
    }
}
