/*
 * Reports chart item clicks without changing any range, queuing a TrackReportTask labelled "blank"
 * for index -1 and "content" otherwise.
 */
package com.mi.globalminusscreen.service.screentime.ui;

import com.mi.globalminusscreen.service.screentime.view.Chart;
import com.mi.globalminusscreen.service.track.TrackReportTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import logging.Logger;
import app.util4.TaskExecutor;

public final class TrackingItemClickListener implements Chart.OnChartItemClickListener {
    @Override
    public final void onItemClick(int index, String analyticsEvent) {
        MethodRecorder.i(2624);
        Logger.d("AbsDetailFragment", "onItemClick index: " + index);
        String str = "blank";
        // Only -1 counts as blank; any other value, negative or not, is reported as content.
        if (index != -1) {
            str = "content";
        }
        MethodRecorder.i(2235);
        TaskExecutor.execute(new TrackReportTask(analyticsEvent, str, 21));
        MethodRecorder.o(2235);
        MethodRecorder.o(2624);
    }
}
