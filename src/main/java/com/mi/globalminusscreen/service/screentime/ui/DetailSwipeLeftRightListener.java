/*
 * Reacts to horizontal swipes on the detail chart. Each swipe first queues a "swipe" tracking
 * event, then moves the fragment's view model range index by one step, +1 for a left swipe and -1
 * for a right swipe. Each new index passes through AbsDetailFragment.adjustRangeIndex before being
 * set. Left swipes are allowed only while the index is below 0, and right swipes defer to
 * AbsDetailFragment.canSwipeRight.
 */
package com.mi.globalminusscreen.service.screentime.ui;

import com.mi.globalminusscreen.service.screentime.view.Chart;
import com.mi.globalminusscreen.service.track.TrackEventTask;
import com.miui.ixnefen.block.core.MethodRecorder;

import app.util5.AppLogger;
import app.util4.TaskExecutor;

public final class DetailSwipeLeftRightListener implements Chart.OnSwipeListener {
    public final AbsDetailFragment fragment;

    public DetailSwipeLeftRightListener(AbsDetailFragment absDetailFragment) {
        this.fragment = absDetailFragment;
    }

    @Override // com.mi.globalminusscreen.service.screentime.view.Chart.OnSwipeListener
    public final void onSwipeLeft(String str) {
        MethodRecorder.i(3265);
        MethodRecorder.i(3898);
        // The event is queued before the bounds check, so a swipe that cannot move the range is
        // still reported.
        TaskExecutor.execute(new TrackEventTask(str, "swipe", 8));
        MethodRecorder.o(3898);
        AppLogger.debug("AbsDetailFragment", "onSwipeLeft start");
        MethodRecorder.i(3287);
        // Left swipes stop at 0: from -1 the index becomes 0 before adjustment, and a further left
        // swipe is ignored.
        boolean canSwipeLeft = ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).getRangeIndex() < 0;
        MethodRecorder.o(3287);
        if (!canSwipeLeft) {
            MethodRecorder.o(3265);
        } else {
            ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).setRangeIndex(AbsDetailFragment.adjustRangeIndex(this.fragment, ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).getRangeIndex() + 1));
            AppLogger.debug("AbsDetailFragment", "onSwipeLeft rangeIndex: " + ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).getRangeIndex());
            AppLogger.debug("AbsDetailFragment", "onSwipeLeft end");
            MethodRecorder.o(3265);
        }
    }

    @Override // com.mi.globalminusscreen.service.screentime.view.Chart.OnSwipeListener
    public final void onSwipeRight(String str) {
        MethodRecorder.i(3266);
        MethodRecorder.i(3898);
        TaskExecutor.execute(new TrackEventTask(str, "swipe", 8));
        MethodRecorder.o(3898);
        AppLogger.debug("AbsDetailFragment", "onSwipeRight start");
        // The bound for this direction is decided in AbsDetailFragment; when it refuses, only the
        // tracking event has happened.
        if (!AbsDetailFragment.canSwipeRight(this.fragment)) {
            MethodRecorder.o(3266);
            return;
        }
        ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).setRangeIndex(AbsDetailFragment.adjustRangeIndex(this.fragment, ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).getRangeIndex() - 1));
        AppLogger.debug("AbsDetailFragment", "onSwipeRight rangeIndex: " + ((ScreenTimeBaseViewModel) this.fragment.getDetailViewModel()).getRangeIndex());
        AppLogger.debug("AbsDetailFragment", "onSwipeRight end");
        MethodRecorder.o(3266);
    }
}
