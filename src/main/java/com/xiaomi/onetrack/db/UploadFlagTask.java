/*
 * Refreshes ConfigManager only if the handler's flag is already true, then sets the flag. A run
 * that finds the flag false only sets it.
 */
package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.project.ConfigManager;

class UploadFlagTask implements Runnable {
    final HttpResponse handler;

    public UploadFlagTask(HttpResponse httpResponse) {
        this.handler = httpResponse;
    }

    @Override
    public void run() {
        if (HttpResponse.getFlag(this.handler).get()) {
            ConfigManager.getInstance().refresh();
        }
        HttpResponse.getFlag(this.handler).set(true);
    }
}
