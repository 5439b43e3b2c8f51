// Stand-in for the maker's miuix device helper (j_2 as its callers name it): the device level.
package miuix.core.util;

public class j_2 {
    /** The device level, 0 low to 2 high (see DeviceCapabilityUtils). */
    public static int e() {
        return DeviceCapabilityUtils.getDeviceLevel();
    }
}
