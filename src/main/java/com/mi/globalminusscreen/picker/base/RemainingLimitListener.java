/*
 * Reports, as a tracking event, how many uses remain under a count limit once a limit check
 * completes. For a non-null result, it derives the remaining count from the result's limit and
 * total, picks an entry type from the UI check and the shared strategy's provider usage, and sends
 * both as one "add_remaining_limit" event.
 */
package com.mi.globalminusscreen.picker.base;

import android.os.Bundle;

import com.mi.globalminusscreen.service.track.TrackHelper;
import app.util4.DeviceUtils2;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.countlimit.AssistantWidgetCounter;
import app.countlimit.CountLimitStrategy;
import app.countlimit.LimitCompleteListener;
import app.countlimit.LimitResult;

public final class RemainingLimitListener implements LimitCompleteListener {
    @Override
    public final void onCountLimitComplete(LimitResult countLimitResult) {
        MethodRecorder.i(15536);
        // A null result sends no event at all.
        if (countLimitResult != null) {
            MethodRecorder.i(7783);
            int remainUseCount = countLimitResult.totalCount;
            MethodRecorder.o(7783);
            MethodRecorder.i(7785);
            int maxUsableCount = countLimitResult.limitCount;
            MethodRecorder.o(7785);
            // Clamped at zero so an over-limit total never reports a negative count, e.g. limit
            // 20, total 25 gives 0.
            int remain = Math.max(maxUsableCount - remainUseCount, 0);
            Bundle bundle = new Bundle();
            String enterTypeValue;
            if (!DeviceUtils2.isMiuiUi()) {
                CountLimitStrategy instance = CountLimitStrategy.getInstance();
                MethodRecorder.i(7754);
                AssistantWidgetCounter widgetUsageCountItem = instance.assistantCounter;
                int usageCount = 0;
                // A missing counter counts as no usage, giving "google_0".
                if (null != widgetUsageCountItem) {
                    MethodRecorder.i(7774);
                    usageCount = widgetUsageCountItem.getProviderCounter().getTotalCount();
                    MethodRecorder.o(7774);
                }
                boolean hasUsage = usageCount > 0;
                MethodRecorder.o(7754);
                enterTypeValue = hasUsage ? "google_1" : "google_0";
            } else {
                enterTypeValue = "mi";
            }

            bundle.putString("enter_type", enterTypeValue);
            String countKey = "count_result";
            // Only values 0 to 10 are sent exactly; limit 30 with total 5 gives 25, sent as
            // "other".
            if (remain > 10) {
                bundle.putString(countKey, "other");
            } else {
                bundle.putString(countKey, String.valueOf(remain));
            }
            TrackHelper.trackEvent(bundle, "add_remaining_limit");
        }
        MethodRecorder.o(15536);
    }
}
