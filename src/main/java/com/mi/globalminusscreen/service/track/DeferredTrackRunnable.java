/*
 * Defers one analytics report into a Runnable, and run picks the report by type: type 0 logs a
 * single key/value bundle to AnalyticsTracker, type 1 builds a picker click bundle, and any other
 * type forwards the three strings to AppUtils.trackEvent.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import app.util.AppUtils;

public final class DeferredTrackRunnable implements Runnable {
    public final String eventName;
    public final String key;
    public final int type;
    public final String value;

    /**
     * Arguments are stored out of order: str becomes key, str2 becomes value and str3 becomes
     * eventName.
     */
    public DeferredTrackRunnable(String str, String str2, String str3, int type) {
        this.type = type;
        this.key = str;
        this.value = str2;
        this.eventName = str3;
    }

    public final void run() {
        switch (this.type) {
            case 0:
                // Sent only once no privacy flow is pending; before that, this does nothing.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    Bundle bundle = new Bundle();
                    bundle.putString(this.key, this.value);
                    AnalyticsTracker.getInstance().logEvent(bundle, this.eventName);
                    return;
                }
                return;
            // Here key and value are reused as the app name and the picker channel.
            case 1:
                Bundle bundle2 = new Bundle();
                bundle2.putString("app_name", this.key);
                bundle2.putString("picker_channel", this.value);
                com.fasterxml.jackson.databind.LogAndPrefShortcuts.putStringAndLogEvent(bundle2, "picker_page", this.eventName, "picker_app_click", bundle2);
                return;
            // Passes key, value and eventName in that order.
            default:
                AppUtils.trackEvent(this.key, this.value, this.eventName);
                return;
        }
    }
}
