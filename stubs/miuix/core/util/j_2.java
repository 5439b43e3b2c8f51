// Stand-in for the maker's miuix device helper (j_2 as its callers name it): the device level, and the view
// background blur of the maker's system, which this host lacks (see BlurSupport): the blur calls set nothing.
package miuix.core.util;

import android.view.View;

import java.lang.reflect.Method;

public class j_2 {
    /** The cached View.disableMiBackgroundContainBelow(boolean), looked up by its callers; null until found. */
    public static Method o;
    /** The cached View.setMiBackgroundBlurEnhanceFlag(int, int), looked up by its callers; null until found. */
    public static Method p;

    /** The device level, 0 low to 2 high (see DeviceCapabilityUtils). */
    public static int e() {
        return DeviceCapabilityUtils.getDeviceLevel();
    }

    /** Sets the view's background blur mode (0 off); the host has no view blur, so nothing is set. */
    public static void o(int mode, View view) {
    }

    /** Sets the view's background blend layers (colours with their BlendModeToken modes); the host draws no blend,
     * so nothing is set. */
    public static void m(View view, int[] colors, int[] modes) {
    }

    /** Clears the view's background blend layers; none is ever set here. */
    public static void a(View view) {
    }

    /** Readies the view for the system's blur and material, which PickerActivity applies next; the host has
     * neither, so nothing is done. */
    public static void v(View view) {
    }
}
