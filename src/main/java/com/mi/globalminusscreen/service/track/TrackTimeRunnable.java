/*
 * Runnable that reports one of two tracking events, chosen by variant, from a stored millisecond
 * time. Variant 0 logs a duration_time event carrying the gap between that time and the
 * duration_totaltime preference. Any other variant stores the time under the DAU upload key and
 * builds and sends a launcher_dau event.
 */
package com.mi.globalminusscreen.service.track;

import app.util5.AppLogger;

import app.analytics.AnalyticsEvent;

import android.os.Bundle;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;

import finder.SelleTecTracker;

import java.util.HashMap;

public final class TrackTimeRunnable implements Runnable {

    public final int variant;
    public final long enterTime;

    public TrackTimeRunnable(long time, int variant) {
        this.variant = variant;
        this.enterTime = time;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.variant) {
            case 0:
                // The duration event is built only once no privacy flow is pending.
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    long currentTimeMillis = this.enterTime;
                    // The preference defaults to the given time, so with nothing stored the
                    // duration is 0. For example, a stored 1000 and a given 4000 give 3000.
                    long storedEnterTime = com.bumptech.glide.PrefHelpers.getLong("duration_totaltime", currentTimeMillis);
                    if (AppLogger.isDebugEnabled()) {
                        AppLogger.debug("CommonTracker", dramerex.h.r(storedEnterTime, "trackDurationTime enter_time = ", " , current_time = ").append(currentTimeMillis).toString());
                    }

                    final Bundle bundle = new Bundle();
                    bundle.putLong("duration_totaltime", currentTimeMillis - storedEnterTime);

                    AnalyticsTracker.getInstance().logEvent(bundle, "duration_time");
                }
               return;
            default:
                // The time is stored first. The event then gets a fixed show flag of 1 and the
                // current finder switch state.
                androidx.camera.core.impl.utils.n_2.j().c("launcher_DAU_upload_time_0x10004", this.enterTime);
                android.support.v4.media.MultiRoleCallback event = new AnalyticsEvent("launcher_dau");
                ((HashMap) event.i).put("launcher_activity_show", 1);
                Boolean finderSwitchOpen = SelleTecTracker.isFinderSwitchOpen();
                ((HashMap) event.i).put("finder_switch_open", finderSwitchOpen);
                event.D(true);
                return;
        }
    }
}
