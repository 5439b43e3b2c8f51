/*
 * Keeps the popup list row under the finger in the pressed state. Mode 0 reads the ListView from a
 * HyperPopupHelper target and every other mode from a ListPopupBase. Both branches track the
 * pressed row as a child index relative to the first visible row and never consume the event.
 */
package miuix.appcompat.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.b0;
import miuix.popupwidget.widget.ListPopupBase;

public final class TouchHighlightListener implements View.OnTouchListener {
    public final Object target;
    /**
     * Child index of the row currently pressed, or -1 for none.
     */
    public int pressedPosition = -1;
    public final int mode;

    public TouchHighlightListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0: {
                int x2 = (int) motionEvent.getX();
                int y2 = (int) motionEvent.getY();
                HyperPopupHelper popupHelper = (HyperPopupHelper) this.target;
                int pointToPosition = popupHelper.listView.pointToPosition(x2, y2);
                int action = motionEvent.getAction();
                // ACTION_DOWN (0) presses the row under the touch point; ACTION_UP, ACTION_CANCEL
                // and ACTION_POINTER_UP (1, 3, 6) reset tracking and post a b0 task after the
                // system pressed-state duration.
                if (action != 0) {
                    if (action == 1 || action == 3 || action == 6) {
                        this.pressedPosition = -1;
                        popupHelper.listView.postDelayed(new b0(view, 5), ViewConfiguration.getPressedStateDuration());
                    }
                } else if (pointToPosition != -1) {
                    // Adapter position minus first visible position gives the child index; e.g.
                    // position 7 with first visible 5 presses child 2.
                    int i = pointToPosition - popupHelper.listView.getFirstVisiblePosition();
                    int i2 = this.pressedPosition;
                    if (i != i2) {
                        // The previous child is unpressed only if it is still attached, since
                        // getChildAt can return null.
                        if (i2 != -1) {
                            View childAt = popupHelper.listView.getChildAt(i2);
                            if (childAt != null) {
                                childAt.setPressed(false);
                            }
                        }
                        popupHelper.listView.getChildAt(i).setPressed(true);
                        this.pressedPosition = i;
                    }
                }
                // Returning false lets the ListView handle the same event for clicks and
                // scrolling.
                return false;
            }
            default: {
                int x2 = (int) motionEvent.getX();
                int y2 = (int) motionEvent.getY();
                ListPopupBase listPopupBase = (ListPopupBase) this.target;
                int pointToPosition = listPopupBase.listView.pointToPosition(x2, y2);
                int action = motionEvent.getAction();
                if (action != 0) {
                    if (action == 1 || action == 3 || action == 6) {
                        this.pressedPosition = -1;
                        listPopupBase.listView.postDelayed(new b0(view, 6), ViewConfiguration.getPressedStateDuration());
                    }
                } else if (pointToPosition != -1) {
                    int i = pointToPosition - listPopupBase.listView.getFirstVisiblePosition();
                    int i2 = this.pressedPosition;
                    if (i != i2) {
                        if (i2 != -1) {
                            View childAt = listPopupBase.listView.getChildAt(i2);
                            if (childAt != null) {
                                childAt.setPressed(false);
                            }
                        }
                        listPopupBase.listView.getChildAt(i).setPressed(true);
                        this.pressedPosition = i;
                    }
                }
                return false;
            }
        }
    }
}
