// Stand-in for the system's hidden build-info holder (outside code, no registry serves it), written from its callers:
// MediationConfigServer's config request form ("c", "mod_device", "cr", "cota") and gdpr/SettingsObserver (flags).
// Only mod_device has a known source in the tree (the "ro.product.mod_device" property that Commons reads); the other
// fields have none on this host and stay unset, which the form sends as "".
package info;

public final class AppInfo2 {
    public static int flags;
    public static String buildChannel;
    public static String modDevice = android.os.SystemProperties.get("ro.product.mod_device", "");
    public static String countryRegion;
    public static String cotaId;

    private AppInfo2() {
    }
}
