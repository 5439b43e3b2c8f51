package app.accessibility;

import android.view.accessibility.AccessibilityManager;

import androidx.camera.core.impl.utils.p_2;

import com.bumptech.glide.e_2;

/**
 * Keeps a static flag in step with touch exploration turning on or off, and logs each change.
 */
public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        e_2.f = enabled;
        p_2.C("AccessibilityUtils", "AccessibilityManager TouchExplorationState Changed: " + enabled);
    }
}
