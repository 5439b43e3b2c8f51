/*
 * Classifies OneTrack events by whether they belong to OneTrackManager's shared static event sets.
 * Events in enterEvents count as custom daily-active events. Events in widgetEvents count as
 * recommend events, but only while personalized service consent is on.
 */
package com.mi.globalminusscreen.service.track;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.xiaomi.onetrack.DefaultEventHook;

import app.util4.Logger2;

/**
 * OneTrack hook
 */
public final class OneTrackEventHook extends DefaultEventHook {
    @Override
    public final boolean isCustomDauEvent(String event) {
        MethodRecorder.i(13965);
        boolean contains = OneTrackManager.enterEvents.contains(event);
        MethodRecorder.o(13965);
        return contains;
    }

    //判断不同EventEntry是否被允许被上传;重写isRecommendEvent方法，添加PS
    @Override
    public final boolean isRecommendEvent(String event) {
        MethodRecorder.i(13964);
        // Consent is checked before the set lookup, so with personalized service off no event
        // counts as recommend, whatever widgetEvents holds.
        if (!PrivacyConsent.isPersonalizedServiceEnabled()) {
            Logger2.debug("OneTrackManager", "recommend forbid for ps disabled");
            MethodRecorder.o(13964);
            return false;
        }
        boolean contains = OneTrackManager.widgetEvents.contains(event);
        MethodRecorder.o(13964);
        return contains;
    }
}
