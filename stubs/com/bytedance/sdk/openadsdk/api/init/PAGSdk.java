package com.bytedance.sdk.openadsdk.api.init;

import android.content.Context;

/**
 * Stand-in for the Pangle ad SDK's entry point. Initialisation succeeds (there is nothing to set
 * up); the ads it would serve never load.
 */
public final class PAGSdk {
    private PAGSdk() {
    }

    /** Called back once initialisation has finished. */
    public interface PAGInitCallback {
        void success();

        void fail(int code, String message);
    }

    public static void init(Context context, PAGConfig config, PAGInitCallback callback) {
        if (callback != null) {
            callback.success();
        }
    }

    public static String getSDKVersion() {
        return "";
    }
}
