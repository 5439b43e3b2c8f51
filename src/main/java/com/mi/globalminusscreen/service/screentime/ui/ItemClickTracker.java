/*
 * Chart item click listener that only reports clicks: it logs the index and queues a tracking
 * event without changing the range or selection.
 */
package com.mi.globalminusscreen.service.screentime.ui;

import com.mi.globalminusscreen.service.screentime.view.Chart;
import com.mi.globalminusscreen.service.track.TrackEventTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util5.AppLogger;
import app.util4.TaskExecutor;

public final class ItemClickTracker implements Chart.OnChartItemClickListener {
    public ItemClickTracker() {
    }

    @Override // com.mi.globalminusscreen.service.screentime.view.Chart.OnChartItemClickListener
    public final void onItemClick(int index, String str) {
        MethodRecorder.i(3250);
        AppLogger.debug("AbsDetailFragment", "onItemClick index: " + index);
        // Only -1 counts as blank; every other value, including other negatives, counts as
        // content.
        String clickType = index == -1 ? "blank" : "content";
        MethodRecorder.i(3898);
        TaskExecutor.execute(new TrackEventTask(str, clickType, 8));
        MethodRecorder.o(3898);
        MethodRecorder.o(3250);
    }
}
