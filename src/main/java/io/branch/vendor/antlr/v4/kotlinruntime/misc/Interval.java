/*
 * Pair of ints a and b with value equality: equals matches only another Interval with the same two
 * fields, and hashCode mixes both so that equal intervals hash alike. toString renders the pair as
 * "a..b", for example "3..7".
 */
package io.branch.vendor.antlr.v4.kotlinruntime.misc;

public final class Interval {
    public static final Interval[] CACHE = new Interval[1001];
    public int a;
    public int b;

    public Interval(int a, int b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Interval)) {
            return false;
        }
        Interval interval = (Interval) obj;
        return this.a == interval.a && this.b == interval.b;
    }

    @Override
    public final int hashCode() {
        // Example: a=1, b=2 gives (714*31)+2 = 22136.
        return ((this.a + 713) * 31) + this.b;
    }

    @Override
    public final String toString() {
        return this.a + ".." + this.b;
    }
}
