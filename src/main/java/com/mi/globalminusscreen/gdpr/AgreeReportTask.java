/*
 * Sends one consent record for the id in entry to the privacy agree endpoint and, back on the main
 * thread, remembers a confirmed agreement in preferences. doInBackground builds a JSON body from
 * entry, timestamp and device data, adds a map of request values, posts both and returns the
 * response text. onPostExecute compares that text with "success" and writes the per-id approval
 * flag only on a match. entry and timestamp must be set before execute, since neither is checked
 * for null.
 */
package com.mi.globalminusscreen.gdpr;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.HashMap;
import java.util.Map;

import network.HttpUtils;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AsyncTask} that reports an agreed privacy id (key: id type, value: id content) to the
 * privacy service and stores the result.
 */
public final class AgreeReportTask extends AsyncTask {

    // Id type and id content to report.
    public Map.Entry entry;

    // Timestamp sent with the request.
    public long timestamp;

    @Override
    public final Object doInBackground(Object[] params) {
        MethodRecorder.i(9604);
        // Names the worker thread after its id, e.g. "Agree Task #42".
        Thread.currentThread().setName("Agree Task #" + Thread.currentThread().getId());
        // A task cancelled before it starts returns null without building or sending anything.
        if (isCancelled()) {
            MethodRecorder.o(9604);
            return null;
        }
        StringBuilder builder = new StringBuilder(" begin report agree id to service : ");
        Map.Entry currentEntry = this.entry;
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(builder, (String) currentEntry.getKey(), "PrivacyHelper");
        String brsKey = HttpUtils.brsKey;
        String idType = (String) currentEntry.getKey();
        String idContent = (String) currentEntry.getValue();
        long requestTimestamp = this.timestamp;
        MethodRecorder.i(9602);
        JSONObject jSONObject = new JSONObject();
        String requestBody = null;
        try {
            jSONObject.put("pkg", PAApplication.getInstance().getPackageName());
            // The body carries the caller's timestamp, while the map below stores the clock at
            // send time, so the two values can differ.
            jSONObject.put("timestamp", requestTimestamp);
            jSONObject.put("idType", idType);
            jSONObject.put("idContent", idContent);
            jSONObject.put("miuiVersion", Build.VERSION.INCREMENTAL);
            jSONObject.put("apkVersion", 20260722);
            jSONObject.put("language", DeviceUtils2.getLocale());
            jSONObject.put("region", DeviceUtils2.getCachedRegion());
            // If any put throws, requestBody stays null and that null is what gets posted.
            requestBody = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MethodRecorder.o(9602);
        MethodRecorder.i(9601);
        HashMap map = new HashMap();
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("r", DeviceUtils2.getCachedRegion());
        map.put("l", DeviceUtils2.getLocale());
        map.put("pkg", PAApplication.getInstance().getPackageName());
        map.put("version_name", String.valueOf(20260722));
        MethodRecorder.o(9601);
        Object response = HttpUtils.post("https://api.example/collect/privacy/agree/v1", requestBody, map, "", this.timestamp, String.class);
        // A cancel during the request discards the response; AsyncTask then calls onCancelled
        // instead of onPostExecute.
        if (isCancelled()) {
            MethodRecorder.o(9604);
            return null;
        }
        MethodRecorder.o(9604);
        return (String) response;
    }

    @Override
    public final void onPostExecute(Object obj) {
        String result = (String) obj;
        MethodRecorder.i(9605);
        // TextUtils.equals is null-safe, so a null result counts as failure; only the exact text
        // "success" passes.
        boolean success = TextUtils.equals(result, "success");
        Map.Entry currentEntry = this.entry;
        if (success) {
            StringBuilder builder = new StringBuilder(" reponse agree from service is success: ");
            builder.append((String) currentEntry.getKey());
            Logger2.debug("PrivacyHelper", builder.toString());
            StringBuilder keyBuilder = new StringBuilder("privacy_approved_result_");
            keyBuilder.append((String) currentEntry.getKey());
            // The key is per id type, e.g. type T gives privacy_approved_result_T set to true;
            // failure writes nothing, so an earlier true stays.
            com.bumptech.glide.PrefHelpers.putBoolean(keyBuilder.toString(), true);
        } else {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder(" reponse agree from service failed  : "),
                    (String) currentEntry.getKey(), "PrivacyHelper");
        }
        MethodRecorder.o(9605);
    }

    @Override
    public final void onPreExecute() {
        MethodRecorder.i(9603);
        super.onPreExecute();
        MethodRecorder.o(9603);
    }
}
