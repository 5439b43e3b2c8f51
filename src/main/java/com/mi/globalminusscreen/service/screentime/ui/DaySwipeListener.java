/*
 * Turns chart swipes on a detail fragment into one-step moves of the view model's range index.
 * Each swipe is first reported as a "swipe" track event on TaskExecutor. Left swipes add one while
 * the index is negative, and right swipes subtract one when the fragment's isBeyondLimit returns
 * true. Each new index passes through clampScrollY before setRangeIndex stores it.
 */
package com.mi.globalminusscreen.service.screentime.ui;

import com.mi.globalminusscreen.service.screentime.view.Chart;
import com.mi.globalminusscreen.service.track.TrackReportTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import logging.Logger;
import app.util4.TaskExecutor;

public final class DaySwipeListener implements Chart.OnSwipeListener {
    public final AbsDetailFragment fragment;

    public DaySwipeListener(AbsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSwipeLeft(String analyticsEvent) {
        MethodRecorder.i(2639);
        MethodRecorder.i(2235);
        TaskExecutor.execute(new TrackReportTask(analyticsEvent, "swipe", 21));
        MethodRecorder.o(2235);
        Logger.d("AbsDetailFragment", "onSwipeLeft start");
        AbsDetailFragment absDetailFragment = this.fragment;
        MethodRecorder.i(2694);
        // Left swipes act only while the index is negative. At 0 or above nothing moves, although
        // the swipe has already been reported.
        boolean canSwipeLeft = ((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex() < 0;
        MethodRecorder.o(2694);
        if (canSwipeLeft) {
            AbsDetailViewModel absDetailViewModel = (AbsDetailViewModel) absDetailFragment.getViewModel();
            // Example: index -3 becomes -2 before clampScrollY, which can still change the stored
            // value.
            absDetailViewModel.setRangeIndex(absDetailFragment.clampScrollY(((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex() + 1));
            Logger.d("AbsDetailFragment", "onSwipeLeft rangeIndex: " + ((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex());
            Logger.d("AbsDetailFragment", "onSwipeLeft end");
        }
        MethodRecorder.o(2639);
    }

    @Override
    public final void onSwipeRight(String analyticsEvent) {
        MethodRecorder.i(2640);
        MethodRecorder.i(2235);
        TaskExecutor.execute(new TrackReportTask(analyticsEvent, "swipe", 21));
        MethodRecorder.o(2235);
        Logger.d("AbsDetailFragment", "onSwipeRight start");
        AbsDetailFragment absDetailFragment = this.fragment;
        // Unlike the left-swipe check, the right-swipe gate is the fragment's isBeyondLimit, not
        // the sign of the index.
        if (absDetailFragment.isBeyondLimit()) {
            AbsDetailViewModel absDetailViewModel = (AbsDetailViewModel) absDetailFragment.getViewModel();
            // Example: index -2 becomes -3 before clamping.
            absDetailViewModel.setRangeIndex(absDetailFragment.clampScrollY(((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex() - 1));
            Logger.d("AbsDetailFragment", "onSwipeRight rangeIndex: " + ((AbsDetailViewModel) absDetailFragment.getViewModel()).getCurrentRangeIndex());
            Logger.d("AbsDetailFragment", "onSwipeRight end");
        }
        MethodRecorder.o(2640);
    }
}
