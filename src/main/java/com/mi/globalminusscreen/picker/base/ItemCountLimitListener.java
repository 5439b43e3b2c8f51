/*
 * Reports, on completion of a count limit, how many more items may still be added, tagged with the
 * entry type. It does this by building a Bundle with "enter_type" and "count_result" and handing
 * it to TrackReporter under the event "add_remaining_limit".
 */
package com.mi.globalminusscreen.picker.base;

import android.os.Bundle;

import com.mi.globalminusscreen.service.track.TrackReporter;
import com.mi.globalminusscreen.utiltools.util.AppUtils;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.countlimit.AssistantWidgetCounter;
import app.countlimit.CountLimitStrategy;
import app.countlimit.LimitCompleteListener;
import app.countlimit.LimitResult;

public final class ItemCountLimitListener implements LimitCompleteListener {
    @Override
    public final void onCountLimitComplete(LimitResult limitResult) {
        MethodRecorder.i(16294);
        // A null result reports nothing.
        if (limitResult != null) {
            MethodRecorder.i(8220);
            final int countBeforeLimit = limitResult.totalCount;
            MethodRecorder.o(8220);
            MethodRecorder.i(8222);
            final int charge = limitResult.limitCount;
            MethodRecorder.o(8222);
            // Clamped at zero, so exceeding the limit reports 0. For example, limitCount 5 and
            // totalCount 8 give 0, while limitCount 20 and totalCount 7 give 13.
            final int remain = Math.max(charge - countBeforeLimit, 0);
            final Bundle bundle = new Bundle();
            final String string;
            if (AppUtils.isNativeEntry()) {
                string = "mi";
            } else {
                final CountLimitStrategy instance = CountLimitStrategy.getInstance();
                MethodRecorder.i(8186);
                final AssistantWidgetCounter counter = instance.assistantCounter;
                final int total;
                // A missing assistant counter counts as zero, which yields "google_0".
                if (counter != null) {
                    MethodRecorder.i(8254);
                    total = counter.getTotalCount();
                    MethodRecorder.o(8254);
                } else {
                    total = 0;
                }
                final boolean b = total > 0;
                MethodRecorder.o(8186);
                string = b ? "google_1" : "google_0";
            }
            bundle.putString("enter_type", string);
            // The ternary yields either the String "other" or a boxed int, so String.valueOf gives
            // "other" for anything above 10 (13 gives "other") and the digits otherwise (4 gives
            // "4").
            bundle.putString("count_result", String.valueOf(remain > 10 ? "other" : remain));
            TrackReporter.trackOrCacheEvent(bundle, "add_remaining_limit");
        }
        MethodRecorder.o(16294);
    }
}
