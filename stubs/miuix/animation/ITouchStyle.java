package miuix.animation;

import android.view.MotionEvent;
import android.view.View;

import miuix.animation.base.AnimConfig;

/**
 * Stand-in for the maker's Folme animation library, written from its callers: press feedback.
 * While pressed the view shrinks to its scale (0.9 unless set) and shows its tint and background
 * colour over it; on release it springs back. The transitions' tag is the TouchType.
 */
public interface ITouchStyle {

    enum TouchType {
        UP,
        DOWN
    }

    ITouchStyle setTint(float a, float r, float g, float b);

    ITouchStyle setTint(int color);

    ITouchStyle setTintMode(int mode);

    /** The scale while pressed. */
    ITouchStyle setScale(float scale, TouchType... types);

    /** The corner radius of the tint. */
    ITouchStyle setTouchRadius(float radius);

    ITouchStyle setBackgroundColor(float a, float r, float g, float b);

    /** Plays the feedback for the touches of the given view (which keep going to the view). */
    void handleTouchOf(View view, AnimConfig... configs);

    void onMotionEvent(MotionEvent event);

    /** Like onMotionEvent; a move out of the view also releases. */
    void onMotionEventEx(View view, MotionEvent event, AnimConfig... configs);

    void touchDown(AnimConfig... configs);

    void touchUp(AnimConfig... configs);
}
