/*
 * Turns a widget count-limit result into a tracking event. It works out how many additions remain,
 * picks an entry type from the UI kind and the assistant counter, and hands both values to
 * TrackReporter.trackOrCacheEvent under the name add_remaining_limit.
 */
package com.mi.globalminusscreen.picker.base;

import android.os.Bundle;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.counter.Callback;
import app.widget.counter.ConfigManager;
import app.widget.counter.CountLimitResult;
import app.widget.counter.WidgetCounter;

public final class CountLimitListener implements Callback {

    @Override
    public final void onCountLimitComplete(CountLimitResult result) {
        MethodRecorder.i(13925);

        // A null result sends no event at all.
        if (result != null) {
            MethodRecorder.i(5985);
            int count = result.count;
            MethodRecorder.o(5985);
            MethodRecorder.i(5987);
            int limit = result.limit;
            MethodRecorder.o(5987);
            // Clamped at zero, so a count above the limit reports 0: limit 5 and count 7 give 0,
            // not -2. Limit 20 and count 8 give 12, which is sent as "other", while limit 5 and
            // count 2 give 3, sent as "3".
            int remaining = Math.max(limit - count, 0);
            Bundle params = new Bundle();
            String enterType;
            // Inside the MIUI UI the type is "mi". Outside it, the type is "google_1" when the
            // assistant counter is above zero and "google_0" otherwise.
            if (!AppUtils.isMiuiUi()) {
                ConfigManager cm = ConfigManager.getInstance();
                MethodRecorder.i(6029);
                WidgetCounter widgetCounter = cm.widgetCounter;
                int assistantCount;
                // With no WidgetCounter the assistant count is taken as 0, so the event is tagged
                // google_0.
                if (widgetCounter != null) {
                    MethodRecorder.i(6060);
                    assistantCount = widgetCounter.assistantCounter.getCount();
                    MethodRecorder.o(6060);
                } else {
                    assistantCount = 0;
                }
                boolean hasAssistant = assistantCount > 0;
                MethodRecorder.o(6029);
                if (hasAssistant) {
                    enterType = "google_1";
                } else {
                    enterType = "google_0";
                }
            } else {
                enterType = "mi";
            }
            params.putString("enter_type", enterType);
            // Remaining counts above 10 are reported as a single bucket
            params.putString("count_result", String.valueOf(remaining > 10 ? "other" : remaining));

            TrackReporter.trackOrCacheEvent(params, "add_remaining_limit");
        }
        MethodRecorder.o(13925);
    }
}
