/*
 * Holds one shared OutCubicInterpolator so callers need not create their own.
 */
package app.anim;

public abstract class Interpolators {
    public static final OutCubicInterpolator OUT_CUBIC_INTERPOLATOR = new OutCubicInterpolator();
}
