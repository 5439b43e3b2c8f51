/*
 * Watches touches on a StackView and reports an item click through the card's track delegate when
 * the shown child has changed after a gesture ends. The listener remembers the current child. Each
 * up or cancel event schedules a check 500 ms later that compares the stack's current child with
 * the remembered one.
 */
package com.mi.globalminusscreen.core.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.StackView;

import com.miui.ixnefen.block.core.MethodRecorder;

class WidgetCardView$2 implements View.OnTouchListener {
    View lastView;
    final StackView stackView;
    final WidgetCardView widgetCardView;

    public WidgetCardView$2(WidgetCardView widgetcardview, StackView stackview) {
        widgetCardView = widgetcardview;
        stackView = stackview;
        lastView = stackView.getCurrentView();
    }

    /**
     * lastView is updated before reporting, so a change is reported once even when several delayed
     * checks run after it.
     */
    void checkCurrentViewChanged(StackView stackview) {
        if (lastView != stackview.getCurrentView()) {
            lastView = stackview.getCurrentView();
            WidgetCardView.cardTrackDelegateOf(widgetCardView).reportItemClick();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
            MethodRecorder.i(9109);
        // Action 3 is ACTION_CANCEL and action 1 is ACTION_UP; down and move events schedule
        // nothing.
        if (motionEvent.getAction() == 3) {
            stackView.postDelayed(() -> checkCurrentViewChanged(stackView), 500);
        } else if (motionEvent.getAction() == 1) {
            stackView.postDelayed(() -> checkCurrentViewChanged(stackView), 500);
        }
            MethodRecorder.o(9109);
        // Returning false leaves the event unconsumed, so the StackView still handles the gesture
        // itself.
        return false;
    }
}
