/*
 * Clamps an int into the range min to max; for example, clamp(15, 0, 10) returns 10.
 */
package com.xiaomi.miglobaladsdk.internal.process;

public abstract class MathUtils {
    
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
