/*
 * Reads theme data: the non-public extraConfig object on the application's Configuration, and
 * whether a flag mask contains the icon-theme bit.
 */
package app.util4;

import com.mi.globalminusscreen.PAApplication;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.UUID;

public abstract class ThemeConfigHelper {
    public static int unusedCounter;
    /**
     * A random UUID joined with a dash to the current time in milliseconds, made once when the
     * class loads.
     */
    public static String sessionId = generateSessionId();

    public static String generateSessionId() {
        MethodRecorder.i(472);
        String id = UUID.randomUUID().toString() + "-" + System.currentTimeMillis();
        MethodRecorder.o(472);
        return id;
    }

    public static Object getThemeConfig(PAApplication application) {
        MethodRecorder.i(470);
        try {
            // Any failure, such as the field not existing on this Configuration class, is logged
            // and gives null.
            Object fieldValue = ReflectUtil.getFieldValue(application.getResources().getConfiguration(), "extraConfig");
            MethodRecorder.o(470);
            return fieldValue;
        } catch (Throwable e) {
            Logger2.errorWithThrowable("ThemeChangedHelper", "getThemeConfig", e);
            MethodRecorder.o(470);
            return null;
        }
    }

    public static boolean isIconThemeFlag(long flags) {
        boolean result;
        MethodRecorder.i(471);
        // 8 is used when reading THEME_FLAG_ICON fails. For example, flags 12 with mask 8 give
        // true, and flags 4 give false.
        int iconFlag = 8;
        try {
            iconFlag = (Integer) ReflectUtil.getStaticField(Class.forName("android.content.res.MiuiConfiguration"), "THEME_FLAG_ICON");
        } catch (Throwable ignored) {
        }
        if ((flags & iconFlag) != 0) {
            result = true;
        } else {
            result = false;
        }
        MethodRecorder.o(471);
        return result;
    }
}
