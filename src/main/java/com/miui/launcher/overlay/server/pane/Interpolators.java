/*
 * Holds shared interpolators built once in the static initializer: a linear one, a cubic Bézier
 * path with control points (0.4, 0) and (0.2, 1), and the quintic and cubic ease-out curves from
 * EaseOutInterpolator modes 0 and 1.
 */
package com.miui.launcher.overlay.server.pane;

import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

public abstract class Interpolators
{
    public static final LinearInterpolator LINEAR_INTERPOLATOR;
    public static final PathInterpolator STANDARD_INTERPOLATOR;
    public static final EaseOutInterpolator DECELERATE_QUINT_INTERPOLATOR;
    public static final EaseOutInterpolator DECELERATE_CUBIC_INTERPOLATOR;

    static {
        LINEAR_INTERPOLATOR = new LinearInterpolator();
        STANDARD_INTERPOLATOR = new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f);
        DECELERATE_QUINT_INTERPOLATOR = new EaseOutInterpolator(0);
        DECELERATE_CUBIC_INTERPOLATOR = new EaseOutInterpolator(1);
    }
}
