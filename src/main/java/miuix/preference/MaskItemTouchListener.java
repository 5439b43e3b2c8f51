/*
 * Dismisses the host's mask from inside the RecyclerView's touch handling. A down, move or cancel
 * event, arriving while host.activeMask is set and host.dismissPending is false, sets the flag and
 * posts a MaskDismissRunnable. The dismissal therefore runs on a later message-loop pass, and at
 * most one is queued while the flag stays set.
 */
package miuix.preference;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public final class MaskItemTouchListener implements RecyclerView.OnItemTouchListener {
    public final MaskHost host;

    public MaskItemTouchListener(MaskHost host) {
        this.host = host;
    }

    @Override
    public final void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public final boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
            MaskHost host = this.host;
            if (host.activeMask != null && !host.dismissPending) {
                host.dismissPending = true;
                recyclerView.post(new MaskDismissRunnable(this, 0));
                // Returning true intercepts the gesture, so its later events go to onTouchEvent,
                // which sees the pending flag and posts nothing more.
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
            MaskHost host = this.host;
            if (host.activeMask != null && !host.dismissPending) {
                host.dismissPending = true;
                recyclerView.post(new MaskDismissRunnable(this, 1));
            }
        }
    }
}
