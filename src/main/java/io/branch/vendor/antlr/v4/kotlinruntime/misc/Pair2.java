/*
 * Holder of two values in which first is fixed after construction and second can be reassigned;
 * toString joins them with a colon, for example "a:1".
 */
package io.branch.vendor.antlr.v4.kotlinruntime.misc;

public final class Pair2<A, B> {

    public final A first;
    public B second;

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final String toString() {
        return this.first + ":" + this.second;
    }
}
