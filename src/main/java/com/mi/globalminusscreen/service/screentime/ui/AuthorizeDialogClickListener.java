/*
 * Handles a button click on the screen-time authorization dialog of a detail page. The mode picks
 * the path: mode 0 reports authorize_result "1", then applies the enable or disable outcome, and
 * any other mode reports "0" and at most closes the page. The enable flag picks the tracked event
 * name in both paths. Tracking is skipped while the privacy flow is still needed, but the rest of
 * the click handling runs either way.
 */
package com.mi.globalminusscreen.service.screentime.ui;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import android.content.DialogInterface;


import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.service.track.DelayedTaskRunnable;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util4.TaskExecutor;

public final class AuthorizeDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * enable selects both the event name and which outcome runs, while mode selects the switch
     * branch in onClick, where 0 is one branch and every other value falls to the default.
     */
    public final boolean enable;
    public final int mode;
    public final ScreenTimeDetailPage page;

    public AuthorizeDialogClickListener(boolean enable, ScreenTimeDetailPage page, int mode) {
        this.mode = mode;
        this.enable = enable;
        this.page = page;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Event name used when enable is false; both branches use "authorize_popup_click" instead
        // when enable is true.
        String str = "disable_popup_click";
        boolean enable = this.enable;
        ScreenTimeDetailPage screenTimeDetailPage = this.page;
        switch (this.mode) {
            case 0: {
                // Static field read; the value is not used
                int state = ScreenTimeDetailPage.DEFAULT_MODE;
                MethodRecorder.i(3248);
                String widgetName = screenTimeDetailPage.widgetName;
                MethodRecorder.i(3896);
                // While PrivacyConsent.needsPrivacyFlow() is true, no tracking event is sent.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(3896);
                } else {
                    // For example, mode 0 with enable true sends "authorize_popup_click" with
                    // authorize_result "1".
                    TrackReporter.trackBundleEvent(LogAndPrefShortcuts.bundleOf("widget_name", widgetName, "authorize_result", "1"), enable ? "authorize_popup_click" : str);
                    MethodRecorder.o(3896);
                }
                // With enable false, the switch key is passed false and the time key
                // Long.MAX_VALUE, a DelayedTaskRunnable is queued, and the page is finished.
                if (!enable) {
                    MethodRecorder.i(3880);
                    androidx.camera.core.c_2.V("screen_time_enable_switch", false);
                    androidx.camera.core.c_2.X("screen_time_enable_time", Long.MAX_VALUE);
                    TaskExecutor.execute(new DelayedTaskRunnable(26));
                    MethodRecorder.o(3880);
                    screenTimeDetailPage.finish();
                } else {
                    MethodRecorder.i(3881);
                    // The current time is passed before the switch value true. Then loadData runs
                    // on the page's view model, which must be a ScreenTimeDetailViewModel or the
                    // cast throws.
                    androidx.camera.core.c_2.X("screen_time_enable_time", System.currentTimeMillis());
                    androidx.camera.core.c_2.V("screen_time_enable_switch", true);
                    MethodRecorder.o(3881);
                    ((ScreenTimeDetailViewModel) screenTimeDetailPage.getPageViewModel()).loadData();
                }
                MethodRecorder.o(3248);
                return;
            }
            default: {
                // Static field read; the value is not used
                int state = ScreenTimeDetailPage.DEFAULT_MODE;
                MethodRecorder.i(3249);
                String widgetName = screenTimeDetailPage.widgetName;
                MethodRecorder.i(3896);
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(3896);
                } else {
                    if (enable) {
                        str = "authorize_popup_click";
                    }
                    TrackReporter.trackBundleEvent(LogAndPrefShortcuts.bundleOf("widget_name", widgetName, "authorize_result", "0"), str);
                    MethodRecorder.o(3896);
                }
                // In the default branch the page closes only when enable is true; with enable
                // false nothing beyond the tracking event happens.
                if (enable) {
                    screenTimeDetailPage.finish();
                }
                MethodRecorder.o(3249);
                return;
            }
        }
    }
}
