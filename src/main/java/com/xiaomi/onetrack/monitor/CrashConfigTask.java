/*
 * Executor task that pulls the "crash" object out of the given config and, when it is a JSON
 * object, passes it to the owner's check-and-upload step. A null config or a missing key does
 * nothing. The executor is quit afterwards either way.
 */
package com.xiaomi.onetrack.monitor;

import com.xiaomi.onetrack.logupload.UploadLogExecutor;

import org.json.JSONObject;

class CrashConfigTask implements Runnable {

    final OTLogConfigManager owner;
    final JSONObject config;

    public CrashConfigTask(OTLogConfigManager owner, JSONObject config) {
        this.owner = owner;
        this.config = config;
    }

    @Override
    public void run() {
        if (this.config != null && this.config.has(crashKey)) {
            JSONObject crashConfig = this.config.optJSONObject(crashKey);
            if (crashConfig != null) {
                OTLogConfigManager.applyConfig(this.owner, crashConfig);
            }
        }
        UploadLogExecutor.quit();
    }

    private static final String crashKey = "crash";
}
