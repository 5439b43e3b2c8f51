/*
 * Moves the detail fragment's range index a week at a time on chart swipes, reporting each swipe
 * as a "swipe" track event before any check. Left swipes add 7 while the index is negative, and
 * right swipes subtract 7 when isBeyondLimit returns true. Both clamp the target with clampScrollY
 * and skip the move when isSameDayAs returns true for it.
 */
package com.mi.globalminusscreen.service.screentime.ui;

import com.mi.globalminusscreen.service.screentime.view.Chart;
import com.mi.globalminusscreen.service.track.TrackReportTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import logging.Logger;
import app.util4.TaskExecutor;

public final class WeekSwipeListener implements Chart.OnSwipeListener {
    public final AbsDetailFragment fragment;

    public WeekSwipeListener(AbsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSwipeLeft(String analyticsEvent) {
        MethodRecorder.i(2642);
        MethodRecorder.i(2235);
        TaskExecutor.execute(new TrackReportTask(analyticsEvent, "swipe", 21));
        MethodRecorder.o(2235);
        Logger.d("AbsDetailFragment", "onSwipeLeft start");
        AbsDetailFragment absDetailFragment = this.fragment;
        MethodRecorder.i(2694);
        // Left swipes act only while the index is negative.
        boolean canSwipeLeft = ((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex() < 0;
        MethodRecorder.o(2694);
        if (canSwipeLeft) {
            int scrollXDay = absDetailFragment.clampScrollY(((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex() + 7);
            // A true isSameDayAs result closes the MethodRecorder mark and returns, leaving the
            // index unchanged. Example: -10, if not clamped, targets -3.
            if (absDetailFragment.isSameDayAs(scrollXDay)) {
                MethodRecorder.o(2642);
                return;
            }
            ((AbsDetailViewModel) absDetailFragment.getViewModel()).setRangeIndex(scrollXDay);
            Logger.d("AbsDetailFragment", "onSwipeLeft rangeIndex: " + ((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex());
            Logger.d("AbsDetailFragment", "onSwipeLeft end");
        }
        MethodRecorder.o(2642);
    }

    @Override
    public final void onSwipeRight(String analyticsEvent) {
        MethodRecorder.i(2643);
        MethodRecorder.i(2235);
        TaskExecutor.execute(new TrackReportTask(analyticsEvent, "swipe", 21));
        MethodRecorder.o(2235);
        Logger.d("AbsDetailFragment", "onSwipeRight start");
        AbsDetailFragment absDetailFragment = this.fragment;
        if (absDetailFragment.isBeyondLimit()) {
            // The target is computed here for the check and again below for setRangeIndex, from
            // the same current index. Example: -3 targets -10 before clamping.
            if (absDetailFragment.isSameDayAs(absDetailFragment.clampScrollY(((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex() - 7))) {
                MethodRecorder.o(2643);
                return;
            }
            AbsDetailViewModel absDetailViewModel = (AbsDetailViewModel) absDetailFragment.getViewModel();
            absDetailViewModel.setRangeIndex(absDetailFragment.clampScrollY(((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex() - 7));
            Logger.d("AbsDetailFragment", "onSwipeRight rangeIndex: " + ((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex());
            Logger.d("AbsDetailFragment", "onSwipeRight end");
        }
        MethodRecorder.o(2643);
    }
}
