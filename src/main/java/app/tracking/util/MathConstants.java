/*
 * Precomputes double-precision epsilon roots and inverses: ulp(1.0) is 2^-52, so SQRT_EPSILON is
 * 2^-26 and FOURTH_ROOT_EPSILON is 2^-13.
 */
package app.tracking.util;

public abstract class MathConstants {
    public static final double SQRT_EPSILON = Math.sqrt(Math.ulp(1.0));
    public static final double FOURTH_ROOT_EPSILON = Math.sqrt(SQRT_EPSILON);

    public static final double INV_SQRT_EPSILON = 1 / SQRT_EPSILON;
    public static final double INV_FOURTH_ROOT_EPSILON = 1 / FOURTH_ROOT_EPSILON;

    public static final double LN2 = Math.log(2.0);
}
