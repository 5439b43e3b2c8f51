/*
 * Handles a chart bar click by moving the view model's range index by the distance between the
 * clicked position and the position PrefHelpers computes for the current index. The click is then
 * reported as "content", or as "blank" for index -1, which moves nothing.
 */
package com.mi.globalminusscreen.service.screentime.ui;

import com.bumptech.glide.PrefHelpers;
import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.service.screentime.view.Chart;
import com.mi.globalminusscreen.service.track.TrackReportTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import logging.Logger;
import app.util4.TaskExecutor;

public final class FragmentItemClickListener implements Chart.OnChartItemClickListener {
    public final AbsDetailFragment fragment;

    public FragmentItemClickListener(AbsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(int index, String analyticsEvent) {
        MethodRecorder.i(2654);
        String label = "blank";
        if (index == -1) {
            LogAndPrefShortcuts.p(index, "onItemClick index: ", "AbsDetailFragment");
        } else {
            label = "content";
            AbsDetailFragment absDetailFragment = this.fragment;
            int weekNumber = PrefHelpers.dayIndexInWeek(PrefHelpers.timeDaysFromNow(((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex()));
            Logger.d("AbsDetailFragment", "onItemClick index: " + index + " --- indexOfWeek: " + weekNumber);
            // Both branches add index minus weekNumber to the current index. Example: current -2,
            // weekNumber 4 and index 1 give -5, which clampScrollY then bounds.
            if (weekNumber > index) {
                ((AbsDetailViewModel) absDetailFragment.getViewModel()).setRangeIndex(absDetailFragment.clampScrollY(((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex() - (weekNumber - index)));
            } else {
                ((AbsDetailViewModel) absDetailFragment.getViewModel()).setRangeIndex(absDetailFragment.clampScrollY(((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex() + (index - weekNumber)));
            }
        }
        // The report is queued in both cases, after any range change.
        MethodRecorder.i(2235);
        TaskExecutor.execute(new TrackReportTask(analyticsEvent, label, 21));
        MethodRecorder.o(2235);
        MethodRecorder.o(2654);
    }
}
