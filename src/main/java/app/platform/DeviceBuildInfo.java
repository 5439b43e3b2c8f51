/*
 * Reads system properties and Build fields once, at class load, into final boolean flags that
 * describe the device's build.
 */
package app.platform;

import android.os.Build;
import android.text.TextUtils;

import com.bumptech.glide.AppExtensions;

public abstract class DeviceBuildInfo extends Build {
    public static final boolean isAlphaDevice;
    public static final boolean isCtaEnabled;
    public static final boolean isGlobalDevice;
    public static final boolean isIncrementalVersion;
    public static final boolean isUserBuild;

    static {
        String ctaProp = AppExtensions.getSystemProperty("ro.miui.cta", "");
        String incrementalVersion = Build.VERSION.INCREMENTAL;
        // True only for a non-empty INCREMENTAL made of three dot-separated digit groups,
        // optionally followed by -internal. For example, 1.2.3 and 1.2.3-internal match, but 1.2
        // does not.
        isIncrementalVersion = !TextUtils.isEmpty(incrementalVersion)
                && incrementalVersion.matches("\\d+\\.\\d+\\.\\d+(-internal)?");
        // A build whose type is user still gives false when the incremental version matched the
        // pattern above.
        isUserBuild = "user".equals(Build.TYPE) && !isIncrementalVersion;
        boolean isAlpha = AppExtensions.getSystemProperty("ro.product.mod_device", "").endsWith("_alpha")
                || AppExtensions.getSystemProperty("ro.product.mod_device", "").endsWith("_alpha_global");
        isAlphaDevice = isAlpha;
        isCtaEnabled = "1".equals(ctaProp);
        // Also true for _alpha_global devices, because this check uses contains rather than
        // endsWith.
        isGlobalDevice = AppExtensions.getSystemProperty("ro.product.mod_device", "").contains("_global");
        AppExtensions.getSystemProperty("ro.build.characteristics", "").contains("tablet");
    }

}
