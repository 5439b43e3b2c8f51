package com.iab.omid.library.xiaomi.adsession;

import android.view.View;

import app.workaround.WorkaroundRegistry;

public abstract class AdSession {
    public abstract void startSession();
    public abstract void registerAdView(View webView);
    public abstract void endSession();

    /**
     * Throws IllegalStateException until WorkaroundRegistry.QUIRKS.value (the activation flag) is set, so activation
     * must happen before any session is created.
     */
    public static AdSessionHolder createSession(AdSessionConfiguration adSessionConfiguration, AdSessionContext adSessionContext) {
        if (!WorkaroundRegistry.QUIRKS.value) {
            throw new IllegalStateException("Method called before OM SDK activation");
        }

        return new AdSessionHolder(adSessionConfiguration, adSessionContext);
    }
}
