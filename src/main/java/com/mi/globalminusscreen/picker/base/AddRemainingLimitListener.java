/*
 * Reports a tracking event when a widget count limit check completes. The event records how many
 * widget slots remain and which launcher type is in use. The remaining count is the limit minus
 * the added count, floored at zero, and any value above ten is bucketed as "other". The launcher
 * tag is "mi" on a MIUI launcher; otherwise it is "google_1" or "google_0", depending on whether
 * the assistant's widget counter reports a positive count.
 */
package com.mi.globalminusscreen.picker.base;

import android.os.Bundle;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.TimeUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.widgetcount.AssistantManager;
import app.widgetcount.CountLimitInfo;
import com.mi.globalminusscreen.picker.base.CountLimitListener;
import app.widgetcount.WidgetCounter;

/**
 * 小组件添加限制监听类
 */
public final class AddRemainingLimitListener implements CountLimitListener {

    @Override
    public final void onCountLimitComplete(CountLimitInfo countLimitInfo) {
        MethodRecorder.i(14382);
        // A null info skips reporting entirely, and only the outer recorder pair runs.
        if (countLimitInfo != null) {
            MethodRecorder.i(5187);
            int addedCount = countLimitInfo.addedWidgetCount;
            MethodRecorder.o(5187);
            MethodRecorder.i(5189);
            int limitCount = countLimitInfo.widgetLimitCount;
            MethodRecorder.o(5189);
            // For example, limit 5 and added 7 gives -2, which is reported as 0; limit 20 and
            // added 3 gives 17.
            int remaining = Math.max(limitCount - addedCount, 0);
            Bundle bundle = new Bundle();
            String value;
            if (TimeUtils.isMiuiLauncher()) {
                value = "mi";
            } else {
                AssistantManager manager = AssistantManager.getInstance();
                MethodRecorder.i(5220);
                WidgetCounter widgetCounter = manager.widgetCounter;
                int count;
                // When the manager has no widget counter, the count is taken as zero, which yields
                // "google_0".
                if (widgetCounter != null) {
                    MethodRecorder.i(5180);
                    count = widgetCounter.countSource.getCount();
                    MethodRecorder.o(5180);
                } else {
                    count = 0;
                }
                boolean hasCount = count > 0;
                MethodRecorder.o(5220);
                value = hasCount ? "google_1" : "google_0";
            }
            bundle.putString("enter_type", value);
            // The ternary mixes a String and an int, so the int is boxed and
            // String.valueOf(Object) prints it: 4 becomes "4", while 17 becomes "other".
            bundle.putString("count_result", String.valueOf(remaining > 10 ? "other" : remaining));
            TrackReporter.trackOrCacheEvent(bundle, "add_remaining_limit");
        }
        MethodRecorder.o(14382);
    }
}
