/*
 * Fills an array indexed by Timebase ordinal at class load: REALTIME gets 1, UPTIME gets 2, and
 * any other constant keeps 0.
 */
package app.finder2;

import androidx.camera.core.impl.Timebase;

// Maps Timebase constants to the case indices used by switch statements.
public abstract class TimebaseSwitchMap {
    public static final int[] $SwitchMap$androidx$camera$core$impl$Timebase = new int[Timebase.values().length];

    static {
        // Each empty catch lets loading go on if that constant is missing at runtime, leaving its
        // slot at 0.
        try {
            $SwitchMap$androidx$camera$core$impl$Timebase[Timebase.REALTIME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$androidx$camera$core$impl$Timebase[Timebase.UPTIME.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
