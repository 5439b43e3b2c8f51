/*
 * Incremental 32-bit hash. Callers fold values into a running hash one at a time with update or
 * updateWithObject, then call finish with the count of values to scramble the final bits.
 */
package io.branch.vendor.antlr.v4.kotlinruntime.misc;

public final class MurmurHash {
    public static int finish(int hash, int count) {
        // The count is multiplied by 4 and xored in before three shift-xor and multiply rounds, so
        // the count affects the final result.
        int mixed = hash ^ (count * 4);
        int mixed2 = (mixed ^ (mixed >>> 16)) * (-2048144789);
        int mixed3 = (mixed2 ^ (mixed2 >>> 13)) * (-1028477387);
        return mixed3 ^ (mixed3 >>> 16);
    }

    public static int update(int hash, int value) {
        int scaled = value * (-862048943);
        int rotated = (scaled >>> 17) | (scaled << 15);
        int combined = hash ^ (rotated * 461845907);
        return ((combined >>> 19) | (combined << 13)) * 5 + (-430675100);
    }

    public static int updateWithObject(int hash, Object obj) {
        // Null contributes 0, so a null and any object whose hashCode is 0 update the hash the
        // same way.
        return update(hash, obj != null ? obj.hashCode() : 0);
    }
}
