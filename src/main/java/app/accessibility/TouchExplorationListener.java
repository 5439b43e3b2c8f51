/*
 * Listens for accessibility touch-exploration state changes, copying each new state into the
 * static field BaseRequestCallback.f and logging it.
 */
package app.accessibility;

import app.util4.Logger2;
import android.view.accessibility.AccessibilityManager;

import com.bumptech.glide.BaseRequestCallback;

public final class TouchExplorationListener implements AccessibilityManager.TouchExplorationStateChangeListener {
    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        BaseRequestCallback.f = enabled;
        Logger2.i("AccessibilityUtils", "AccessibilityManager TouchExplorationState Changed: " + enabled);
    }
}
