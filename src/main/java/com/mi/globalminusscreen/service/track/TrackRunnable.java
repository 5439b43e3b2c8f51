/*
 * Runs one of two tracking tasks against a stored timestamp, chosen by mode. Mode 0 logs a
 * duration_time event with the elapsed time since an enter time kept in preferences, and is
 * skipped while the privacy flow is still needed. Any other mode hands the time and an upload-time
 * key to a helper, then sends a launcher_dau event with activity-show and finder-switch
 * parameters.
 */
package com.mi.globalminusscreen.service.track;

import com.bumptech.glide.PrefHelpers;
import android.os.Bundle;

import app.dispatch2.StringBuilderUtil;
import app.finder.FinderSdkManager;
import app.search.track.TrackerWithName;
import util.AppLog;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;

import java.util.HashMap;


public final class TrackRunnable implements Runnable {
    public final int mode;
    public final long time;

    public TrackRunnable(long time, int mode) {
        this.mode = mode;
        this.time = time;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    long currentTime = this.time;
                    // The current time is also the fallback value here. With an enter time of 1000
                    // and a current time of 4000, the logged duration is 3000.
                    long enterTime = PrefHelpers.getLong("duration_totaltime", currentTime);
                    if (AppLog.isDebugEnabled()) {
                        AppLog.info("CommonTracker", StringBuilderUtil.newBuilderWith(enterTime, "trackDurationTime enter_time = ", " , current_time = ").append(currentTime).toString());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("duration_totaltime", currentTime - enterTime);
                    AnalyticsTracker.getInstance().logEvent(bundle, "duration_time");
                    return;
                }
                return;
            default:
                androidx.camera.core.impl.utils.n_2.q().B("launcher_DAU_upload_time_0x10004", this.time);
                android.support.v4.media.MultiRoleCallback tracker = new TrackerWithName("launcher_dau");
                Integer launcherActivityShow = 1;
                ((HashMap) tracker.i).put("launcher_activity_show", launcherActivityShow);
                // Reads the Finder SDK's privacy-record state when this task runs.
                Boolean finderSwitchOpen = FinderSdkManager.isPrivacyRecordEnabled();
                ((HashMap) tracker.i).put("finder_switch_open", finderSwitchOpen);
                android.support.v4.media.MultiRoleCallback.y(tracker, true, false, 2);
                return;
        }
    }
}
