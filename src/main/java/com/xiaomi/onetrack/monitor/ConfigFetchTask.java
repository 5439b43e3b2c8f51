/*
 * Runs on the upload executor after the fetch delay. It reads the config string through the owner,
 * parses it as JSON and hands it to the owner's check-and-upload step. An empty result ends
 * quietly. The executor is quit in every case, including after a parse error.
 */
package com.xiaomi.onetrack.monitor;

import android.text.TextUtils;

import com.xiaomi.onetrack.logupload.UploadLogExecutor;
import app.util4.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigFetchTask implements Runnable {

    final OTLogConfigManager owner;

    public ConfigFetchTask(OTLogConfigManager owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            String remoteLogConfig = OTLogConfigManager.getRemoteConfig(this.owner);
            Logger2.info(logTag, "remoteLogConfig: " + remoteLogConfig);

            if (TextUtils.isEmpty(remoteLogConfig)) return;

            JSONObject fetchResult = new JSONObject(remoteLogConfig);
            OTLogConfigManager.applyConfig(this.owner, fetchResult);
        } catch (JSONException e) {
            Logger2.error(logTag, "waitAndFetch error, e:", e);
        } finally {
            UploadLogExecutor.quit();
        }
    }

    private static final String logTag = "OTLogConfigManager";

}
