/*
 * Holds fixed switches read by the overlay window code; only isSdkS depends on the running device.
 */
package launcher.overlay;

import android.os.Build;

public abstract class OverlayFlags {
    public static final boolean enableAltLayout = true;
    public static final boolean isSdkS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    public static final boolean useOverlayType = true;
}
