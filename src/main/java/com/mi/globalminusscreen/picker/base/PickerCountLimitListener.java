/*
 * Reports an analytics event when a count-limit check finishes. It works out how many items remain
 * under the limit, tags the entry type, and hands both to the tracker to send or cache. Each
 * MethodRecorder i call is paired with an o call carrying the same number.
 */
package com.mi.globalminusscreen.picker.base;

import android.os.Bundle;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.countlimit.LimitCompleteListener;
import app.countlimit.LimitResult;

import app.countlimit.AssistantWidgetCounter;
import app.countlimit.CountLimitStrategy;

public final class PickerCountLimitListener implements LimitCompleteListener {

    @Override
    public final void onCountLimitComplete(LimitResult result) {
        MethodRecorder.i(15628);
        // A null result sends no event; only the outer recorder pair runs.
        if (result != null) {
            MethodRecorder.i(6595);
            int i10 = result.totalCount;
            MethodRecorder.o(6595);
            MethodRecorder.i(6597);
            int i11 = result.limitCount;
            MethodRecorder.o(6597);
            // 剩余数量至少为0
            int max = Math.max(i11 - i10, 0);
            Bundle bundle = new Bundle();
            String str;
            // The entry type is "mi" for that type, otherwise "google_1" if the provider counter
            // total is positive. A missing assistant counter counts as zero and gives "google_0".
            if (!AppUtils.isMiEnterType()) {
                CountLimitStrategy manager = CountLimitStrategy.getInstance();
                MethodRecorder.i(6623);
                AssistantWidgetCounter store = manager.assistantCounter;
                int count;
                if (store != null) {
                    MethodRecorder.i(6576);
                    count = store.getProviderCounter().getTotalCount();
                    MethodRecorder.o(6576);
                } else {
                    count = 0;
                }
                boolean hasCount = count > 0;
                MethodRecorder.o(6623);
                str = hasCount ? "google_1" : "google_0";
            } else {
                str = "mi";
            }
            bundle.putString("enter_type", str);
            // Remaining counts above 10 collapse to "other": limit 20 and total 5 give 15, so
            // "other"; limit 8 and total 3 give "5".
            bundle.putString("count_result", String.valueOf(max > 10 ? "other" : (Object) Integer.valueOf(max)));
            TrackReporter.trackOrCacheEvent(bundle, "add_remaining_limit");
        }
        MethodRecorder.o(15628);
    }
}
