/*
 * Uses reflection on the hidden SystemProperties and Process classes to read the low-RAM threshold
 * property and the total memory size. Every failure becomes a printed stack trace, a swallowed
 * exception, or a zero result.
 */
package com.mi.selletec.ui.globalsearch.utils;

import java.lang.reflect.Method;

public abstract class MemoryInfo {

    // Reads the low-RAM threshold property and the total memory; the results are not kept
    static {
        String property = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("get", String.class, String.class);
            declaredMethod.setAccessible(true);
            // "4" comes back when the property is unset.
            property = (String) declaredMethod.invoke(null, "ro.config.low_ram.threshold_gb", "4");
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            getTotalMemory();
            Long.parseLong(property);
        } catch (Exception e2) {
        }
    }

    /**
     * Returns 0 when the reflective call fails, so 0 means unknown rather than no memory.
     */
    public static long getTotalMemory() {
        try {
            Class<?> cls = Class.forName("android.os.Process");
            return ((Long) cls.getMethod("getTotalMemory", new Class[0]).invoke(cls, new Object[0])).longValue();
        } catch (Exception e) {
            return 0L;
        }
    }
}
