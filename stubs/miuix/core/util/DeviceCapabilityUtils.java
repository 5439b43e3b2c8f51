// Stand-in for the maker's miuix device-capability helper: a level from the processor count (0 low, 1 middle, 2 high).
package miuix.core.util;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class DeviceCapabilityUtils {
    public static int getDeviceLevel() {
        int cores = Runtime.getRuntime().availableProcessors();
        return cores >= 8 ? 2 : cores >= 4 ? 1 : 0;
    }

    public static int getCapabilityLevel() {
        return getDeviceLevel();
    }

    public static int getApiLevel() {
        return getDeviceLevel();
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
