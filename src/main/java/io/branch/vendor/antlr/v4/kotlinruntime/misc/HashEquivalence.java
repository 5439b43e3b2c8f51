/*
 * Singleton equivalence that hashes and compares objects by their own hashCode and equals, giving
 * null the hash 0 and treating null as equal only to null.
 */
package io.branch.vendor.antlr.v4.kotlinruntime.misc;

public final class HashEquivalence extends com.bumptech.glide.PrefHelpers {

    public static final HashEquivalence INSTANCE = new HashEquivalence();

    @Override
    public final int D(Object obj) {
        if (obj != null) {
            return obj.hashCode();
        }
        return 0;
    }

    @Override
    public final boolean h(Object obj, Object obj2) {
        return obj == null ? obj2 == null : obj.equals(obj2);
    }
}
