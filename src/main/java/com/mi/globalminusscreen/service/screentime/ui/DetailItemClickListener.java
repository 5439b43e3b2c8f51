/*
 * Handles a tap on a detail chart item. A tap on blank space (index -1) is only logged. A tap on
 * an item shifts the view model's range index by the distance between the tapped index and the
 * week slot of the current range, passing the result through AbsDetailFragment.adjustRangeIndex
 * before setting it. In both cases a click event typed "blank" or "content" is queued with the
 * chart's string argument.
 */
package com.mi.globalminusscreen.service.screentime.ui;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;

import com.mi.globalminusscreen.service.screentime.view.Chart;
import com.mi.globalminusscreen.service.track.TrackEventTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util5.AppLogger;
import app.util4.TaskExecutor;

import app.utils.CommonHelper;

public final class DetailItemClickListener implements Chart.OnChartItemClickListener {
    public final AbsDetailFragment fragment;

    public DetailItemClickListener(AbsDetailFragment absDetailFragment) {
        this.fragment = absDetailFragment;
    }

    @Override // com.mi.globalminusscreen.service.screentime.view.Chart.OnChartItemClickListener
    public final void onItemClick(int index, String str) {
        MethodRecorder.i(3268);
        String clickType = "content";
        if (index == -1) {
            LogAndPrefShortcuts.p(index, "onItemClick index: ", "AbsDetailFragment");
            clickType = "blank";
        } else {
            // indexOfWeek is the chart slot of the currently selected range. For example, with
            // range index -2 at slot 4 and a tap on slot 1, the new index is -2 - (4 - 1) = -5
            // before adjustment.
            int indexOfWeek = CommonHelper.getIndexOfWeek(CommonHelper.getMillisDelta(((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).getRangeIndex()));
            AppLogger.debug("AbsDetailFragment", "onItemClick index: " + index + " --- indexOfWeek: " + indexOfWeek);
            // Both branches compute rangeIndex + (index - indexOfWeek); the split only keeps each
            // parenthesised difference non-negative.
            if (indexOfWeek > index) {
                ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).setRangeIndex(AbsDetailFragment.adjustRangeIndex(this.fragment, ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).getRangeIndex() - (indexOfWeek - index)));
            } else {
                ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).setRangeIndex(AbsDetailFragment.adjustRangeIndex(this.fragment, (index - indexOfWeek) + ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).getRangeIndex()));
            }
        }
        MethodRecorder.i(3898);
        // The tracking event is queued for blank and content taps alike, after any range change.
        TaskExecutor.execute(new TrackEventTask(str, clickType, 8));
        MethodRecorder.o(3898);
        MethodRecorder.o(3268);
    }
}
