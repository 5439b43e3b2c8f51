/*
 * Reports withdrawal of consent for the id in entry and publishes the outcome through the static
 * PrivacyConsent.revokeSuccess. doInBackground sends the same fields as the agree report, plus
 * idStatus 1, to PrivacyConsent.REVOKE_REPORT_URL and returns the response text. onPostExecute
 * sets the flag from that text. When notifyListeners is 0, it then calls onRevoke with dialog on
 * every live callback in GdprListenerRegistry. A cancel caught at either check sets the flag false
 * and returns null.
 */
package com.mi.globalminusscreen.gdpr;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import network.HttpUtils;
import app.util4.DeviceUtils2;
import app.util4.Logger2;

import miuix.appcompat.app.h0_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link AsyncTask} that reports a revoked privacy id (key: id type, value: id content) to the
 * privacy service, records the outcome and, if {@code notifyListeners} is 0, notifies the
 * registered revoke callbacks.
 */
public final class RevokeReportTask extends AsyncTask {

    // Id type and id content to report.
    public Map.Entry entry;

    // Timestamp sent with the request.
    public long timestamp;

    // Dialog handed to the revoke callbacks.
    public h0_2 dialog;

    // Callbacks are notified only when this is 0.
    public int notifyListeners;

    @Override
    public final Object doInBackground(Object[] params) {
        MethodRecorder.i(9521);
        Thread.currentThread().setName("Revoke Task #" + Thread.currentThread().getId());
        Map.Entry currentEntry = this.entry;
        // entry is read before this check, so it must be set even for a task cancelled early;
        // unlike the agree task, an early cancel also forces revokeSuccess false.
        if (isCancelled()) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder(" revoke id to service cancelled: "),
                    (String) currentEntry.getKey(), "PrivacyHelper");
            PrivacyConsent.revokeSuccess = false;
            MethodRecorder.o(9521);
            return null;
        }
        com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder(" begin report revoke id to service : "),
                (String) currentEntry.getKey(), "PrivacyHelper");
        String brsKey = HttpUtils.brsKey;
        String idType = (String) currentEntry.getKey();
        String idContent = (String) currentEntry.getValue();
        long requestTimestamp = this.timestamp;
        MethodRecorder.i(9519);
        JSONObject jSONObject = new JSONObject();
        String requestBody = null;
        try {
            jSONObject.put("pkg", PAApplication.getInstance().getPackageName());
            jSONObject.put("timestamp", requestTimestamp);
            jSONObject.put("idType", idType);
            jSONObject.put("idContent", idContent);
            jSONObject.put("miuiVersion", Build.VERSION.INCREMENTAL);
            jSONObject.put("apkVersion", 20260722);
            jSONObject.put("language", DeviceUtils2.getLocale());
            jSONObject.put("region", DeviceUtils2.getCachedRegion());
            // idStatus 1 is the only body field this report adds over the agree report.
            jSONObject.put("idStatus", 1);
            requestBody = jSONObject.toString();
        } catch (JSONException e) {
            // On failure requestBody stays null and is still posted.
            e.printStackTrace();
        }
        MethodRecorder.o(9519);
        MethodRecorder.i(9520);
        HashMap map = new HashMap();
        // The map's timestamp is the send time, while the body and the post call use the caller's
        // timestamp.
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("r", DeviceUtils2.getCachedRegion());
        map.put("l", DeviceUtils2.getLocale());
        map.put("pkg", PAApplication.getInstance().getPackageName());
        map.put("version_name", String.valueOf(20260722));
        MethodRecorder.o(9520);
        Object response = HttpUtils.post(PrivacyConsent.REVOKE_REPORT_URL, requestBody, map, "", this.timestamp, String.class);
        // AsyncTask skips onPostExecute for a cancelled task, so the flag is set here and
        // callbacks are not notified for this run.
        if (isCancelled()) {
            PrivacyConsent.revokeSuccess = false;
            StringBuilder builder = new StringBuilder(" revoke id to service cancelled: ");
            builder.append((String) currentEntry.getKey());
            Logger2.debug("PrivacyHelper", builder.toString());
            MethodRecorder.o(9521);
            return null;
        }
        MethodRecorder.o(9521);
        return (String) response;
    }

    @Override
    public final void onPostExecute(Object obj) {
        String result = (String) obj;
        MethodRecorder.i(9522);
        // A null result fails too, as TextUtils.equals is null-safe; only the exact text "success"
        // sets the flag true.
        boolean success = TextUtils.equals(result, "success");
        Map.Entry currentEntry = this.entry;
        if (success) {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder(" reponse revoke from service is success: "),
                    (String) currentEntry.getKey(), "PrivacyHelper");
            PrivacyConsent.revokeSuccess = true;
        } else {
            com.fasterxml.jackson.databind.LogAndPrefShortcuts.v(new StringBuilder(" reponse revoke from service is failed : "),
                    (String) currentEntry.getKey(), "PrivacyHelper");
            PrivacyConsent.revokeSuccess = false;
        }
        // Any non-zero notifyListeners, e.g. 1, leaves the callbacks unnotified while the flag is
        // still updated.
        if (this.notifyListeners == 0) {
            CopyOnWriteArrayList callbacks = GdprListenerRegistry.listeners;
            MethodRecorder.i(9554);
            // The iterator walks a snapshot of the copy-on-write list, so a callback may add or
            // remove registrations during onRevoke without disturbing this loop.
            Iterator it = GdprListenerRegistry.listeners.iterator();
            while (it.hasNext()) {
                WeakReference weakReference = (WeakReference) it.next();
                // Entries whose referent was collected are skipped but not removed.
                if (weakReference != null && weakReference.get() != null) {
                    ((PrivacyRevokeCallback) weakReference.get()).onRevoke(this.dialog);
                }
            }
            MethodRecorder.o(9554);
        }
        MethodRecorder.o(9522);
    }
}
