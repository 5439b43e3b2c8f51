/*
 * Watches touches on a StackView inside a widget card and reports an item click through the card's
 * tracking delegate when a gesture leaves a different child on top. The last seen child is kept
 * across gestures, and each check is delayed so it runs after the stack has moved.
 */
package com.mi.globalminusscreen.core.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.StackView;

import com.miui.ixnefen.block.core.MethodRecorder;

class StackViewTouchListener implements View.OnTouchListener {
    View lastView;
    final WidgetCardView owner;
    final StackView stackView;

    public StackViewTouchListener(WidgetCardView owner, StackView stackView) {
        this.owner = owner;
        this.stackView = stackView;
        // Seeded with the child shown at construction, so the first gesture reports only if it
        // changes that child.
        this.lastView = this.stackView.getCurrentView();
    }

    /**
     * Reports a click only when the shown child differs from the remembered one, then remembers
     * the new child so repeated checks with no change report nothing.
     */
    private void updateLastView(StackView stackView) {
        if (this.lastView != stackView.getCurrentView()) {
            this.lastView = stackView.getCurrentView();
            WidgetCardView widgetCardView = this.owner;
            WidgetCardView.cardTrackDelegateOf(widgetCardView).reportItemClick();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        MethodRecorder.i(10409);
        // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; the comparison runs 500 ms later, so it
        // sees the child the stack shows then rather than the one shown while the finger was down.
        if (event.getAction() == 3 || event.getAction() == 1) {
            stackView.postDelayed(() -> updateLastView(this.stackView), 500L);
        }
        MethodRecorder.o(10409);
        // not consumed, so the StackView still handles the touch
        return false;
    }
}
