/*
 * Sends one tracking event for a dynamic zone card when run, choosing it by the action code.
 * Action 0 reports a slide click as "widget_dynamic_slide" and then makes a common item click
 * report. Any other action reports "widget_show" with the card's position and trigger type. Both
 * events read DynamicZoneManager.planId when the runnable runs, not when it is built.
 */
package com.mi.globalminusscreen.service.top.dynamiczone.manager;

import android.os.Bundle;

import app.util4.Logger2;
import app.widget.RecorderUtils;
import com.mi.globalminusscreen.service.top.dynamiczone.data.DynamicZoneCardBean;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;

public final class DynamicZoneTrackRunnable implements Runnable {
    /**
     * 0 selects the slide click report, and every other value selects the show report.
     */
    public final int action;
    public final DynamicZoneCardBean cardBean;

    /**
     * The bean is not checked here; a null bean fails in run at the first getCardId call.
     */
    public DynamicZoneTrackRunnable(DynamicZoneCardBean dynamicZoneCardBean, int action) {
        this.action = action;
        this.cardBean = dynamicZoneCardBean;
    }

    @Override
    public final void run() {
        int currentAction = this.action;
        DynamicZoneCardBean dynamicZoneCardBean = this.cardBean;
        // Only 0 has its own case, so any other code, negative values included, falls to the show
        // branch.
        switch (currentAction) {
            case 0:
                Bundle bundle = RecorderUtils.newRecordedBundle(4767);
                bundle.putString("widget_name", dynamicZoneCardBean.getCardId());
                bundle.putString("widget_size", "4_2");
                bundle.putString("from_name", "from_dynamic_zone");
                DynamicZoneManager dynamicZoneManager = DynamicZoneManager.INSTANCE;
                MethodRecorder.i(4773);
                // Read at run time, so a plan id changed after construction but before running is
                // the one reported.
                String dynamicId = DynamicZoneManager.planId;
                MethodRecorder.o(4773);
                bundle.putString("dynamic_id", dynamicId);
                MethodRecorder.i(2);
                // Logging runs only when debug is on, and any exception it throws is printed and
                // ignored so the report still goes out.
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug("DynamicZoneTracker", "reportSlideClick");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                MethodRecorder.o(2);
                TrackReporter.trackBundleEvent(bundle, "widget_dynamic_slide");
                // A second, argument-free click report follows the slide event.
                TrackReporter.trackItemClickCommon();
                MethodRecorder.o(4767);
                return;
            default:
                Bundle showBundle = RecorderUtils.newRecordedBundle(4766);
                showBundle.putString("widget_name", dynamicZoneCardBean.getCardId());
                showBundle.putString("add_source", "ixbeno");
                showBundle.putInt("add_active", 0);
                // The show event alone carries the card's position and, below, its trigger type.
                showBundle.putInt("widget_position", dynamicZoneCardBean.getPosition());
                showBundle.putString("widget_size", "4_2");
                showBundle.putString("from_name", "from_dynamic_zone");
                DynamicZoneManager dynamicZoneManager2 = DynamicZoneManager.INSTANCE;
                MethodRecorder.i(4773);
                String showDynamicId = DynamicZoneManager.planId;
                MethodRecorder.o(4773);
                showBundle.putString("dynamic_id", showDynamicId);
                showBundle.putString("trigger_type", dynamicZoneCardBean.getTriggerType());
                MethodRecorder.i(2);
                if (Logger2.isDebugEnabled()) {
                    try {
                        Logger2.debug("DynamicZoneTracker", "trackShow showRunnable");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                MethodRecorder.o(2);
                TrackReporter.trackBundleEvent(showBundle, "widget_show");
                MethodRecorder.o(4766);
                return;
        }
    }
}
