/*
 * Runs one of two deferred tracking jobs using a timestamp captured at construction. Mode 0
 * reports how long has passed since a stored enter time; any other mode records the timestamp in
 * UI config and builds a launcher DAU event.
 */
package com.mi.globalminusscreen.service.track;

import com.bumptech.glide.PrefHelpers;
import android.os.Bundle;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;


import event.TrackEvent;

import app.finder.FinderSdkManager;

import util.AppLog;

import java.util.HashMap;

public final class TimeTrackRunnable implements Runnable {
    public final int mode;

    public final long time;

    public TimeTrackRunnable(long time, int mode) {
        this.mode = mode;
        this.time = time;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Nothing is reported while the privacy flow is still required.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    long currentTimeMillis = this.time;
                    // Falls back to this.time when no enter time is stored, which gives a duration
                    // of 0; for example, a stored 1000 and a time of 4000 give 3000.
                    long duration_totaltime = PrefHelpers.getLong("duration_totaltime", currentTimeMillis);
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug("CommonTracker",
                                "trackDurationTime enter_time = " +
                                duration_totaltime + " , current_time = " + currentTimeMillis);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("duration_totaltime", currentTimeMillis - duration_totaltime);
                    AnalyticsTracker.getInstance().logEvent(bundle, "duration_time");
                    return;
                } else {
                    return;
                }
            default:
                // Saves this.time under a fixed upload-time key before the event is built.
                app.util6.FloatingWindowUtils.getUiConfig().putLong(
                        "launcher_DAU_upload_time_0x10004", this.time);
                android.support.v4.media.c_2 dauEvent = new TrackEvent("launcher_dau");
                Integer activityShow = 1;
                ((HashMap) dauEvent.i).put("launcher_activity_show", activityShow);
                // Besides marking the activity as shown with 1, the event records whether the
                // finder privacy record is enabled.
                Boolean isPrivacyRecordEnabled = FinderSdkManager.isPrivacyRecordEnabled();
                ((HashMap) dauEvent.i).put("finder_switch_open", isPrivacyRecordEnabled);
                dauEvent.x(true);
                return;
        }
    }
}
