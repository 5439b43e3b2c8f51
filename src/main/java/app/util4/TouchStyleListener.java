/*
 * Touch listener that forwards every event on a view to an ITouchStyle so the press animation
 * follows the finger. It always returns false, whatever touchMode is, so the view still handles
 * the event itself, e.g. its clicks.
 */
package app.util4;

import android.view.MotionEvent;
import android.view.View;

import miuix.animation.ITouchStyle;

public final class TouchStyleListener implements View.OnTouchListener {
    
    /**
     * Stored as given; onTouch behaves the same for every value.
     */
    public final int touchMode;
    
    public final ITouchStyle touchStyle;
    
    public TouchStyleListener(ITouchStyle touchStyle, int touchMode) {
        this.touchMode = touchMode;
        this.touchStyle = touchStyle;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (touchMode) {
            case 0:
                touchStyle.onMotionEvent(event);
                return false;
            default:
                touchStyle.onMotionEvent(event);
                return false;
        }
    }
}
