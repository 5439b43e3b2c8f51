/*
 * Contract the blur controller uses to read blur params, background and tint, and to report
 * showing and blur-active changes; the param getters default to none.
 */
package miuix.view;

import android.graphics.drawable.Drawable;

import androidx.camera.core.r1_2;

public interface BlurHost {
    default Drawable getBackground() {
        return null;
    }

    default r1_2 getBlurParams(boolean force) {
        return null;
    }

    default int getTintColor() {
        return 0;
    }

    boolean isBlurEnabled();

    default void onBlurReady(BackgroundBlurController controller) {
    }

    void setBlurActive(boolean active);

    void setShowing(boolean showing);
}
