package androidx.window.layout;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/**
 * The component callbacks that AdaptDarkModeDialogBuilder registers while its dialog is up, made with the builder and
 * its dark-mode strategy, and unregistered on dismiss. The strategy interface declares no methods, so a configuration
 * change has nothing to pass on.
 */
public final class DarkModeComponentCallbacks implements ComponentCallbacks {
    public final Object owner;
    public final Object strategy;

    public DarkModeComponentCallbacks(Object owner, Object strategy) {
        this.owner = owner;
        this.strategy = strategy;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
