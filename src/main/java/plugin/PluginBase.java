/*
 * Base for plugins that report log entries through a PluginListener. init stores the application,
 * report helper and listener once; start and stop then move an int state between started (2) and
 * stopped (4), rejecting calls once state is 8 and notifying the listener. Both report methods run
 * fillCommonInfo, which writes defaults back into the LogEntry and builds its JSON payload, before
 * handing the entry to the listener.
 */
package plugin;

import android.text.TextUtils;

import app.log.state.StateConfig;
import app.plugin.PluginManager;
import app.sdk.host.AppContext;
import app.timing.StartupTimer;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.plugin.PluginListener;
import com.miui.ixnefen.report.OnIssueReportListener;

import java.util.Map;

import app.kotlin.reflect.MergedUtils;

import log.LogEntry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import report.callback.ReportCallback;

import identity.AppIdentityUtil;
import identity.CacheDirHolder;

public abstract class PluginBase implements OnIssueReportListener, PluginInterface {

    public PAApplication application;

    public String pluginId = "";

    public String appKey = "";

    public String getPluginName() {
        return this.getClass().getName();
    }

    public int state = 0;


    public void init(
            PAApplication application,
            PluginManager reportHelper,
            PluginListener listener
    ) {
        // Guards against a second init; either field being set counts as already initialized.
        if (this.application != null || this.listener != null) {
            throw new RuntimeException("plugin duplicate init, application or plugin listener is not null");
        }

        state = 1;

        this.application = application;
        this.pluginId = "14";
        this.appKey = "<APP_KEY>";
        this.reportHelper = reportHelper;
        this.listener = listener;
    }

    @Override
    public void onStateChanged(boolean inBackground) {
    }

    public final boolean isStarted() {
        return state == 2;
    }

    /**
     * Start is allowed from any state but 2 and 8, so a stopped plugin can start again.
     */
    public void start() {
        if (state == 8) {
            throw new RuntimeException("plugin start, but plugin has been already destroyed");
        }
        if (isStarted()) {
            throw new RuntimeException("plugin start, but plugin has been already started");
        }

        state = 2;

        if (listener == null) {
            throw new RuntimeException("plugin start, plugin listener is null");
        }
        listener.onStart(this);
    }

    public void stop() {
        if (state == 8) {
            throw new RuntimeException("plugin stop, but plugin has been already destroyed");
        }
        if (!isStarted()) {
            throw new RuntimeException("plugin stop, but plugin is never started");
        }

        state = 4;

        if (listener == null) {
            throw new RuntimeException("plugin stop, plugin listener is null");
        }
        listener.onStop(this);
    }

    public synchronized void onEvent(StateConfig stateConfig) {
    }

    public PluginManager reportHelper;

    public PluginListener listener;

    public final void reportImmediately(LogEntry logEntry) {
        fillCommonInfo(logEntry);
        // The true flag and null callback mark an immediate report; reportWithExtra passes false
        // and its callback.
        listener.onEvent(logEntry, null, true);
    }

    public void reportWithExtra(LogEntry logEntry, ReportCallback callback) {
        fillCommonInfo(logEntry);
        listener.onEvent(logEntry, callback, false);
    }

    public final void fillCommonInfo(LogEntry logEntry) {
        // Defaults are written back into the entry, so a later fill reuses the same tag, key,
        // region, language and times.
        if (logEntry.tag == null) {
            logEntry.tag = getPluginName();
        }
        JSONObject rootJson = logEntry.json;
        if (rootJson == null) {
            rootJson = new JSONObject();
        }
        logEntry.json = rootJson;
        // A JSONException from any put ends filling early, keeping whatever fields were already
        // added.
        try {
            Map<String, String> keysMap = logEntry.extras;
            // Each extra becomes a {key, value} object; pairs with an empty key or value are
            // dropped, and issue_keys is added only if any pair remains.
            if (keysMap != null && keysMap.size() > 0) {
                JSONArray jsonArray = new JSONArray();
                for (String key : keysMap.keySet()) {
                    String value = keysMap.get(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        JSONObject jsonItem = new JSONObject();
                        jsonItem.put("key", key);
                        jsonItem.put("value", value);
                        jsonArray.put(jsonItem);
                    }
                }
                if (jsonArray.length() > 0) {
                    rootJson.put("issue_keys", jsonArray);
                }
            }

            rootJson.put("perf_type", logEntry.type);

            if (TextUtils.isEmpty(logEntry.key)) {
                logEntry.key = new CacheDirHolder(AppIdentityUtil.resolveId(AppContext.instance.app)).id;
            }
            rootJson.put("report_id", logEntry.key);

            // The common block, with shared params, region, language, usage time and timestamp, is
            // added only when enabled is set.
            if (logEntry.enabled) {
                JSONObject commonJson = new JSONObject();
                Map<String, Object> commonParamMap = AppContext.instance.commonParams.params;
                if (commonParamMap != null) {
                    for (String key : commonParamMap.keySet()) {
                        commonJson.put(key, commonParamMap.get(key));
                    }
                }
                if (TextUtils.isEmpty(logEntry.value)) {
                    logEntry.value = MergedUtils.getRegion();
                }
                commonJson.put("region", logEntry.value);

                if (TextUtils.isEmpty(logEntry.label)) {
                    logEntry.label = MergedUtils.getLanguage2();
                }
                commonJson.put("language", logEntry.label);

                // -1 marks an unset time. For example, a start recorded 90,500 ms ago gives 90,
                // since integer division drops the remainder.
                if (logEntry.startTime == -1L) {
                    // Seconds elapsed since the app start was recorded
                    StartupTimer startupTimer = StartupTimer.getInstance();
                    logEntry.startTime = (System.currentTimeMillis() - startupTimer.startTimeMillis) / 1000L;
                }
                commonJson.put("app_usage_time", logEntry.startTime);
                if (logEntry.endTime == -1L) {
                    logEntry.endTime = System.currentTimeMillis();
                }
                commonJson.put("timestamp", logEntry.endTime);
                rootJson.put("common", commonJson);
            }
        } catch (JSONException e) {
        }
    }
}
