/*
 * Lets OneTrack classify events through this DefaultEventHook subclass, by membership in
 * OneTrackManager's static enterEvents and widgetEvents collections. Every return path closes
 * MethodRecorder with the same id it opened.
 */
package com.mi.globalminusscreen.service.track;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.onetrack.DefaultEventHook;

import util.AppLog;

public final class TrackEventHook extends DefaultEventHook {
    @Override
    public final boolean isCustomDauEvent(String event) {
        MethodRecorder.i(12875);
        // An event counts as a custom DAU event exactly when it appears in enterEvents.
        boolean contains = OneTrackManager.enterEvents.contains(event);
        MethodRecorder.o(12875);
        return contains;
    }

    @Override
    public final boolean isRecommendEvent(String event) {
        MethodRecorder.i(12874);
        // While personalized service is disabled, every event is reported as non-recommend, before
        // widgetEvents is consulted.
        if (!PrivacyConsent.isPersonalizedServiceEnabled()) {
            AppLog.logDebug("OneTrackManager", "recommend forbid for ps disabled");
            MethodRecorder.o(12874);
            return false;
        }
        boolean contains = OneTrackManager.widgetEvents.contains(event);
        MethodRecorder.o(12874);
        return contains;
    }
}
