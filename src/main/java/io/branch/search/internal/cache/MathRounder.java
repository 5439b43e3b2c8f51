/*
 * Rounds a double to a given number of decimal places; roundDecimals only delegates to
 * roundToDecimals.
 */
package io.branch.search.internal.cache;

public abstract class MathRounder {

    public static final double roundDecimals(final double val, final int decimalPlaces) {
        return roundToDecimals(val, decimalPlaces);
    }

    public static final double roundToDecimals(final double d, final int decimalPlaces) {
        double temp = 1.0;
        for (int i = 0; i < decimalPlaces; i++) {
            temp *= 10;
        }
        // Math.rint rounds halves to even, so 0.125 at 2 places gives 12.5, then 12, then 0.12.
        return Math.rint(d * temp) / temp;
    }
}
