package common;

import android.view.MotionEvent;
import android.view.View;

import miuix.animation.Folme;

/**
 * Plays Folme's touch animation on the transition views for each touch on the view it is set on,
 * without consuming the event (AnimationUtil.setTouchFeedback, kind 7).
 */
public final class TouchFeedbackListener implements View.OnTouchListener {
    public final View[] transitionViews;
    public final int type;

    public TouchFeedbackListener(View[] transitionViews, int type) {
        this.transitionViews = transitionViews;
        this.type = type;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent event) {
        Folme.useAt(transitionViews).touch().onMotionEventEx(view, event);
        // Returning false leaves the event to the view's own click handling.
        return false;
    }
}
