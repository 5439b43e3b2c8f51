/*
 * Holds min, max and current as final longs, and builds equality, hashing and a readable form from
 * those three values. equals compares them field by field, and hashCode mixes the same three
 * fields, so equal objects hash equally.
 */
package app.frequency;

import app.ads.Strings;

import app.widget.RecorderUtils;

import com.miui.ixnefen.block.core.MethodRecorder;

public final class Frequency {
    public final long current;
    public final long max;
    public final long min;

    public Frequency(long min, long max, long current) {
        this.min = min;
        this.max = max;
        this.current = current;
    }

    @Override
    public final boolean equals(Object obj) {
        MethodRecorder.i(5966);
        // The same reference returns true without comparing fields.
        if (this == obj) {
            MethodRecorder.o(5966);
            return true;
        }
        if (!(obj instanceof Frequency)) {
            MethodRecorder.o(5966);
            return false;
        }
        Frequency frequency = (Frequency) obj;
        long ownMin = this.min;
        long otherMin = frequency.min;
        if (ownMin != otherMin) {
            MethodRecorder.o(5966);
            return false;
        }
        if (this.max != frequency.max) {
            MethodRecorder.o(5966);
            return false;
        }
        long ownCurrent = this.current;
        long otherCurrent = frequency.current;
        MethodRecorder.o(5966);
        return ownCurrent == otherCurrent;
    }

    @Override
    public final int hashCode() {
        MethodRecorder.i(5965);
        // The hash of min is multiplied by 31 first, then max is combined through
        // Strings.combineHash, and the hash of current is added last, so field order affects the
        // result.
        int minHash = Long.hashCode(this.min) * 31;
        long max = this.max;
        int partialHash = Strings.combineHash(minHash, 31, max);
        int hash = Long.hashCode(this.current) + partialHash;
        MethodRecorder.o(5965);
        return hash;
    }

    @Override
    public final String toString() {
        // For min 1, max 5 and current 3 this yields Frequency(min=1, max=5, current=3).
        StringBuilder sb2 = RecorderUtils.newRecordedBuilder(5964, "Frequency(min=");
        sb2.append(this.min);
        sb2.append(", max=");
        sb2.append(this.max);
        sb2.append(", current=");
        sb2.append(this.current);
        sb2.append(")");
        String string = sb2.toString();
        MethodRecorder.o(5964);
        return string;
    }
}
