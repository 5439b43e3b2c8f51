/*
 * Runnable whose behaviour is fixed by the constructor used. The one-argument form drives the
 * AutoScrollText carousel: it clamps the index into the item list, records it as the position,
 * shows that item in the bound TextView and stores it as currentText; AutoScrollText.setData posts
 * it with index 0. The two-argument form reports content shows for three consecutive page indexes
 * and, only when no privacy flow is needed, hands a refresh task carrying the value to
 * TaskExecutor.
 */
package app.autoscroll;

import android.widget.TextView;

import app.dependency.TaskRunnable2;

import com.mi.globalminusscreen.gdpr.PrivacyConsent;
import com.mi.globalminusscreen.service.newsfeed.DraneNiaProvider;
import com.mi.globalminusscreen.service.track.TrackReporter;
import com.miui.ixnefen.block.core.MethodRecorder;



import app.util4.TaskExecutor;

public final class AutoScrollTask implements Runnable {

    /**
     * 0 selects the carousel step and 1 the tracking and refresh branch; run sends every value
     * other than 0 to the second branch.
     */
    public final int mode;
    public final int value;

    public AutoScrollTask(int index) {
        this.mode = 0;
        this.value = index;
    }

    public AutoScrollTask(int variant, int accessIndex) {
        this.mode = 1;
        this.value = accessIndex;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                int selectedIndex = value;
                MethodRecorder.i(9009);
                // With an empty list nothing changes: position, the view and currentText keep
                // their old values.
                if (!AutoScrollText.items.isEmpty()) {
                    int size = AutoScrollText.items.size() - 1;
                    if (size < 0) {
                        size = 0;
                    }
                    // Example: with three items and value 5 the range is 0..2, so position becomes
                    // 2; a negative value becomes 0.
                    int coercedPosition = kotlin.ranges.RangesKt.coerceIn(selectedIndex, 0, size);
                    AutoScrollText.position = coercedPosition;
                    String nextItem = (String) kotlin.collections.CollectionsKt.getOrNull(AutoScrollText.items, coercedPosition);
                    if (nextItem != null) {
                        TextView textView = AutoScrollText.textView;
                        if (textView != null) {
                            textView.setText(nextItem);
                        }
                        // currentText is updated even when no TextView is bound, so
                        // findCurrentIndex can still match it against items.
                        AutoScrollText.currentText = nextItem;
                    }
                }
                MethodRecorder.o(9009);
                return;
            }
            default: {
                int currentPage = DraneNiaProvider.pageIndex;
                MethodRecorder.i(3284);
                TrackReporter.trackContentShow(DraneNiaProvider.pageIndex);
                TrackReporter.trackContentShow(DraneNiaProvider.pageIndex + 1);
                TrackReporter.trackContentShow(DraneNiaProvider.pageIndex + 2);
                String action = String.valueOf(value);
                MethodRecorder.i(13985);
                if (!PrivacyConsent.needsPrivacyFlow()) {
                    TaskExecutor.execute(new TaskRunnable2(12, action, null, "refresh", ""));
                }
                MethodRecorder.o(13985);
                MethodRecorder.o(3284);
                return;
            }
        }
    }
}
