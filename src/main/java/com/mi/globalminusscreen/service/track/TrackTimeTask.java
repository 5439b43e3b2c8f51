/*
 * Runnable carrying a time value whose type code picks the event sent. Type 0 logs a duration_time
 * event while the privacy flow is not needed. Any other type stores the time in the UI config and
 * sends a launcher_dau event.
 */
package com.mi.globalminusscreen.service.track;

import android.os.Bundle;

import app.finder3.FinderSdkManager;
import app.util6.FloatingWindowUtils;
import app.tracking.SimpleEventTracer;
import app.tracking.TrackingEvent;
import app.util4.Logger2;

import com.bumptech.glide.PrefHelpers;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;

import java.util.HashMap;

public final class TrackTimeTask implements Runnable {
    public final int type;
    public final long time;

    public TrackTimeTask(long j, int i) {
        this.type = i;
        this.time = j;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // Nothing is sent while the privacy flow is still needed.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    long currentTime = this.time;
                    // The stored start defaults to the current time, so a missing preference gives
                    // a duration of 0. Example: a start of 1000 and a time of 4000 log 3000 under
                    // duration_totaltime.
                    long startTime = PrefHelpers.getLong("duration_totaltime", currentTime);
                    if (Logger2.isDebugEnabled()) {
                        Logger2.debug("CommonTracker", "trackDurationTime enter_time = " + startTime + " , current_time = " + currentTime);
                    }
                    Bundle sendEventBundle = new Bundle();
                    sendEventBundle.putLong("duration_totaltime", currentTime - startTime);
                    AnalyticsTracker.getInstance().logEvent(sendEventBundle, "duration_time");
                    return;
                }
                return;
            default:
                // Stores the time first, then builds the launcher_dau event with
                // launcher_activity_show set to 1 and finder_switch_open set from the finder
                // privacy state, and sends it with TrackingEvent.w.
                FloatingWindowUtils.getUiConfig().putLong("launcher_DAU_upload_time_0x10004", this.time);
                TrackingEvent tracer = new SimpleEventTracer("launcher_dau");
                ((HashMap) tracer.i_2).put("launcher_activity_show", 1);
                ((HashMap) tracer.i_2).put("finder_switch_open", FinderSdkManager.isPrivacyAccepted());
                TrackingEvent.w(tracer, 2);
                return;
        }
    }
}
