/*
 * Applies the same rule to a plain View. A down, move or cancel event, arriving while
 * host.activeMask is set and no dismissal is pending, marks one pending, posts a PostedRunnable to
 * the view and consumes the event; other events pass through.
 */
package miuix.preference;

import android.view.MotionEvent;
import android.view.View;

public final class MaskTouchListener implements View.OnTouchListener {
    public final MaskHost host;

    public MaskTouchListener(MaskHost host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_CANCEL) {
            MaskHost host = this.host;
            if (host.activeMask != null && !host.dismissPending) {
                host.dismissPending = true;
                v.post(new PostedRunnable(this, 1));
                return true;
            }
        }
        return false;
    }
}
