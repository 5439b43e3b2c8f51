/*
 * Queued task that makes sure OneTrackApi is prepared before it passes its stored key and value to
 * ActionHandler.handle.
 */
package com.xiaomi.onetrack.db;

import com.xiaomi.onetrack.api.OneTrackApi;

class StringPairTask implements Runnable {
    final String key;
    final String value;

    public StringPairTask(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        OneTrackApi.getInstance().prepare();
        ActionHandler.handle(this.key, this.value);
    }
}
