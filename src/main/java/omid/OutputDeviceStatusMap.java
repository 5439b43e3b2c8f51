/*
 * Maps OutputDeviceStatus ordinals to switch case numbers, so that a switch on the status can work
 * on ints; NOT_DETECTED gets case 1 and every other constant stays 0.
 */
package omid;

import com.iab.omid.library.xiaomi.adsession.OutputDeviceStatus;

// Switch lookup table from OutputDeviceStatus ordinals to case indices
public abstract class OutputDeviceStatusMap {
    public static final int[] $SwitchMap$com$iab$omid$library$xiaomi$adsession$OutputDeviceStatus = new int[OutputDeviceStatus.values().length];

    static {
        try {
            // The NoSuchFieldError catch lets the table load even if the enum at runtime lacks
            // NOT_DETECTED, leaving that slot at 0.
            $SwitchMap$com$iab$omid$library$xiaomi$adsession$OutputDeviceStatus[OutputDeviceStatus.NOT_DETECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
    }
}
