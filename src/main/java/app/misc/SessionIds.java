/*
 * Keeps a process-wide session id, created once when the class is initialised, and tests a MIUI
 * theme icon flag bit that is read by reflection.
 */
package app.misc;

import java.lang.reflect.Field;
import java.util.UUID;

public abstract class SessionIds {
    public static String sessionId;

    public static int counter;

    public static String newSessionId() {
        // Produces a random UUID followed by a dash and the current epoch milliseconds.
        return UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
    }

    public static boolean hasThemeIconFlag(long j) {
        int faacc;
        try {
            Class<?> cls = Class.forName("android.content.res.MiuiConfiguration");
            Field declaredField = cls.getDeclaredField("THEME_FLAG_ICON");
            declaredField.setAccessible(true);
            faacc = ((Integer) declaredField.get((Object) null)).intValue();
        } catch (Throwable unused) {
            // 8 is used when the MIUI constant cannot be read
            faacc = 8;
        }
        long faa = faacc;

        // With the fallback 8, j = 12 gives 12 & 8 = 8, which is true, while j = 4 gives false.
        return (j & faa) != 0;
    }

    static {
        sessionId = newSessionId();
    }
}
