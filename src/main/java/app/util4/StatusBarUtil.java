/*
 * Status bar helpers: toggling the light-status-bar flag on a window, reading the system status
 * bar height, and showing or hiding status bar items through StatusBarManager. The height and the
 * manager are kept in static fields and reused across calls.
 */
package app.util4;

import android.app.StatusBarManager;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.miui.ixnefen.block.core.MethodRecorder;

public abstract class StatusBarUtil {
    /**
     * Cached height in pixels; 0 means it has not been found yet.
     */
    public static int statusBarHeight;
    public static StatusBarManager statusBarManager;

    public static void setLightBackground(Window window, boolean hasLightBg) {
        MethodRecorder.i(164);
        Logger2.info("StatusBarUtil", "changeStatusBarColor " + hasLightBg);
        // -1 only marks, in the log message, that the flags were never read.
        int uiVisibility = -1;
        try {
            uiVisibility = window.getDecorView().getSystemUiVisibility();
            // Only the light-status-bar bit changes; every other visibility bit is kept.
            if (hasLightBg) {
                window.getDecorView().setSystemUiVisibility(uiVisibility & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(uiVisibility | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            Logger2.errorWithThrowable("StatusBarUtil", "changeStatusBarColor hasLightBg = " + hasLightBg + " uiVisibility = " + uiVisibility, e);
        }
        MethodRecorder.o(164);
    }

    public static int getStatusBarHeight(Context context) {
        MethodRecorder.i(168);
        int cachedHeight = statusBarHeight;
        if (cachedHeight != 0) {
            MethodRecorder.o(168);
            return cachedHeight;
        }
        if (context != null) {
            int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is missing. The height then stays 0, and
            // the lookup runs again on the next call.
            if (identifier > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(identifier);
            }
        }
        int height = statusBarHeight;
        MethodRecorder.o(168);
        return height;
    }

    public static void updateStatusBarVisibility(Context context, boolean isVisible) {
        MethodRecorder.i(172);
        MethodRecorder.i(173);
        try {
            // The class lock lets only one thread create the shared manager.
            synchronized (StatusBarUtil.class) {
                try {
                    if (statusBarManager == null) {
                        statusBarManager = (StatusBarManager) context.getApplicationContext().getSystemService("statusbar");
                    }
                } catch (Exception e) {
                    Logger2.error("StatusBarUtil", "updateStatusBarVisibility: " + e.getMessage());
                    // This return still runs the finally block below.
                    return;
                }
            }
            int i = 0;
            Object[] objArr = new Object[1];
            // A visible status bar passes 0, so no disable flags are set.
            if (!isVisible) {
                // disable flags for clock, system info and notification icons
                i = 9568256;
            }
            objArr[0] = i;
            // disable is looked up by reflection on the manager's runtime class. Any failure,
            // including a null manager, is caught and logged.
            ReflectUtil.invokeOnObject(statusBarManager, "disable", new Class[]{Integer.TYPE}, objArr);
        } catch (Exception e) {
            Logger2.error("StatusBarUtil", "updateStatusBarVisibility: " + e.getMessage());
        } finally {
            MethodRecorder.o(173);
            MethodRecorder.o(172);
        }
    }
}
