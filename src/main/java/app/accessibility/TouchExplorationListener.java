package app.accessibility;

import app.util4.Logger2;
import android.view.accessibility.AccessibilityManager;

import com.bumptech.glide.e_2;

/**
 * Keeps a static flag in step with touch exploration turning on or off, and logs each change.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        e_2.f = enabled;
        Logger2.i("AccessibilityUtils", "AccessibilityManager TouchExplorationState Changed: " + enabled);
    }
}
