package com.bytedance.sdk.openadsdk.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Part of the Pangle ad SDK stand-in: there is no ad server here, so every load ends in the
 * listener's error callback with the SDK's "no ad" code, posted to the main thread as the SDK
 * delivers its callbacks.
 */
public final class PAGNoFill {
    private static final int NO_AD = 20001;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private PAGNoFill() {
    }

    public static void deliver(PAGLoadListener<?> listener) {
        if (listener != null) {
            MAIN.post(() -> listener.onError(NO_AD, "no ad"));
        }
    }
}
