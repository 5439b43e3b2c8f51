/*
 * Immutable value pairing initialElapsed with maxSeconds. Equality, hashing and text are all built
 * from both fields, so two instances holding the same numbers are interchangeable, including as
 * map keys.
 */
package app.finder.match;

public final class MatchTiming {
    public final long initialElapsed;
    public final long maxSeconds;

    public MatchTiming(long initialElapsed, long maxSeconds) {
        this.initialElapsed = initialElapsed;
        this.maxSeconds = maxSeconds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MatchTiming)) {
            return false;
        }
        MatchTiming matchTiming = (MatchTiming) obj;

        long initialElapsed = matchTiming.initialElapsed;
        if (this.initialElapsed != initialElapsed) {
            return false;
        }

        long maxSeconds = matchTiming.maxSeconds;
        if (this.maxSeconds != maxSeconds)
            return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // For values that fit in 32 bits, Long.hashCode returns the value itself, so (5, 10)
        // hashes to 5*31+10 = 165.
        return Long.hashCode(this.initialElapsed) * 31 + Long.hashCode(this.maxSeconds);
    }

    @Override
    public final java.lang.String toString() {
        // Produces, for example, "MatchTiming(initialElapsed=5, maxSeconds=10)".
        StringBuilder sb2 = new StringBuilder("MatchTiming(initialElapsed=");
        sb2.append(this.initialElapsed);
        sb2.append(", maxSeconds=");
        sb2.append(this.maxSeconds);
        sb2.append(")");

        return sb2.toString();
    }
}
