/*
 * Adds a Folme press effect to a view: a 5% tint, white in dark mode and black otherwise, plus
 * scale 0.9, with the view's touches forwarded through TouchStyleListener.
 */
package app.util4;

import android.view.View;

import miuix.animation.Folme;
import miuix.animation.ITouchStyle;

public abstract class TouchFeedback {
    
    public static void applyTouchFeedback(View view) {
        final ITouchStyle mTouchStyle = Folme.useAt(view).touch();
        // The tint colour is chosen from the cached dark-mode flag at attach time; a later theme
        // change does not update an already attached view.
        if (DeviceUtils2.isDarkModeEnabled()) {
            mTouchStyle.setTint(0.05f, 1f, 1f, 1f);
        } else {
            mTouchStyle.setTint(0.05f, 0f, 0f, 0f);
        }
        mTouchStyle.setScale(0.9f);
        view.setOnTouchListener(new TouchStyleListener(mTouchStyle, 1));
    }
    
    /**
     * NaN fails the first test and both infinities fall outside ±MAX_VALUE, so only finite values
     * pass.
     */
    public static boolean isFiniteFloat(float value) {
        return !Float.isNaN(value) && value >= -Float.MAX_VALUE && value <= Float.MAX_VALUE;
    }
}
