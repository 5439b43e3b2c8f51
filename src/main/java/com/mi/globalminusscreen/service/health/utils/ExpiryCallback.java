/*
 * Handles ExpiringCache's timeout: message 1 clears the cache's strong reference and leaves only
 * its weak one. Other messages return false, so the Handler processes them itself.
 */
package com.mi.globalminusscreen.service.health.utils;

import android.os.Handler;
import android.os.Message;

public final class ExpiryCallback implements Handler.Callback {
    public final ExpiringCache owner;

    public ExpiryCallback(ExpiringCache expiringCache) {
        this.owner = expiringCache;
    }

    @Override // android.os.Handler.Callback
    public final boolean handleMessage(Message message) {
        ExpiringCache expiringCache = this.owner;
        if (message.what != 1) {
            return false;
        }
        expiringCache.strongRef.set(null);
        return true;
    }
}
