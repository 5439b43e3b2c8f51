/*
 * Handles the buttons of the screen-time enable and disable dialogs: action 0 takes the confirm
 * path and any other action the decline path. The enable flag selects between the authorize and
 * disable event names and effects. Each path first reports the choice when no privacy flow is
 * pending, then applies it. Confirming enable saves the switch and start time and reloads data.
 * Confirming disable clears the switch, queues a MaintenanceTask and closes the page. Declining
 * enable closes the page.
 */
package com.mi.globalminusscreen.service.screentime.ui;

import android.content.DialogInterface;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.task.MaintenanceTask;

import app.util4.TaskExecutor;

public final class PopupClickListener implements DialogInterface.OnClickListener {
    public final int action;
    public final boolean enable;
    public final ScreenTimeDetailPage page;

    public PopupClickListener(boolean enable, ScreenTimeDetailPage page, int action) {
        this.action = action;
        this.enable = enable;
        this.page = page;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String str;
        int action = this.action;
        boolean enable = this.enable;
        ScreenTimeDetailPage screenTimeDetailPage = this.page;
        switch (action) {
            case 0:
                int mode = ScreenTimeDetailPage.DEFAULT_MODE;
                MethodRecorder.i(2666);
                String widgetName = screenTimeDetailPage.widgetName;
                MethodRecorder.i(2233);
                // The click is tracked only while no privacy flow is pending. authorize_result
                // is "1" in this branch and "0" in the decline branch.
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(2233);
                } else {
                    if (enable) {
                        str = "authorize_popup_click";
                    } else {
                        str = "disable_popup_click";
                    }
                    TrackReporter.trackBundleEvent(LogAndPrefShortcuts.bundleOf("widget_name", widgetName, "authorize_result", "1"), str);
                    MethodRecorder.o(2233);
                }
                // The enable time and the switch are both stored before loadData is called.
                if (enable) {
                    MethodRecorder.i(2205);
                    PrefHelpers.putLong("screen_time_enable_time", System.currentTimeMillis());
                    PrefHelpers.putBoolean("screen_time_enable_switch", true);
                    MethodRecorder.o(2205);
                    screenTimeDetailPage.getViewModel().loadData();
                } else {
                    MethodRecorder.i(2204);
                    PrefHelpers.putBoolean("screen_time_enable_switch", false);
                    // Long.MAX_VALUE is greater than any System.currentTimeMillis value, unlike
                    // the real time stored when enabling.
                    PrefHelpers.putLong("screen_time_enable_time", Long.MAX_VALUE);
                    TaskExecutor.execute(new MaintenanceTask(21));
                    MethodRecorder.o(2204);
                    // The page closes only after the preferences are written and the task is
                    // queued.
                    screenTimeDetailPage.finish();
                }
                MethodRecorder.o(2666);
                return;
            default:
                int defaultMode = ScreenTimeDetailPage.DEFAULT_MODE;
                MethodRecorder.i(2667);
                String name = screenTimeDetailPage.widgetName;
                MethodRecorder.i(2233);
                if (PrivacyConsent.needsPrivacyFlow()) {
                    MethodRecorder.o(2233);
                } else {
                    if (enable) {
                        str = "authorize_popup_click";
                    } else {
                        str = "disable_popup_click";
                    }
                    TrackReporter.trackBundleEvent(LogAndPrefShortcuts.bundleOf("widget_name", name, "authorize_result", "0"), str);
                    MethodRecorder.o(2233);
                }
                // Declining the enable dialog closes the page. Declining the disable dialog leaves
                // the page open and the preferences unchanged.
                if (enable) {
                    screenTimeDetailPage.finish();
                }
                MethodRecorder.o(2667);
                return;
        }
    }
}
