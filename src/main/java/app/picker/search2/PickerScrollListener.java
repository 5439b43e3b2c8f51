/*
 * Scroll listener that reacts to two RecyclerView scroll states on behalf of a
 * PickerSearchResultView.
 */
package app.picker.search2;

import android.view.View;

import androidx.core.view.MultiViewRunnable;
import androidx.recyclerview.widget.RecyclerView;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class PickerScrollListener extends RecyclerView.OnScrollListener {
    public final PickerSearchResultView delegate;

    public PickerScrollListener(PickerSearchResultView delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        MethodRecorder.i(7845);
        PickerSearchResultView pickerSearchResultView = this.delegate;
        // State 1 is SCROLL_STATE_DRAGGING: when a drag starts, a MultiViewRunnable with action 2
        // is posted to the focused view, if there is one, so it runs later from that view's
        // message queue rather than inside this callback.
        if (newState == 1) {
            View focusedView = pickerSearchResultView.getFocusedView();
            MethodRecorder.i(5040);
            if (focusedView == null) {
                MethodRecorder.o(5040);
            } else {
                focusedView.post(new MultiViewRunnable(focusedView, 2));
                MethodRecorder.o(5040);
            }
        }
        // State 0 is SCROLL_STATE_IDLE, so exposure is tracked once scrolling stops instead of on
        // every scroll step.
        if (newState == 0) {
            pickerSearchResultView.trackExposure(recyclerView);
        }
        MethodRecorder.o(7845);
    }
}
