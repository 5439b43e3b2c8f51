/*
 * Carries one analytics event, a bundle and an event name, and logs it through the
 * AnalyticsTracker singleton when run. The type picks between the two logging paths.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class BundleTrackRunnable implements Runnable {
    public final Bundle bundle;
    public final String eventName;
    public final int type;

    public BundleTrackRunnable(int type, String eventName, Bundle bundle) {
        this.type = type;
        this.eventName = eventName;
        this.bundle = bundle;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Type 0 drops the event while the privacy flow is still needed. The event is not
                // kept for later.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    AnalyticsTracker.getInstance().logEvent(this.bundle, this.eventName);
                    return;
                }
                return;
            default:
                // Every other type logs with no consent check, between the recording calls for id
                // 4373.
                MethodRecorder.i(4373);
                AnalyticsTracker.getInstance().logEvent(this.bundle, this.eventName);
                MethodRecorder.o(4373);
                return;
        }
    }
}
