/*
 * Typed IntValue constants that wrap 0, 1, 2 and Integer.MIN_VALUE. The constructor passes its int
 * straight to IntValue.
 */
package app.ui2;

import app.sqlite.IntValue;

public final class PeriodType extends IntValue {
    
    public static final PeriodType ZERO = new PeriodType(0);
    public static final PeriodType ONE = new PeriodType(1);
    public static final PeriodType MIN_VALUE = new PeriodType(Integer.MIN_VALUE);
    public static final PeriodType TWO = new PeriodType(2);
    
    public PeriodType(int begin) {
        super(begin);
    }
}
