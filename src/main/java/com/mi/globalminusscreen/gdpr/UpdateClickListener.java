package com.mi.globalminusscreen.gdpr;

import android.view.View;

import com.mi.globalminusscreen.PAApplication;
import com.mi.globalminusscreen.service.health.utils.StepsUpdateHelper;
import com.mi.globalminusscreen.service.track.AnalyticsTracker;
import com.mi.globalminusscreen.utiltools.util.AnalysisUtils;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util4.Logger2;
import app.util4.TaskExecutor;

/**
 * Click handler of the update entry: starts the update if a newer version exists, otherwise
 * checks for one again.
 */
public final class UpdateClickListener implements View.OnClickListener {

    public final AboutIxbeNoActivity activity;

    // Whether a newer version is available.
    public final boolean hasUpdate;

    public UpdateClickListener(AboutIxbeNoActivity activity, boolean hasUpdate) {
        this.activity = activity;
        this.hasUpdate = hasUpdate;
    }

    @Override
    public final void onClick(View v) {
        EventRecorder.recordViewClick(v, "onClick");
        MethodRecorder.i(9424);
        AnalyticsTracker.getInstance().logEvent(null, "update_check");
        AboutIxbeNoActivity aboutIxbeNoActivity = activity;
        // hasUpdate is fixed when UpdateVersionRunnable kind 0 installs this listener. Each run of
        // that kind installs a new listener with a fresh value.
        if (hasUpdate) {
            PAApplication.getInstance();
            // Without health support the update goes through SystemHelpers.openStorePage. With it, a StepsUpdateHelper
            // is created and kept on the activity.
            if (!AppUtils.isHealthSupported()) {
                io.sentry.config.SystemHelpers.openStorePage(aboutIxbeNoActivity.getApplicationContext());
            } else {
                aboutIxbeNoActivity.mHealthUtil = new StepsUpdateHelper(aboutIxbeNoActivity);
            }
            aboutIxbeNoActivity.getApplicationContext();
            AnalysisUtils.sendEvent("AboutIxbeNoActivity", "click_about_screen_update_agree");
        } else {
            // The entry stays disabled and the progress bar visible (0 is View.VISIBLE) until
            // UpdateVersionRunnable kind 1 restores both. Kind 2 selects the forced-check branch
            // of VersionCheckRunnable.
            aboutIxbeNoActivity.mVersionText.setEnabled(false);
            aboutIxbeNoActivity.mProgressBar.setVisibility(View.VISIBLE);
            MethodRecorder.i(9576);
            Logger2.debug("AboutIxbeNoActivity", "forceCheckLatestVersionAvailable: ");
            TaskExecutor.execute(new VersionCheckRunnable(aboutIxbeNoActivity, 2));
            MethodRecorder.o(9576);
        }
        MethodRecorder.o(9424);
    }
}
