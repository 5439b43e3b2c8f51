/*
 * Forwards each touch event from the view it is attached to into Folme's touch animation for a
 * target view, while the touched view keeps its normal event handling. The variant field picks a
 * switch branch. Every branch, including the default for values outside 0 to 13, makes the same
 * call and returns false. As a result, behaviour does not depend on the variant.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.news;

import android.view.MotionEvent;
import android.view.View;

import miuix.animation.Folme;

public final class FolmeTouchListener implements View.OnTouchListener {
    public final int variant;
    public final View targetView;

    /**
     * The constructor takes the view first and the variant second, which is the reverse of the
     * field order.
     */
    public FolmeTouchListener(View view, int variant) {
        this.variant = variant;
        this.targetView = view;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (variant) {
            case 0:
                // The animation runs on targetView, which need not be the view that received the
                // event.
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                // Returning false leaves the event unconsumed, so the view's own onTouchEvent
                // still runs and its click and long-press handling keeps working.
                return false;
            case 1:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 2:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 3:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 4:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 5:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 6:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 7:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 8:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 9:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 10:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 11:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 12:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            case 13:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
            default:
                Folme.useAt(this.targetView).touch().onMotionEventEx(view, motionEvent);
                return false;
        }
    }
}
