/*
 * Pulls the log-events config out of a config-service JSON array and parses it.
 * extractLogEventsConfig finds the entry whose ct is "4", returns its app object as text and
 * pushes its pubsub_interval to PubSubManager. fromConfigJson then turns that text into a list of
 * event names and a dislikeMA flag. Errors are logged, never thrown.
 */
package com.xiaomi.miglobaladsdk.internal.config;

import android.text.TextUtils;

import com.zeus.gmc.sdk.mobileads.msa.analytics.pubsub.PubSubManager;

import app.util4.Logger2;
import app.runtime.GlobalHolder2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class LogEventsConfigResponse {
    private final List logEvents;
    private boolean dislikeMA;

    public static String extractLogEventsConfig(String responseText) {
        if (TextUtils.isEmpty(responseText)) {
            return "";
        }
        String configStr = "";
        try {
            JSONArray root = new JSONArray(responseText);
            for (int i = 0; i < root.length(); i++) {
                JSONObject bean = root.getJSONObject(i);
                // The loop does not stop at a match, so the last entry with ct "4" wins. If an
                // entry lacks pubsub_interval, getInt throws after configStr is already set, so
                // that entry's text is returned, its interval is not pushed and later entries are
                // not scanned.
                if ("4".equals(bean.optString("ct"))) {
                    JSONObject app = bean.getJSONObject("app");
                    configStr = app.toString();
                    int uploadInterval = app.getInt("pubsub_interval");
                    PubSubManager.setUploadInterval(GlobalHolder2.getContext(), uploadInterval);
                }
            }
        } catch (Exception e) {
            Logger2.logException("LogEventsConfigResponse", "LogEventsConfigResponse getConfigString error", e);
        }
        return configStr;
    }

    public static LogEventsConfigResponse fromConfigJson(String appJson) {
        if (TextUtils.isEmpty(appJson)) {
            return null;
        }
        LogEventsConfigResponse response = null;
        try {
            // The response is created before parsing, so only empty input yields null; invalid
            // JSON or a missing logEvents array returns an instance with no events and dislikeMA
            // false.
            response = new LogEventsConfigResponse();
            JSONObject object = new JSONObject(appJson);
            JSONArray array = object.getJSONArray("logEvents");
            response.dislikeMA = object.optBoolean("dislikeMA", false);
            parseLogEvents(response.logEvents, array);
        } catch (Exception e) {
            Logger2.logException("LogEventsConfigResponse", "LogEventsConfigResponse createFromConfigJson error", e);
        }
        return response;
    }

    public List getLogEvents() {
        return this.logEvents;
    }

    private static void parseLogEvents(List list, JSONArray jsonArray) {
        if (list == null) {
            Logger2.i("LogEventsConfigResponse", "logEvent is null");
            return;
        }

        if (jsonArray == null) {
            Logger2.i("LogEventsConfigResponse", "jsonArray is null");
            return;
        }

        try {
            // Replaces rather than appends; empty strings are skipped, and a failure partway keeps
            // the entries added so far.
            list.clear();
            for (int i = 0; i < jsonArray.length(); ++i) {
                String value = jsonArray.optString(i);
                if (!TextUtils.isEmpty(value)) {
                    Logger2.debug("LogEventsConfigResponse", "logEvent: " + value);
                    list.add(value);
                }
            }
        } catch (Exception e) {
            Logger2.logException("LogEventsConfigResponse", "LogEventsConfigResponse saveToList error", e);
        }
    }

    public boolean isDislikeMA() {
        return dislikeMA;
    }

    public LogEventsConfigResponse() {
        this.logEvents = new ArrayList();
        this.dislikeMA = false;
    }
}
