/*
 * Ease-out curves: mode 0 gives 1+(n-1)^5 and any other mode gives 1+(n-1)^3, both mapping 0 to 0
 * and 1 to 1; e.g. n=0.5 gives 0.96875 in mode 0 and 0.875 otherwise.
 */
package com.miui.launcher.overlay.server.pane;

import android.view.animation.Interpolator;

public final class EaseOutInterpolator implements Interpolator
{
    public final int mode;

    public EaseOutInterpolator(final int mode) {
        this.mode = mode;
    }

    @Override
    public final float getInterpolation(final float n) {
        final int mode = this.mode;
        if (mode == 0) {
            return (n - 1.0f) * (n - 1.0f) * (n - 1.0f) * (n - 1.0f) * (n - 1.0f) + 1.0f;
        }
        return (n - 1.0f) * (n - 1.0f) * (n - 1.0f) + 1.0f;
    }
}
