/*
 * Sets a view hovered on hover-enter (action 9) and clears it on hover-exit (action 10), ignoring
 * other actions. The type chooses a switch branch, but both branches behave identically. Returning
 * false leaves the event unconsumed.
 */
package miuix.androidbasewidget.widget;

import android.view.MotionEvent;
import android.view.View;

public final class HoverStateListener implements View.OnHoverListener {
    public final int type;

    public HoverStateListener(int i) {
        this.type = i;
    }

    @Override // android.view.View.OnHoverListener
    public final boolean onHover(View view, MotionEvent motionEvent) {
        switch (this.type) {
            case 0:
                int stateFlag = AppCompatCheckedTextView.STATE_FLAG;
                if (motionEvent.getAction() == 9) {
                    view.setHovered(true);
                } else if (motionEvent.getAction() == 10) {
                    view.setHovered(false);
                }
                return false;
            default:
                if (motionEvent.getAction() == 9) {
                    view.setHovered(true);
                } else if (motionEvent.getAction() == 10) {
                    view.setHovered(false);
                }
                return false;
        }
    }
}
