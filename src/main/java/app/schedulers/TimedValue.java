/*
 * Immutable triple of a value, a time and a non-null TimeUnit. Two instances are equal only when
 * all three fields match.
 */
package app.schedulers;

import app.dispatch2.StringBuilderUtil;

import io.reactivex.internal.functions.ObjectHelper;

import java.util.concurrent.TimeUnit;

public final class TimedValue {
    public final Object value;
    public final long time;
    public final TimeUnit unit;

    public TimedValue(Object value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // A missing unit throws NullPointerException with the message unit is null; value may be
        // null, and equals and hashCode treat a null value as 0.
        ObjectHelper.requireNonNull(unit, "unit is null");
        this.unit = unit;
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof TimedValue) {
            TimedValue other = (TimedValue) o;

            Object otherValue = other.value;

            // Null values compare equal through ObjectHelper.equals. Time must match exactly, so 5
            // SECONDS and 5000 MILLISECONDS are not equal.
            if (ObjectHelper.equals(value, otherValue) && time == other.time) {
                if (ObjectHelper.equals(unit, other.unit)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object value = this.value;
        // The hash is computed as ((valueHash * 31 + foldedTime) * 31) + unitHash. For example, a
        // null value and time 3 give 3 ^ (3 >>> 31) = 3, then (0 + 3) * 31 = 93, plus the unit's
        // hash.
        int hashCode = (value != null ? value.hashCode() : 0) * 31;

        long time = this.time;
        return unit.hashCode() + ((hashCode + ((int) (time ^ (time >>> 31)))) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Timed[time=").append(this.time).append(", unit=").append(this.unit).append(", value=");

        // The value and the closing bracket are handed to StringBuilderUtil.appendObjectString to
        // finish text such as Timed[time=5, unit=SECONDS, value=...].
        return StringBuilderUtil.appendObjectString(builder, this.value, "]");
    }
}
