/*
 * Attaches a Folme touch-feedback animation to a view and does nothing when the view is null.
 */
package animation;

import android.view.View;

import miuix.animation.Folme;

public abstract class TouchAnimUtil {

    public static void applyTouchAnimation(View view) {
        if (view == null) {
            return;
        }
        Folme.useAt(view).touch().handleTouchOf(view);
    }
}
